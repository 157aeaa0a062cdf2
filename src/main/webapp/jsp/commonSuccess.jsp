<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Done - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Done</h3>
<p>
<logic:present name="forumID" scope="request">
<logic:present name="postID" scope="request">
<a href="bbs_topic.do?forumID=<bean:write name="forumID" scope="request"/>&postID=<bean:write name="postID" scope="request"/>">Back to the topic</a> |
</logic:present>
<a href="bbs_forum.do?forumID=<bean:write name="forumID" scope="request"/>">Back to the forum</a> |
</logic:present>
<a href="bbs_index.do">Index</a>
</p>
<evletor:footer/>
</body>
</html>
