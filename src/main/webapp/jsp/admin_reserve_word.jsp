<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Banned Words</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Banned Words</h3>
<form action="bbs_adminReserve.do" method="post">
<input type="hidden" name="action" value="banWord">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Words</td><td><textarea name="reserveContent" rows="16" cols="60"><bean:write name="reserveListBean" ignore="true"/></textarea></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
