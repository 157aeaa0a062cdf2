<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Email Settings</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Email Settings</h3>
<form action="bbs_adminEmailManager.do" method="post">
<input type="hidden" name="action" value="set">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Email enabled</td><td><input type="checkbox" name="emailEnabled" value="true"<logic:equal name="emailBean" property="emailEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Host</td><td><input type="text" name="host" value="<bean:write name="emailBean" property="host" ignore="true"/>"></td></tr>
<tr><td>Port</td><td><input type="text" name="port" value="<bean:write name="emailBean" property="port" ignore="true"/>"></td></tr>
<tr><td>Email from</td><td><input type="text" name="emailFrom" value="<bean:write name="emailBean" property="emailFrom" ignore="true"/>"></td></tr>
<tr><td>Auth enabled</td><td><input type="checkbox" name="authEnabled" value="true"<logic:equal name="emailBean" property="authEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>User name</td><td><input type="text" name="userName" value="<bean:write name="emailBean" property="userName" ignore="true"/>"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" value="<bean:write name="emailBean" property="password" ignore="true"/>"></td></tr>
<tr><td>Email topic enabled</td><td><input type="checkbox" name="emailTopicEnabled" value="true"<logic:equal name="emailBean" property="emailTopicEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Email reply enabled</td><td><input type="checkbox" name="emailReplyEnabled" value="true"<logic:equal name="emailBean" property="emailReplyEnabled" value="true"> checked</logic:equal>></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
