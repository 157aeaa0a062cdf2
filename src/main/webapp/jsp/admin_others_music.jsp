<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Music List</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Music List</h3>
<form action="bbs_adminOthersManager.do" method="post">
<input type="hidden" name="action" value="music">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Music list</td><td><textarea name="musicList" rows="16" cols="80"><bean:write name="musicList" ignore="true"/></textarea></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
