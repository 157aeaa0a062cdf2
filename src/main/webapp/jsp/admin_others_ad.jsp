<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Advertisements</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Advertisements</h3>
<form action="bbs_adminOthersManager.do" method="post">
<input type="hidden" name="action" value="ad">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Top position</td><td><textarea name="topPosition" rows="8" cols="70"><bean:write name="adBean" property="topPosition" ignore="true"/></textarea></td></tr>
<tr><td>Top bg ground</td><td><input type="checkbox" name="topBgGround" value="true"<logic:equal name="adBean" property="topBgGround" value="true"> checked</logic:equal>></td></tr>
<tr><td>Top link</td><td><input type="text" name="topLink" value="<bean:write name="adBean" property="topLink" ignore="true"/>"></td></tr>
<tr><td>Top width</td><td><input type="text" name="topWidth" value="<bean:write name="adBean" property="topWidth" ignore="true"/>"></td></tr>
<tr><td>Top height</td><td><input type="text" name="topHeight" value="<bean:write name="adBean" property="topHeight" ignore="true"/>"></td></tr>
<tr><td>Left position</td><td><textarea name="leftPosition" rows="8" cols="70"><bean:write name="adBean" property="leftPosition" ignore="true"/></textarea></td></tr>
<tr><td>Left link</td><td><input type="text" name="leftLink" value="<bean:write name="adBean" property="leftLink" ignore="true"/>"></td></tr>
<tr><td>Left width</td><td><input type="text" name="leftWidth" value="<bean:write name="adBean" property="leftWidth" ignore="true"/>"></td></tr>
<tr><td>Left height</td><td><input type="text" name="leftHeight" value="<bean:write name="adBean" property="leftHeight" ignore="true"/>"></td></tr>
<tr><td>Right position</td><td><textarea name="rightPosition" rows="8" cols="70"><bean:write name="adBean" property="rightPosition" ignore="true"/></textarea></td></tr>
<tr><td>Right link</td><td><input type="text" name="rightLink" value="<bean:write name="adBean" property="rightLink" ignore="true"/>"></td></tr>
<tr><td>Right width</td><td><input type="text" name="rightWidth" value="<bean:write name="adBean" property="rightWidth" ignore="true"/>"></td></tr>
<tr><td>Right height</td><td><input type="text" name="rightHeight" value="<bean:write name="adBean" property="rightHeight" ignore="true"/>"></td></tr>
<tr><td>Float position</td><td><textarea name="floatPosition" rows="8" cols="70"><bean:write name="adBean" property="floatPosition" ignore="true"/></textarea></td></tr>
<tr><td>Float link</td><td><input type="text" name="floatLink" value="<bean:write name="adBean" property="floatLink" ignore="true"/>"></td></tr>
<tr><td>Float width</td><td><input type="text" name="floatWidth" value="<bean:write name="adBean" property="floatWidth" ignore="true"/>"></td></tr>
<tr><td>Float height</td><td><input type="text" name="floatHeight" value="<bean:write name="adBean" property="floatHeight" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
