<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Email Template</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Email Template</h3>
<form action="bbs_adminEmailManager.do" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<table>
<logic:equal name="action" value="template">
<tr><td>Subject</td><td><input type="text" name="subject" value="<bean:write name="emailTemplateBean" property="email_newreply_subject" ignore="true"/>" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="content" rows="8" cols="70"><bean:write name="emailTemplateBean" property="email_newreply_content" ignore="true"/></textarea></td></tr>
</logic:equal>
<logic:equal name="action" value="passTemplate">
<tr><td>Subject</td><td><input type="text" name="subject" value="<bean:write name="emailTemplateBean" property="email_findpass_subject" ignore="true"/>" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="content" rows="8" cols="70"><bean:write name="emailTemplateBean" property="email_findpass_content" ignore="true"/></textarea></td></tr>
</logic:equal>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
