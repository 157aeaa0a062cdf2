<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<html>
<head>
<title><bean:write name="statusBean" property="homePageGroupName"/> - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3><bean:write name="statusBean" property="homePageGroupName"/></h3>
<table border="1">
<tr><td>User name</td><td>Warm index</td></tr>
<logic:iterate id="groupUser" name="userListBean">
<tr>
<td><a href="bbs_userShow.do?userID=<bean:write name="groupUser" property="userID"/>"><bean:write name="groupUser" property="userName"/></a></td>
<td><bean:write name="groupUser" property="warmIndex"/></td>
</tr>
</logic:iterate>
</table>
<evletor:footer/>
</body>
</html>
