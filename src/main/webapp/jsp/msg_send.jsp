<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Write a message</title></head>
<body>
<evletor:userHeader/>
<p><a href="bbs_messageInbox.do">Inbox</a> | <a href="bbs_messageOutbox.do">Outbox</a> | <a href="bbs_preMessageSend.do">Write</a> | <a href="bbs_messageMark.do">Mark all read</a></p>
<html:errors/>
<form action="bbs_messageSend.do" method="post">
<table>
<tr><td>To</td><td><input type="text" name="msgToName" value="<bean:write name="messageSendForm" property="msgToName" ignore="true"/>">
<logic:present name="friendBean">
<select onchange="this.form.msgToName.value=this.value">
  <option value="">Friends</option>
  <logic:iterate id="friend" name="friendBean"><option value="<bean:write name="friend"/>"><bean:write name="friend"/></option></logic:iterate>
</select>
</logic:present></td></tr>
<tr><td>Title</td><td><input type="text" name="msgTitle" size="50" value="<bean:write name="messageSendForm" property="msgTitle" ignore="true"/>"></td></tr>
<tr><td>Message</td><td><textarea name="msgMessage" rows="10" cols="60"><bean:write name="messageSendForm" property="msgMessage" ignore="true"/></textarea></td></tr>
<tr><td>Keep a copy in outbox</td><td><select name="saveOutbox"><option value="1">Yes</option><option value="0">No</option></select></td></tr>
</table>
<input type="submit" value="Send">
</form>
<evletor:footer/>
</body>
</html>
