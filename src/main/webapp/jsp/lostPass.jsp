<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Lost password - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Lost password</h3>
<logic:notPresent name="action" scope="request">
<p><a href="bbs_lostPass.do">Start</a></p>
</logic:notPresent>
<logic:equal name="action" scope="request" value="step1">
<form method="post" action="bbs_lostPass.do">
<input type="hidden" name="action" value="step1">
User name: <input type="text" name="userName"><br>
<logic:equal name="validateCodeEnabled" value="true">
Validate code: <input type="text" name="validateCode" size="4" maxlength="4"> <evletor:validateCode/><br>
</logic:equal>
<input type="submit" value="Next">
</form>
</logic:equal>
<logic:equal name="action" scope="request" value="step2">
<form method="post" action="bbs_lostPass.do">
<input type="hidden" name="action" value="step2">
<input type="hidden" name="userID" value="<bean:write name="userID"/>">
Question: <bean:write name="lostQuestion"/><br>
Answer: <input type="text" name="lostAnswer"><br>
<logic:equal name="validateCodeEnabled" value="true">
Validate code: <input type="text" name="validateCode" size="4" maxlength="4"> <evletor:validateCode/><br>
</logic:equal>
<input type="submit" value="Send a new password">
</form>
</logic:equal>
<logic:equal name="action" scope="request" value="success">
<p>A new password was sent to <bean:write name="email"/>.</p>
</logic:equal>
<evletor:footer/>
</body>
</html>
