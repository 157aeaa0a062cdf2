<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Alliance Forum</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Alliance Forum</h3>
<form action="bbs_adminAllianceManager.do" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="allianceID" value="<bean:write name="allianceBean" property="allianceID" ignore="true"/>">
<table>
<tr><td>Alliance name</td><td><input type="text" name="allianceName" value="<bean:write name="allianceBean" property="allianceName" ignore="true"/>"></td></tr>
<tr><td>Alliance url</td><td><input type="text" name="allianceUrl" value="<bean:write name="allianceBean" property="allianceUrl" ignore="true"/>"></td></tr>
<tr><td>Alliance logo</td><td><input type="text" name="allianceLogo" value="<bean:write name="allianceBean" property="allianceLogo" ignore="true"/>"></td></tr>
<tr><td>Alliance description</td><td><textarea name="allianceDescription" rows="8" cols="70"><bean:write name="allianceBean" property="allianceDescription" ignore="true"/></textarea></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
