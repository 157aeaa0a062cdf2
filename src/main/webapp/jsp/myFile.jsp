<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>My files - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>My files</h3>
<evletor:userQuota/>
<form method="post" action="bbs_userControlPanel.do">
<input type="hidden" name="action" value="searchMyFile">
<input type="hidden" name="checkAction" value="delete">
<table border="1">
<tr><td></td><td>File</td><td>Size</td><td>Date</td><td>Topic</td></tr>
<logic:iterate id="upload" name="uploadListBean">
<tr>
<td><input type="checkbox" name="uploadInfoID" value="<bean:write name="upload" property="uploadInfoID"/>"></td>
<td><bean:write name="upload" property="fileRealName"/></td>
<td><bean:write name="upload" property="fileSize"/></td>
<td><bean:write name="upload" property="uploadDate"/></td>
<td><logic:equal name="upload" property="listTopic.catalogID" value="0"><a href="bbs_topic.do?forumID=<bean:write name="upload" property="listTopic.forumID"/>&postID=<bean:write name="upload" property="listTopic.postID"/>"></logic:equal><logic:notEqual name="upload" property="listTopic.catalogID" value="0"><a href="bbs_topic.do?forumID=<bean:write name="upload" property="listTopic.forumID"/>&postID=<bean:write name="upload" property="listTopic.catalogID"/>"></logic:notEqual><bean:write name="upload" property="listTopic.title"/></a></td>
</tr>
</logic:iterate>
</table>
<bean:write name="pageUtils" property="pageInfo" filter="false"/>
<input type="submit" value="Delete the checked files">
</form>
<evletor:footer/>
</body>
</html>
