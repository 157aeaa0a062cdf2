<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Catalog Admins</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Catalog Admins</h3>
<p>Catalog: <bean:write name="catalogBean" property="catalogName"/></p>
<form action="bbs_adminCatalogManager.do" method="post">
<input type="hidden" name="action" value="admin">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="catalogID" value="<bean:write name="catalogBean" property="catalogID" ignore="true"/>">
<table>
<tr><td>Admins (user names, comma separated)</td><td><input type="text" name="catalogAdmin" value="<bean:write name="catalogBean" property="catalogAdmin" ignore="true"/>" size="60"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
