<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Reorder Catalogs</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Reorder Catalogs</h3>
<form action="bbs_adminCatalogManager.do" method="post">
<input type="hidden" name="action" value="reorder">
<input type="hidden" name="checkAction" value="yes">
<table>
<logic:iterate id="catalog" name="catalogListBean">
<tr><td><bean:write name="catalog" property="catalogName"/></td><td><input type="text" size="4" name="<bean:write name="catalog" property="catalogID"/>" value="<bean:write name="catalog" property="catalogOrder"/>"></td></tr>
</logic:iterate>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
