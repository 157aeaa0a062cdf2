<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Topics</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<logic:present name="topicListBean">
<table>
<tr><td>Title</td><td>Author</td><td>Posted at</td></tr>
<logic:iterate id="topic" name="topicListBean">
<tr>
<td><a href="bbs_topic.do?forumID=<bean:write name="topic" property="forumID"/>&amp;postID=<bean:write name="topic" property="postID"/>"><bean:write name="topic" property="title" filter="false"/></a></td>
<td><bean:write name="topic" property="author"/></td>
<td><bean:write name="topic" property="postAt"/></td>
</tr>
</logic:iterate>
</table>
</logic:present>
<evletor:footer/>
</body>
</html>
