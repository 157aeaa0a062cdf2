<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Users</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Users</h3>
<form action="bbs_adminUserManager.do" method="get">
<input type="hidden" name="action" value="search">
<table>
<tr><td>User name</td><td><input type="text" name="userName"></td></tr>
</table>
<input type="submit" value="Search">
</form>
<logic:present name="userArrayBean">
<logic:iterate id="user" name="userArrayBean">
<html:link href="bbs_adminUserManager.do?action=edit" paramId="userName" paramName="user"><bean:write name="user"/></html:link><br>
</logic:iterate>
</logic:present>
<logic:present name="pageUtils"><bean:write name="pageUtils" property="pageInfo" filter="false"/></logic:present>
</td></tr></table>
</body>
</html>
