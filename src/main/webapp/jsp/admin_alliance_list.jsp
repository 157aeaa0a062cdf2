<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Alliance</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Alliance</h3>
<p><a href="bbs_adminAllianceManager.do?action=add">Add alliance forum</a></p>
<table>
<logic:iterate id="alliance" name="allianceListBean">
<tr><td><bean:write name="alliance" property="allianceName"/></td><td><bean:write name="alliance" property="allianceUrl"/></td><td><a href="bbs_adminAllianceManager.do?action=edit&amp;allianceID=<bean:write name="alliance" property="allianceID"/>">Edit</a> | <a href="bbs_adminAllianceManager.do?action=delete&amp;allianceID=<bean:write name="alliance" property="allianceID"/>">Delete</a></td></tr>
</logic:iterate>
</table>
</td></tr></table>
</body>
</html>
