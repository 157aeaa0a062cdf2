<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Move topic</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<html:errors/>
<form action="bbs_postings.do" method="post">
<input type="hidden" name="action" value="movetopic">
<input type="hidden" name="forumID" value="<bean:parameter id="forumID" name="forumID" value="0"/><bean:write name="forumID"/>">
<input type="hidden" name="postID" value="<bean:parameter id="postID" name="postID" value="0"/><bean:write name="postID"/>">
<table>
<tr><td>Move to</td><td><select name="moveToForumID"><evletor:searchForumList forumID="${param.forumID}"/></select></td></tr>
</table>
<input type="submit" value="Submit">
</form>
<evletor:footer/>
</body>
</html>
