<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Broadcast Message</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Broadcast Message</h3>
<form action="bbs_adminMessageManager.do" method="post">
<input type="hidden" name="action" value="send">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Title</td><td><input type="text" name="msgTitle" size="60"></td></tr>
<tr><td>Message</td><td><textarea name="msgMessage" rows="8" cols="70"></textarea></td></tr>
</table>
<input type="submit" value="Send">
</form>
</td></tr></table>
</body>
</html>
