<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Friends - <bean:write name="statusBean" property="boardName"/></title>
</head>
<body>
<h3>Friends</h3>
<table>
<logic:iterate id="friendName" name="friendBean">
<tr>
<td><html:link action="/bbs_userShow" paramId="userName" paramName="friendName"><bean:write name="friendName"/></html:link></td>
<td><html:link action="/bbs_preMessageSend" paramId="msgToName" paramName="friendName">Send a message</html:link></td>
<td><html:link action="/bbs_friend?action=delete" paramId="friendName" paramName="friendName">Delete</html:link></td>
</tr>
</logic:iterate>
</table>
<form method="post" action="bbs_friend.do">
<input type="hidden" name="action" value="add">
Add a friend: <input type="text" name="friendName">
<input type="submit" value="Add">
</form>
</body>
</html>
