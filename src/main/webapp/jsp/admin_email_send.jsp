<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Send Email</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Send Email</h3>
<form action="bbs_adminEmailManager.do" method="post">
<input type="hidden" name="action" value="send">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>User name</td><td><input type="text" name="userName"></td></tr>
<tr><td>Subject</td><td><input type="text" name="subject" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="content" rows="8" cols="70"></textarea></td></tr>
</table>
<input type="submit" value="Send">
</form>
</td></tr></table>
</body>
</html>
