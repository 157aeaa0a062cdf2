<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Group Users</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Group Users</h3>
<p>Group: <bean:write name="groupBean" property="groupName"/></p>
<form action="bbs_adminGroupManager.do" method="post">
<input type="hidden" name="action" value="editGroupUser">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="groupID" value="<bean:write name="groupBean" property="groupID" ignore="true"/>">
<table>
<tr><td></td><td>User name</td><td>Warm index</td></tr>
<logic:iterate id="user" name="userListBean">
<tr><td><input type="checkbox" name="userID" value="<bean:write name="user" property="userID"/>"></td><td><bean:write name="user" property="userName"/></td><td><bean:write name="user" property="warmIndex"/></td></tr>
</logic:iterate>
</table>
<input type="submit" value="Remove the selected users from the group">
</form>
<bean:write name="pageUtils" property="pageInfo" filter="false"/>
</td></tr></table>
</body>
</html>
