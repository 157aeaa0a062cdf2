<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Admin Center</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Admin Center</h3>
<table>
<tr><td>Forum</td><td><bean:write name="statusBean" property="boardName"/></td></tr>
<tr><td>Current time</td><td><bean:write name="currentTime"/></td></tr>
<logic:present name="lastStatusBean">
<tr><td>Topics</td><td><bean:write name="lastStatusBean" property="totalTopicNumber"/></td></tr>
<tr><td>Replies</td><td><bean:write name="lastStatusBean" property="totalReplyNumber"/></td></tr>
<tr><td>Users</td><td><bean:write name="lastStatusBean" property="totalAuthorNumber"/></td></tr>
<tr><td>Newest user</td><td><bean:write name="lastStatusBean" property="lastAuthorName"/></td></tr>
<tr><td>Posts today</td><td><bean:write name="lastStatusBean" property="todayPostNumber"/></td></tr>
<tr><td>Posts yesterday</td><td><bean:write name="lastStatusBean" property="yesterdayPostNumber"/></td></tr>
</logic:present>
</table>
<p><a href="bbs_adminForumManager.do">Catalogs and forums</a> | <a href="bbs_adminDustbinManager.do">Empty the dustbin</a> | <a href="bbs_adminApplyManager.do?action=hide">Applications: settings</a> | <a href="bbs_adminApplyManager.do?action=item">Applications: items</a> | <a href="bbs_adminApplyManager.do?action=validate">Applications: validate</a></p>
</td></tr></table>
</body>
</html>
