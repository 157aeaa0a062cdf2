<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Outbox</title></head>
<body>
<evletor:userHeader/>
<p><a href="bbs_messageInbox.do">Inbox</a> | <a href="bbs_messageOutbox.do">Outbox</a> | <a href="bbs_preMessageSend.do">Write</a> | <a href="bbs_messageMark.do">Mark all read</a></p>
<logic:present name="outboxListBean">
<table>
<tr><td>To</td><td>Title</td><td>Sent at</td><td></td></tr>
<logic:iterate id="msg" name="outboxListBean">
<tr>
<td><bean:write name="msg" property="msgToName"/></td>
<td><a href="bbs_messageRead.do?action=outbox&amp;msgID=<bean:write name="msg" property="msgID"/>"><bean:write name="msg" property="msgTitle" filter="false"/></a></td>
<td><bean:write name="msg" property="msgSendAt"/></td>
<td><a href="bbs_messageDelete.do?action=outbox&amp;msgID=<bean:write name="msg" property="msgID"/>">Delete</a></td>
</tr>
</logic:iterate>
</table>
</logic:present>
<bean:write name="pageUtils" property="pageInfo" filter="false"/>
<p><a href="bbs_messageDelete.do?action=outbox&amp;msgID=0">Delete all</a></p>
<evletor:footer/>
</body>
</html>
