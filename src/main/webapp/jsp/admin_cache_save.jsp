<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Save Caches</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Save Caches</h3>
<form action="bbs_adminSaveCacheManager.do" method="post">
<input type="hidden" name="action" value="save">
<input type="hidden" name="checkAction" value="yes">
<table>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
