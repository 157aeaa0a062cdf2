<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Weapon - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<logic:messagesPresent><html:errors/></logic:messagesPresent>
<logic:messagesNotPresent><h3>Done</h3></logic:messagesNotPresent>
<p><a href="bbs_topic.do?forumID=<bean:write name="forumID" scope="request"/>&postID=<bean:write name="postID" scope="request"/>">Back to the topic</a></p>
<evletor:footer/>
</body>
</html>
