<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>User Groups</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>User Groups</h3>
<p><a href="bbs_adminGroupManager.do?action=add">Add group</a></p>
<table>
<tr><td>ID</td><td>Name</td><td>Quota size</td><td></td></tr>
<logic:iterate id="group" name="groupListBean">
<tr><td><bean:write name="group" property="groupID"/></td><td><bean:write name="group" property="groupName"/></td><td><bean:write name="group" property="groupQuotaSize"/></td><td><a href="bbs_adminGroupManager.do?action=editGroupName&amp;groupID=<bean:write name="group" property="groupID"/>">Edit</a> | <a href="bbs_adminGroupManager.do?action=editGroupPrivilege&amp;groupID=<bean:write name="group" property="groupID"/>">Privileges</a> | <a href="bbs_adminGroupManager.do?action=editGroupUser&amp;groupID=<bean:write name="group" property="groupID"/>">Users</a> | <a href="bbs_adminGroupManager.do?action=delete&amp;groupID=<bean:write name="group" property="groupID"/>">Delete</a></td></tr>
</logic:iterate>
</table>
</td></tr></table>
</body>
</html>
