<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>User Group</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>User Group</h3>
<form action="bbs_adminGroupManager.do" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="groupID" value="<bean:write name="groupBean" property="groupID" ignore="true"/>">
<table>
<tr><td>Group name</td><td><input type="text" name="groupName" value="<bean:write name="groupBean" property="groupName" ignore="true"/>"></td></tr>
<tr><td>Group quota size</td><td><input type="text" name="groupQuotaSize" value="<bean:write name="groupBean" property="groupQuotaSize" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
