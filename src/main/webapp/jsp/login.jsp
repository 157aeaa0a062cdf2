<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<evletor:changeUserPosition positionFlag="6"/>
<html>
<head>
<title>Log in - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Log in</h3>
<html:errors/>
<form method="post" action="bbs_login.do">
<table>
<tr><td>User name</td><td><input type="text" name="userName" maxlength="16"></td></tr>
<tr><td>Password</td><td><input type="password" name="password" maxlength="20"></td></tr>
<tr><td>Remember me</td><td><select name="cookieDate">
<option value="0" selected>No</option>
<option value="1">One day</option>
<option value="2">One month</option>
<option value="3">Always</option>
</select></td></tr>
<logic:equal name="validateCodeEnabled" value="true">
<tr><td>Validate code</td><td><input type="text" name="validateCode" size="4" maxlength="4"> <evletor:validateCode/></td></tr>
</logic:equal>
<tr><td>Hidden</td><td><input type="checkbox" name="hidden" value="1"></td></tr>
<tr><td>Show the online list</td><td><input type="checkbox" name="onlineView" value="1"></td></tr>
<tr><td>Refresh time (minutes)</td><td><input type="text" name="freshTime" value="0" size="3"></td></tr>
<tr><td>Pop up new messages</td><td><input type="checkbox" name="msgPopUp" value="1"></td></tr>
<tr><td>My info</td><td><input type="checkbox" name="myInfo" value="1"></td></tr>
<tr><td>Messages</td><td><input type="checkbox" name="mess" value="1"></td></tr>
<tr><td>Advanced post form</td><td><input type="checkbox" name="advPost" value="1"></td></tr>
</table>
<input type="submit" value="Log in">
</form>
<p><a href="bbs_registerAgree.do">Register</a> | <a href="bbs_lostPass.do">Lost password</a> | <a href="bbs_guestLogin.do">Enter as guest</a></p>
<evletor:footer/>
</body>
</html>
