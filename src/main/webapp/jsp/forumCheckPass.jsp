<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title><bean:write name="forumBean" property="forumName"/> - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader forumID="${forumBean.forumID}"/>
<p><a href="bbs_index.do"><bean:write name="statusBean" property="boardName"/></a> <bean:write name="forumCheckPassNavBean" filter="false"/></p>
<html:errors/>
<form method="post" action="bbs_forum.do">
<input type="hidden" name="action" value="checkPass">
<input type="hidden" name="forumID" value="<bean:write name="forumBean" property="forumID"/>">
Forum password: <input type="password" name="forumPassword">
<input type="submit" value="Enter">
</form>
<evletor:footer/>
</body>
</html>
