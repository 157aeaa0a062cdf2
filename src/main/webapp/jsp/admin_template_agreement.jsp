<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>New User Agreement</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>New User Agreement</h3>
<form action="bbs_adminTemplateManager.do" method="post">
<input type="hidden" name="action" value="userNewAgreement">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Agreement</td><td><textarea name="agreement" rows="8" cols="70"><bean:write name="userNewAgreementBean" property="agreement" ignore="true"/></textarea></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
