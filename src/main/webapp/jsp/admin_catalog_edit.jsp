<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Catalog</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Catalog</h3>
<form action="bbs_adminCatalogManager.do" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="catalogID" value="<bean:write name="catalogBean" property="catalogID" ignore="true"/>">
<table>
<tr><td>Catalog name</td><td><input type="text" name="catalogName" value="<bean:write name="catalogBean" property="catalogName" ignore="true"/>"></td></tr>
<tr><td>Forums shown</td><td><select name="catalogExpand"><option value="1">Expanded</option><option value="0"${catalogBean.catalogExpand == '0' ? ' selected' : ''}>Collapsed</option></select></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
