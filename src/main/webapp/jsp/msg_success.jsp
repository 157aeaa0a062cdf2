<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Messages</title></head>
<body>
<evletor:userHeader/>
<p><a href="bbs_messageInbox.do">Inbox</a> | <a href="bbs_messageOutbox.do">Outbox</a> | <a href="bbs_preMessageSend.do">Write</a> | <a href="bbs_messageMark.do">Mark all read</a></p>
<html:errors/>
<p>Done.</p>
<evletor:footer/>
</body>
</html>
