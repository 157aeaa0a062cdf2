<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Forum Admins</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Forum Admins</h3>
<p>Forum: <bean:write name="forumBean" property="forumName"/></p>
<form action="bbs_adminForumManager.do" method="post">
<input type="hidden" name="action" value="admin">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="forumID" value="<bean:write name="forumBean" property="forumID" ignore="true"/>">
<table>
<tr><td>Admins (user names, comma separated)</td><td><input type="text" name="forumAdmin" value="<bean:write name="forumBean" property="forumAdmin" ignore="true"/>" size="60"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
