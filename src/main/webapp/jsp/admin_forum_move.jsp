<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Move Forum</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Move Forum</h3>
<p>Forum: <bean:write name="forumBean" property="forumName" ignore="true"/></p>
<form action="bbs_adminForumManager.do" method="post">
<input type="hidden" name="action" value="move">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="forumID" value="<bean:write name="forumBean" property="forumID" ignore="true"/>">
<table>
<tr><td>Move to</td><td><select name="moveToForum"><evletor:moveForumList forumID="${forumBean.forumID}"/></select></td></tr>
</table>
<input type="submit" value="Move">
</form>
</td></tr></table>
</body>
</html>
