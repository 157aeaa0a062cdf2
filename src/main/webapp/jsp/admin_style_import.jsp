<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Import Style</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Import Style</h3>
<form action="bbs_adminStyleManager.do" method="post">
<input type="hidden" name="action" value="import">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>SQL</td><td><textarea name="sql" rows="12" cols="80"></textarea></td></tr>
</table>
<input type="submit" value="Import">
</form>
</td></tr></table>
</body>
</html>
