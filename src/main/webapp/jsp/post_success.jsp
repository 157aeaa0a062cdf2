<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Done</title></head>
<body>
<evletor:userHeader/>
<p>Done.</p>
<logic:present name="topicBean">
<p><a href="bbs_topic.do?forumID=<bean:write name="topicBean" property="forumID"/>&amp;postID=<bean:write name="topicBean" property="postID"/>"><bean:write name="topicBean" property="title" filter="false"/></a></p>
</logic:present>
<logic:notPresent name="topicBean">
<logic:present name="postID">
<p><a href="bbs_topic.do?forumID=<bean:write name="forumID" ignore="true"/>&amp;postID=<bean:write name="postID"/>">Back to the topic</a></p>
</logic:present>
<logic:notPresent name="postID">
<logic:present parameter="postID"><logic:present parameter="forumID">
<p><a href="bbs_topic.do?forumID=<bean:parameter id="pForumID" name="forumID"/><bean:write name="pForumID"/>&amp;postID=<bean:parameter id="pPostID" name="postID"/><bean:write name="pPostID"/>">Back to the topic</a></p>
</logic:present></logic:present>
</logic:notPresent>
</logic:notPresent>
<logic:present name="forumID">
<p><a href="bbs_forum.do?forumID=<bean:write name="forumID"/>">Back to the forum</a></p>
</logic:present>
<logic:notPresent name="forumID">
<logic:present parameter="forumID">
<p><a href="bbs_forum.do?forumID=<bean:parameter id="qForumID" name="forumID"/><bean:write name="qForumID"/>">Back to the forum</a></p>
</logic:present>
</logic:notPresent>
<p><a href="bbs_index.do">Home</a></p>
<evletor:footer/>
</body>
</html>
