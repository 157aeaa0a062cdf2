<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Styles</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Styles</h3>
<form action="bbs_adminStyleManager.do" method="get">
<input type="hidden" name="action" value="edit">
<table>
<tr><td>Style</td><td><select name="styleID"><evletor:adminStyleList styleID="${styleBean.styleID}"/></select></td></tr>
</table>
<input type="submit" value="Show">
</form>
<p>Shown: <bean:write name="styleBean" property="styleTitle"/> | <a href="bbs_adminStyleManager.do?action=export&amp;styleID=<bean:write name="styleBean" property="styleID"/>">Export</a> | <a href="bbs_adminStyleManager.do?action=delete&amp;styleID=<bean:write name="styleBean" property="styleID"/>">Delete</a> | <a href="bbs_adminStyleManager.do?action=import">Import</a></p>
<form action="bbs_adminStyleManager.do" method="post">
<input type="hidden" name="action" value="edit">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Back ground color</td><td><input type="text" name="backGroundColor" value="<bean:write name="styleBean" property="backGroundColor" ignore="true"/>"></td></tr>
<tr><td>Back ground pic</td><td><input type="text" name="backGroundPic" value="<bean:write name="styleBean" property="backGroundPic" ignore="true"/>"></td></tr>
<tr><td>Scb light color</td><td><input type="text" name="scbLightColor" value="<bean:write name="styleBean" property="scbLightColor" ignore="true"/>"></td></tr>
<tr><td>Scb dark color</td><td><input type="text" name="scbDarkColor" value="<bean:write name="styleBean" property="scbDarkColor" ignore="true"/>"></td></tr>
<tr><td>Scb arrow color</td><td><input type="text" name="scbArrowColor" value="<bean:write name="styleBean" property="scbArrowColor" ignore="true"/>"></td></tr>
<tr><td>Scb face color</td><td><input type="text" name="scbFaceColor" value="<bean:write name="styleBean" property="scbFaceColor" ignore="true"/>"></td></tr>
<tr><td>Scb high light color</td><td><input type="text" name="scbHighLightColor" value="<bean:write name="styleBean" property="scbHighLightColor" ignore="true"/>"></td></tr>
<tr><td>Scb shadow color</td><td><input type="text" name="scbShadowColor" value="<bean:write name="styleBean" property="scbShadowColor" ignore="true"/>"></td></tr>
<tr><td>Cat back</td><td><input type="text" name="catBack" value="<bean:write name="styleBean" property="catBack" ignore="true"/>"></td></tr>
<tr><td>Cat back pic</td><td><input type="text" name="catBackPic" value="<bean:write name="styleBean" property="catBackPic" ignore="true"/>"></td></tr>
<tr><td>Cat font color</td><td><input type="text" name="catFontColor" value="<bean:write name="styleBean" property="catFontColor" ignore="true"/>"></td></tr>
<tr><td>Table border color</td><td><input type="text" name="tableBorderColor" value="<bean:write name="styleBean" property="tableBorderColor" ignore="true"/>"></td></tr>
<tr><td>Table width</td><td><input type="text" name="tableWidth" value="<bean:write name="styleBean" property="tableWidth" ignore="true"/>"></td></tr>
<tr><td>Menu font color</td><td><input type="text" name="menuFontColor" value="<bean:write name="styleBean" property="menuFontColor" ignore="true"/>"></td></tr>
<tr><td>Menu back ground</td><td><input type="text" name="menuBackGround" value="<bean:write name="styleBean" property="menuBackGround" ignore="true"/>"></td></tr>
<tr><td>Menu back pic</td><td><input type="text" name="menuBackPic" value="<bean:write name="styleBean" property="menuBackPic" ignore="true"/>"></td></tr>
<tr><td>Font color misc</td><td><input type="text" name="fontColorMisc" value="<bean:write name="styleBean" property="fontColorMisc" ignore="true"/>"></td></tr>
<tr><td>Last post font color</td><td><input type="text" name="lastPostFontColor" value="<bean:write name="styleBean" property="lastPostFontColor" ignore="true"/>"></td></tr>
<tr><td>Font high light</td><td><input type="text" name="fontHighLight" value="<bean:write name="styleBean" property="fontHighLight" ignore="true"/>"></td></tr>
<tr><td>Poster name color</td><td><input type="text" name="posterNameColor" value="<bean:write name="styleBean" property="posterNameColor" ignore="true"/>"></td></tr>
<tr><td>Mem glow</td><td><input type="text" name="memGlow" value="<bean:write name="styleBean" property="memGlow" ignore="true"/>"></td></tr>
<tr><td>Admin name color</td><td><input type="text" name="adminNameColor" value="<bean:write name="styleBean" property="adminNameColor" ignore="true"/>"></td></tr>
<tr><td>Admin glow</td><td><input type="text" name="adminGlow" value="<bean:write name="styleBean" property="adminGlow" ignore="true"/>"></td></tr>
<tr><td>Smo name color</td><td><input type="text" name="smoNameColor" value="<bean:write name="styleBean" property="smoNameColor" ignore="true"/>"></td></tr>
<tr><td>Smo glow</td><td><input type="text" name="smoGlow" value="<bean:write name="styleBean" property="smoGlow" ignore="true"/>"></td></tr>
<tr><td>Team name color</td><td><input type="text" name="teamNameColor" value="<bean:write name="styleBean" property="teamNameColor" ignore="true"/>"></td></tr>
<tr><td>Team glow</td><td><input type="text" name="teamGlow" value="<bean:write name="styleBean" property="teamGlow" ignore="true"/>"></td></tr>
<tr><td>Ban glow</td><td><input type="text" name="banGlow" value="<bean:write name="styleBean" property="banGlow" ignore="true"/>"></td></tr>
<tr><td>Forum color one</td><td><input type="text" name="forumColorOne" value="<bean:write name="styleBean" property="forumColorOne" ignore="true"/>"></td></tr>
<tr><td>Forum color two</td><td><input type="text" name="forumColorTwo" value="<bean:write name="styleBean" property="forumColorTwo" ignore="true"/>"></td></tr>
<tr><td>Forum color three</td><td><input type="text" name="forumColorThree" value="<bean:write name="styleBean" property="forumColorThree" ignore="true"/>"></td></tr>
<tr><td>Forum font color</td><td><input type="text" name="forumFontColor" value="<bean:write name="styleBean" property="forumFontColor" ignore="true"/>"></td></tr>
<tr><td>Post color one</td><td><input type="text" name="postColorOne" value="<bean:write name="styleBean" property="postColorOne" ignore="true"/>"></td></tr>
<tr><td>Post color two</td><td><input type="text" name="postColorTwo" value="<bean:write name="styleBean" property="postColorTwo" ignore="true"/>"></td></tr>
<tr><td>Post font color one</td><td><input type="text" name="postFontColorOne" value="<bean:write name="styleBean" property="postFontColorOne" ignore="true"/>"></td></tr>
<tr><td>Post font color two</td><td><input type="text" name="postFontColorTwo" value="<bean:write name="styleBean" property="postFontColorTwo" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
