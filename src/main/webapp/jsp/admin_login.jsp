<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Admin Login</title></head>
<body>
<h3>Admin Login</h3>
<form action="bbs_adminCenter.do" method="post">
<input type="hidden" name="action" value="login">
<table>
<tr><td>User name</td><td><input type="text" name="userName"></td></tr>
<tr><td>Password</td><td><input type="password" name="password"></td></tr>
<tr><td>Validate code</td><td><input type="text" name="validateCode" size="6"> <evletor:validateCode/></td></tr>
</table>
<input type="submit" value="Log in">
</form>
</body>
</html>
