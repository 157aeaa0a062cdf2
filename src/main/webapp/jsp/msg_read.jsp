<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:parameter id="box" name="action" value="inbox"/>
<html>
<head><title>Message</title></head>
<body>
<evletor:userHeader/>
<p><a href="bbs_messageInbox.do">Inbox</a> | <a href="bbs_messageOutbox.do">Outbox</a> | <a href="bbs_preMessageSend.do">Write</a> | <a href="bbs_messageMark.do">Mark all read</a></p>
<table>
<tr><td>From</td><td><bean:write name="inboxBean" property="msgFromName"/></td></tr>
<tr><td>To</td><td><bean:write name="inboxBean" property="msgToName"/></td></tr>
<tr><td>Sent at</td><td><bean:write name="inboxBean" property="msgSendAt"/></td></tr>
<tr><td>Title</td><td><bean:write name="inboxBean" property="msgTitle" filter="false"/></td></tr>
<tr><td>Message</td><td><bean:write name="inboxBean" property="msgMessage" filter="false"/></td></tr>
</table>
<p>
<a href="bbs_preMessageSend.do?action=reply&amp;msgID=<bean:write name="inboxBean" property="msgID"/>">Reply</a> |
<a href="bbs_preMessageSend.do?action=reply&amp;isQuote=true&amp;msgID=<bean:write name="inboxBean" property="msgID"/>">Reply with quote</a> |
<a href="bbs_preMessageSend.do?action=feedBack&amp;msgID=<bean:write name="inboxBean" property="msgID"/>">Forward</a> |
<a href="bbs_messageDelete.do?action=<bean:write name="box"/>&amp;msgID=<bean:write name="inboxBean" property="msgID"/>">Delete</a>
</p>
<evletor:footer/>
</body>
</html>
