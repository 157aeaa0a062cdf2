<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Poll item</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<form action="bbs_pollAdmin.do" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="voteID" value="<bean:parameter id="voteID" name="voteID" value="0"/><bean:write name="voteID"/>">
<input type="hidden" name="forumID" value="<bean:parameter id="forumID" name="forumID" value="0"/><bean:write name="forumID"/>">
<input type="hidden" name="postID" value="<bean:parameter id="postID" name="postID" value="0"/><bean:write name="postID"/>">
<table>
<tr><td>Item</td><td><input type="text" name="newVoteTitle" size="50" value="<logic:present name="voteTitle"><bean:write name="voteTitle"/></logic:present>"></td></tr>
</table>
<input type="submit" value="Submit">
</form>
<evletor:footer/>
</body>
</html>
