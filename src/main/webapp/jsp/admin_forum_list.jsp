<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Catalogs and Forums</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Catalogs and Forums</h3>
<p><a href="bbs_adminCatalogManager.do?action=add">Add catalog</a> | <a href="bbs_adminCatalogManager.do?action=reorder">Reorder catalogs</a></p>
<table>
<logic:iterate id="catalog" name="catalogListBean">
<tr><td><b><bean:write name="catalog" property="catalogName"/></b></td><td><a href="bbs_adminCatalogManager.do?action=edit&amp;catalogID=<bean:write name="catalog" property="catalogID"/>">Edit</a> | <a href="bbs_adminCatalogManager.do?action=admin&amp;catalogID=<bean:write name="catalog" property="catalogID"/>">Admins</a> | <a href="bbs_adminForumManager.do?action=add&amp;catalogID=<bean:write name="catalog" property="catalogID"/>">Add forum</a> | <a href="bbs_adminCatalogManager.do?action=delete&amp;catalogID=<bean:write name="catalog" property="catalogID"/>">Delete</a></td></tr>
<evletor:adminForumList catalogID="${catalog.catalogID}"/>
</logic:iterate>
</table>
</td></tr></table>
</body>
</html>
