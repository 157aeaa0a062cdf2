<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Alliance code - <bean:write name="statusBean" property="boardName"/></title>
</head>
<body>
<h3>Alliance code</h3>
<textarea rows="4" cols="50" readonly>&lt;a href="<bean:write name="statusBean" property="boardUrl"/>" target="_blank"&gt;<bean:write name="statusBean" property="boardName"/>&lt;/a&gt;</textarea>
</body>
</html>
