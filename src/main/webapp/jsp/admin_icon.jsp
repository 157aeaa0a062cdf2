<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Icons</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Icons</h3>
<form action="bbs_adminIconManager.do" method="post">
<input type="hidden" name="action" value="edit">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Online admin</td><td><input type="text" name="onlineAdmin" value="<bean:write name="iconBean" property="onlineAdmin" ignore="true"/>"></td></tr>
<tr><td>Online smod</td><td><input type="text" name="onlineSmod" value="<bean:write name="iconBean" property="onlineSmod" ignore="true"/>"></td></tr>
<tr><td>Online mod</td><td><input type="text" name="onlineMod" value="<bean:write name="iconBean" property="onlineMod" ignore="true"/>"></td></tr>
<tr><td>Online member</td><td><input type="text" name="onlineMember" value="<bean:write name="iconBean" property="onlineMember" ignore="true"/>"></td></tr>
<tr><td>Online rz</td><td><input type="text" name="onlineRz" value="<bean:write name="iconBean" property="onlineRz" ignore="true"/>"></td></tr>
<tr><td>Online self color</td><td><input type="text" name="onlineSelfColor" value="<bean:write name="iconBean" property="onlineSelfColor" ignore="true"/>"></td></tr>
<tr><td>Online guest</td><td><input type="text" name="onlineGuest" value="<bean:write name="iconBean" property="onlineGuest" ignore="true"/>"></td></tr>
<tr><td>Zg no new</td><td><input type="text" name="zg_NoNew" value="<bean:write name="iconBean" property="zg_NoNew" ignore="true"/>"></td></tr>
<tr><td>Kf no new</td><td><input type="text" name="kf_NoNew" value="<bean:write name="iconBean" property="kf_NoNew" ignore="true"/>"></td></tr>
<tr><td>Pl no new</td><td><input type="text" name="pl_NoNew" value="<bean:write name="iconBean" property="pl_NoNew" ignore="true"/>"></td></tr>
<tr><td>Bm no new</td><td><input type="text" name="bm_NoNew" value="<bean:write name="iconBean" property="bm_NoNew" ignore="true"/>"></td></tr>
<tr><td>Rz no new</td><td><input type="text" name="rz_NoNew" value="<bean:write name="iconBean" property="rz_NoNew" ignore="true"/>"></td></tr>
<tr><td>Jh pic</td><td><input type="text" name="jh_Pic" value="<bean:write name="iconBean" property="jh_Pic" ignore="true"/>"></td></tr>
<tr><td>Lm pic</td><td><input type="text" name="lm_Pic" value="<bean:write name="iconBean" property="lm_Pic" ignore="true"/>"></td></tr>
<tr><td>New thread logo</td><td><input type="text" name="newThreadLogo" value="<bean:write name="iconBean" property="newThreadLogo" ignore="true"/>"></td></tr>
<tr><td>New poll logo</td><td><input type="text" name="newPollLogo" value="<bean:write name="iconBean" property="newPollLogo" ignore="true"/>"></td></tr>
<tr><td>New xzb logo</td><td><input type="text" name="newXzbLogo" value="<bean:write name="iconBean" property="newXzbLogo" ignore="true"/>"></td></tr>
<tr><td>New reply logo</td><td><input type="text" name="newReplyLogo" value="<bean:write name="iconBean" property="newReplyLogo" ignore="true"/>"></td></tr>
<tr><td>W logo</td><td><input type="text" name="wLogo" value="<bean:write name="iconBean" property="WLogo" ignore="true"/>"></td></tr>
<tr><td>Nw logo</td><td><input type="text" name="nwLogo" value="<bean:write name="iconBean" property="nwLogo" ignore="true"/>"></td></tr>
<tr><td>Help blogo</td><td><input type="text" name="help_BLogo" value="<bean:write name="iconBean" property="help_BLogo" ignore="true"/>"></td></tr>
<tr><td>New blogo</td><td><input type="text" name="new_BLogo" value="<bean:write name="iconBean" property="new_BLogo" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
