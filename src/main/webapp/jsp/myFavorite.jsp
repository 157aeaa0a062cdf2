<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>My favorites - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>My favorites</h3>
<form method="post" action="bbs_userControlPanel.do">
<input type="hidden" name="action" value="searchMyFavorite">
<input type="hidden" name="checkAction" value="delete">
<table border="1">
<tr><td></td><td>Title</td><td>Author</td><td>Posted</td></tr>
<logic:iterate id="topic" name="topicListBean">
<tr>
<td><input type="checkbox" name="postID" value="<bean:write name="topic" property="postID"/>"></td>
<td><a href="bbs_topic.do?forumID=<bean:write name="topic" property="forumID"/>&postID=<bean:write name="topic" property="postID"/>"><bean:write name="topic" property="title"/></a></td>
<td><bean:write name="topic" property="author"/></td>
<td><bean:write name="topic" property="postAt"/></td>
</tr>
</logic:iterate>
</table>
<bean:write name="pageUtils" property="pageInfo" filter="false"/>
<input type="submit" value="Remove the checked topics">
</form>
<evletor:footer/>
</body>
</html>
