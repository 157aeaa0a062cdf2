<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Reserved and Banned</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Reserved and Banned</h3>
<bean:parameter id="reserveAction" name="action"/>
<form action="bbs_adminReserve.do" method="post">
<input type="hidden" name="action" value="<bean:write name="reserveAction"/>">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Entries</td><td><textarea name="reserveContent" rows="16" cols="60"><logic:present name="reserveListBean"><logic:iterate id="entry" name="reserveListBean"><bean:write name="entry"/>
</logic:iterate></logic:present></textarea></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
