<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Forum Settings</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Forum Settings</h3>
<form action="bbs_adminConfigManager.do" method="post">
<input type="hidden" name="action" value="edit">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Board name</td><td><input type="text" name="boardName" value="<bean:write name="statusBean" property="boardName" ignore="true"/>"></td></tr>
<tr><td>Board description</td><td><textarea name="boardDescription" rows="8" cols="70"><bean:write name="statusBean" property="boardDescription" ignore="true"/></textarea></td></tr>
<tr><td>Board url</td><td><input type="text" name="boardUrl" value="<bean:write name="statusBean" property="boardUrl" ignore="true"/>"></td></tr>
<tr><td>Home name</td><td><input type="text" name="homeName" value="<bean:write name="statusBean" property="homeName" ignore="true"/>"></td></tr>
<tr><td>Home url</td><td><input type="text" name="homeUrl" value="<bean:write name="statusBean" property="homeUrl" ignore="true"/>"></td></tr>
<tr><td>Copyright</td><td><textarea name="copyRight" rows="8" cols="70"><bean:write name="statusBean" property="copyRight" ignore="true"/></textarea></td></tr>
<tr><td>Max msg number</td><td><input type="text" name="maxMsgNumber" value="<bean:write name="statusBean" property="maxMsgNumber" ignore="true"/>"></td></tr>
<tr><td>Open enabled</td><td><input type="checkbox" name="openEnabled" value="true"<logic:equal name="statusBean" property="openEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Maintain reason</td><td><textarea name="maintainReason" rows="8" cols="70"><bean:write name="statusBean" property="maintainReason" ignore="true"/></textarea></td></tr>
<tr><td>Register enabled</td><td><input type="checkbox" name="registerEnabled" value="true"<logic:equal name="statusBean" property="registerEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Register reason</td><td><textarea name="registerReason" rows="8" cols="70"><bean:write name="statusBean" property="registerReason" ignore="true"/></textarea></td></tr>
<tr><td>Emot icon enabled</td><td><input type="checkbox" name="emotIconEnabled" value="true"<logic:equal name="statusBean" property="emotIconEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Avatar enabled</td><td><input type="checkbox" name="avatarEnabled" value="true"<logic:equal name="statusBean" property="avatarEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Msg enabled</td><td><input type="checkbox" name="msgEnabled" value="true"<logic:equal name="statusBean" property="msgEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>New user notify enabled</td><td><input type="checkbox" name="newUserNotifyEnabled" value="true"<logic:equal name="statusBean" property="newUserNotifyEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>One account per email enabled</td><td><input type="checkbox" name="oneAccountPerEmailEnabled" value="true"<logic:equal name="statusBean" property="oneAccountPerEmailEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Announcement enabled</td><td><input type="checkbox" name="announcementEnabled" value="true"<logic:equal name="statusBean" property="announcementEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Disp born enabled</td><td><input type="checkbox" name="dispBornEnabled" value="true"<logic:equal name="statusBean" property="dispBornEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page group</td><td><select name="homePageGroupID"><evletor:group defaultGroupID="${statusBean.homePageGroupID}"/></select></td></tr>
<tr><td>Home page catalog</td><td><html:select name="statusBean" property="homePageCatalogID"><html:option value="0">None</html:option><html:options collection="catalogListBean" property="catalogID" labelProperty="catalogName"/></html:select></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
