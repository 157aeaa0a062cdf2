<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Delete Messages</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Delete Messages</h3>
<p>All: <bean:write name="allNumber"/>, inbox: <bean:write name="inboxNumber"/>, outbox: <bean:write name="outboxNumber"/></p>
<form action="bbs_adminMessageManager.do" method="post">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="checkAction" value="confirm">
<table>
<tr><td>Box</td><td><select name="box"><option value="all">All</option><option value="inbox">Inbox</option><option value="outbox">Outbox</option></select></td></tr>
</table>
<input type="submit" value="Delete">
</form>
</td></tr></table>
</body>
</html>
