<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Other Settings</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Other Settings</h3>
<form action="bbs_adminOthersManager.do" method="post">
<input type="hidden" name="action" value="others">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Experience online enabled</td><td><input type="checkbox" name="experienceOnlineEnabled" value="true"<logic:equal name="othersBean" property="experienceOnlineEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Experience per hour</td><td><input type="text" name="experiencePerHour" value="<bean:write name="othersBean" property="experiencePerHour" ignore="true"/>"></td></tr>
<tr><td>Home page post enabled</td><td><input type="checkbox" name="homePagePostEnabled" value="true"<logic:equal name="othersBean" property="homePagePostEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page post number</td><td><input type="text" name="homePagePostNumber" value="<bean:write name="othersBean" property="homePagePostNumber" ignore="true"/>"></td></tr>
<tr><td>Home page post interval</td><td><input type="text" name="homePagePostInterval" value="<bean:write name="othersBean" property="homePagePostInterval" ignore="true"/>"></td></tr>
<tr><td>Home page hot enabled</td><td><input type="checkbox" name="homePageHotEnabled" value="true"<logic:equal name="othersBean" property="homePageHotEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page hot elite</td><td><input type="checkbox" name="homePageHotElite" value="true"<logic:equal name="othersBean" property="homePageHotElite" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page hot interval</td><td><input type="text" name="homePageHotInterval" value="<bean:write name="othersBean" property="homePageHotInterval" ignore="true"/>"></td></tr>
<tr><td>Home page star enabled</td><td><input type="checkbox" name="homePageStarEnabled" value="true"<logic:equal name="othersBean" property="homePageStarEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page star interval</td><td><input type="text" name="homePageStarInterval" value="<bean:write name="othersBean" property="homePageStarInterval" ignore="true"/>"></td></tr>
<tr><td>Home page stat enabled</td><td><input type="checkbox" name="homePageStatEnabled" value="true"<logic:equal name="othersBean" property="homePageStatEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page game enabled</td><td><input type="checkbox" name="homePageGameEnabled" value="true"<logic:equal name="othersBean" property="homePageGameEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page style enabled</td><td><input type="checkbox" name="homePageStyleEnabled" value="true"<logic:equal name="othersBean" property="homePageStyleEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page download enabled</td><td><input type="checkbox" name="homePageDownloadEnabled" value="true"<logic:equal name="othersBean" property="homePageDownloadEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page register enabled</td><td><input type="checkbox" name="homePageRegisterEnabled" value="true"<logic:equal name="othersBean" property="homePageRegisterEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page login enabled</td><td><input type="checkbox" name="homePageLoginEnabled" value="true"<logic:equal name="othersBean" property="homePageLoginEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Home page logout enabled</td><td><input type="checkbox" name="homePageLogoutEnabled" value="true"<logic:equal name="othersBean" property="homePageLogoutEnabled" value="true"> checked</logic:equal>></td></tr>
<tr><td>Weapon interval</td><td><input type="text" name="weaponInterval" value="<bean:write name="othersBean" property="weaponInterval" ignore="true"/>"></td></tr>
<tr><td>Praise title1</td><td><input type="text" name="praiseTitle1" value="<bean:write name="othersBean" property="praiseTitle1" ignore="true"/>"></td></tr>
<tr><td>Praise pic1</td><td><input type="text" name="praisePic1" value="<bean:write name="othersBean" property="praisePic1" ignore="true"/>"></td></tr>
<tr><td>Praise num1</td><td><input type="text" name="praiseNum1" value="<bean:write name="othersBean" property="praiseNum1" ignore="true"/>"></td></tr>
<tr><td>Praise title2</td><td><input type="text" name="praiseTitle2" value="<bean:write name="othersBean" property="praiseTitle2" ignore="true"/>"></td></tr>
<tr><td>Praise pic2</td><td><input type="text" name="praisePic2" value="<bean:write name="othersBean" property="praisePic2" ignore="true"/>"></td></tr>
<tr><td>Praise num2</td><td><input type="text" name="praiseNum2" value="<bean:write name="othersBean" property="praiseNum2" ignore="true"/>"></td></tr>
<tr><td>Criticize title1</td><td><input type="text" name="criticizeTitle1" value="<bean:write name="othersBean" property="criticizeTitle1" ignore="true"/>"></td></tr>
<tr><td>Criticize pic1</td><td><input type="text" name="criticizePic1" value="<bean:write name="othersBean" property="criticizePic1" ignore="true"/>"></td></tr>
<tr><td>Criticize num1</td><td><input type="text" name="criticizeNum1" value="<bean:write name="othersBean" property="criticizeNum1" ignore="true"/>"></td></tr>
<tr><td>Criticize title2</td><td><input type="text" name="criticizeTitle2" value="<bean:write name="othersBean" property="criticizeTitle2" ignore="true"/>"></td></tr>
<tr><td>Criticize pic2</td><td><input type="text" name="criticizePic2" value="<bean:write name="othersBean" property="criticizePic2" ignore="true"/>"></td></tr>
<tr><td>Criticize num2</td><td><input type="text" name="criticizeNum2" value="<bean:write name="othersBean" property="criticizeNum2" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
