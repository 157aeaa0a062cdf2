<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Register - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Registered</h3>
<p>User name: <bean:write name="registerForm" property="userName"/></p>
<p><a href="bbs_preLogin.do">Log in</a> | <a href="bbs_index.do">Index</a></p>
<evletor:footer/>
</body>
</html>
