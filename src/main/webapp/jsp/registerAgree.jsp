<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<evletor:changeUserPosition positionFlag="5"/>
<html>
<head>
<title>Register - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Registration agreement</h3>
<p><bean:write name="agreement" filter="false"/></p>
<form method="post" action="bbs_preRegister.do">
<input type="hidden" name="action" value="agree">
<input type="submit" value="I agree">
</form>
<evletor:footer/>
</body>
</html>
