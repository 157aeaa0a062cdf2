<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Group Privileges</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Group Privileges</h3>
<p>Group: <bean:write name="groupBean" property="groupName"/></p>
<form action="bbs_adminGroupManager.do" method="post">
<input type="hidden" name="action" value="editGroupPrivilege">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="groupID" value="<bean:write name="groupBean" property="groupID" ignore="true"/>">
<table>
<logic:iterate id="catalog" name="catalogListBean">
<tr><td colspan="2"><b><bean:write name="catalog" property="catalogName"/></b></td></tr>
<evletor:groupForumList catalogID="${catalog.catalogID}" groupID="${groupBean.groupID}"/>
</logic:iterate>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
