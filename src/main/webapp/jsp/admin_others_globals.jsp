<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Global Settings</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Global Settings</h3>
<form action="bbs_adminOthersManager.do" method="post">
<input type="hidden" name="action" value="globals">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Validate code enabled</td><td><input type="checkbox" name="validateCodeEnabled" value="true"<logic:equal name="globalsBean" property="validateCodeEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Validate code in graphic</td><td><input type="checkbox" name="validateCodeInGraphic" value="true"<logic:equal name="globalsBean" property="validateCodeInGraphic" value="true"> checked</logic:equal>></td></tr>
<tr><td>Upload max memory size</td><td><input type="text" name="uploadMaxMemorySize" value="<bean:write name="globalsBean" property="uploadMaxMemorySize" ignore="true"/>"></td></tr>
<tr><td>Upload max request size</td><td><input type="text" name="uploadMaxRequestSize" value="<bean:write name="globalsBean" property="uploadMaxRequestSize" ignore="true"/>"></td></tr>
<tr><td>Upload max topic size</td><td><input type="text" name="uploadMaxTopicSize" value="<bean:write name="globalsBean" property="uploadMaxTopicSize" ignore="true"/>"></td></tr>
<tr><td>Upload max reply size</td><td><input type="text" name="uploadMaxReplySize" value="<bean:write name="globalsBean" property="uploadMaxReplySize" ignore="true"/>"></td></tr>
<tr><td>Upload max avatar size</td><td><input type="text" name="uploadMaxAvatarSize" value="<bean:write name="globalsBean" property="uploadMaxAvatarSize" ignore="true"/>"></td></tr>
<tr><td>Upload allowed ext</td><td><input type="text" name="uploadAllowedExt" value="<bean:write name="globalsBean" property="uploadAllowedExt" ignore="true"/>"></td></tr>
<tr><td>Upload allowed number</td><td><input type="text" name="uploadAllowedNumber" value="<bean:write name="globalsBean" property="uploadAllowedNumber" ignore="true"/>"></td></tr>
<tr><td>Upload post max number</td><td><input type="text" name="uploadPostMaxNumber" value="<bean:write name="globalsBean" property="uploadPostMaxNumber" ignore="true"/>"></td></tr>
<tr><td>Default date format long</td><td><input type="text" name="defaultDateFormatLong" value="<bean:write name="globalsBean" property="defaultDateFormatLong" ignore="true"/>"></td></tr>
<tr><td>Default date format medium</td><td><input type="text" name="defaultDateFormatMedium" value="<bean:write name="globalsBean" property="defaultDateFormatMedium" ignore="true"/>"></td></tr>
<tr><td>Default date format short</td><td><input type="text" name="defaultDateFormatShort" value="<bean:write name="globalsBean" property="defaultDateFormatShort" ignore="true"/>"></td></tr>
<tr><td>Time status</td><td><input type="text" name="timeStatus" value="<bean:write name="globalsBean" property="timeStatus" ignore="true"/>"></td></tr>
<tr><td>Time from hour</td><td><input type="text" name="timeFromHour" value="<bean:write name="globalsBean" property="timeFromHour" ignore="true"/>"></td></tr>
<tr><td>Time from minute</td><td><input type="text" name="timeFromMinute" value="<bean:write name="globalsBean" property="timeFromMinute" ignore="true"/>"></td></tr>
<tr><td>Time to hour</td><td><input type="text" name="timeToHour" value="<bean:write name="globalsBean" property="timeToHour" ignore="true"/>"></td></tr>
<tr><td>Time to minute</td><td><input type="text" name="timeToMinute" value="<bean:write name="globalsBean" property="timeToMinute" ignore="true"/>"></td></tr>
<tr><td>Quota enabled</td><td><input type="checkbox" name="quotaEnabled" value="true"<logic:equal name="globalsBean" property="quotaEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Global quota size</td><td><input type="text" name="globalQuotaSize" value="<bean:write name="globalsBean" property="globalQuotaSize" ignore="true"/>"></td></tr>
<tr><td>Log level</td><td><input type="text" name="logLevel" value="<bean:write name="globalsBean" property="logLevel" ignore="true"/>"></td></tr>
<tr><td>Url encode key</td><td><input type="text" name="urlEncodeKey" value="<bean:write name="globalsBean" property="urlEncodeKey" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
