<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Message Template</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Message Template</h3>
<form action="bbs_adminTemplateManager.do" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<table>
<logic:present name="msgNewRegisterBean">
<tr><td>Subject</td><td><input type="text" name="subject" value="<bean:write name="msgNewRegisterBean" property="subject" ignore="true"/>" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="content" rows="8" cols="70"><bean:write name="msgNewRegisterBean" property="content" ignore="true"/></textarea></td></tr>
</logic:present>
<logic:present name="msgMovePostBean">
<tr><td>Send the message</td><td><input type="checkbox" name="send" value="true"<logic:equal name="msgMovePostBean" property="send" value="true"> checked</logic:equal>></td></tr>
<tr><td>Subject</td><td><input type="text" name="subject" value="<bean:write name="msgMovePostBean" property="subject" ignore="true"/>" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="content" rows="8" cols="70"><bean:write name="msgMovePostBean" property="content" ignore="true"/></textarea></td></tr>
</logic:present>
<logic:present name="msgDelPostBean">
<tr><td>Send the message</td><td><input type="checkbox" name="send" value="true"<logic:equal name="msgDelPostBean" property="send" value="true"> checked</logic:equal>></td></tr>
<tr><td>Subject</td><td><input type="text" name="subject" value="<bean:write name="msgDelPostBean" property="subject" ignore="true"/>" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="content" rows="8" cols="70"><bean:write name="msgDelPostBean" property="content" ignore="true"/></textarea></td></tr>
</logic:present>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
