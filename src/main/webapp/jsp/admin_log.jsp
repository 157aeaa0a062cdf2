<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Log</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Log</h3>
<form action="bbs_adminLogManager.do" method="get">
<input type="hidden" name="action" value="list">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Log level</td><td><input type="text" name="logLevel" size="4"></td></tr>
<tr><td>User</td><td><input type="text" name="logUser"></td></tr>
</table>
<input type="submit" value="Show">
</form>
<logic:present name="list">
<table>
<tr><td>ID</td><td>Level</td><td>Action</td><td>Content</td><td>User</td><td>IP</td><td>Time</td></tr>
<logic:iterate id="log" name="list">
<tr><td><bean:write name="log" property="logID"/></td><td><bean:write name="log" property="logLevel"/></td><td><bean:write name="log" property="logAction"/></td><td><bean:write name="log" property="logContent"/></td><td><bean:write name="log" property="logUser"/></td><td><bean:write name="log" property="logIp"/></td><td><bean:write name="log" property="logTime"/></td></tr>
</logic:iterate>
</table>
<bean:write name="pageUtils" property="pageInfo" filter="false"/>
</logic:present>
<form action="bbs_adminLogManager.do" method="post">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Delete entries older than (days)</td><td><input type="text" name="delDay" size="4"></td></tr>
</table>
<input type="submit" value="Delete">
</form>
</td></tr></table>
</body>
</html>
