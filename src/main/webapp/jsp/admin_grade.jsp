<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Grades</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Grades</h3>
<form action="bbs_adminGradeManager.do" method="post">
<input type="hidden" name="action" value="grade">
<input type="hidden" name="checkAction" value="yes">
<table>
<logic:iterate id="grade" name="gradeListBean">
<logic:equal name="grade" property="userMode" value="0">
<tr><td>Grade <bean:write name="grade" property="grade"/></td><td>Name <input type="text" name="mName<bean:write name="grade" property="grade"/>" value="<bean:write name="grade" property="MName"/>"> Post mark <input type="text" size="6" name="mPostMark<bean:write name="grade" property="grade"/>" value="<bean:write name="grade" property="MPostMark"/>"> Graphic <input type="text" name="mGraphic<bean:write name="grade" property="grade"/>" value="<bean:write name="grade" property="MGraphic"/>"></td></tr>
</logic:equal>
<logic:equal name="grade" property="userMode" value="3">
<tr><td>Moderator</td><td>Name <input type="text" name="moName" value="<bean:write name="grade" property="MName"/>"> Graphic <input type="text" name="moGraphic" value="<bean:write name="grade" property="MGraphic"/>"></td></tr>
</logic:equal>
<logic:equal name="grade" property="userMode" value="6">
<tr><td>Super moderator</td><td>Name <input type="text" name="smoName" value="<bean:write name="grade" property="MName"/>"> Graphic <input type="text" name="smoGraphic" value="<bean:write name="grade" property="MGraphic"/>"></td></tr>
</logic:equal>
<logic:equal name="grade" property="userMode" value="7">
<tr><td>Administrator</td><td>Name <input type="text" name="adName" value="<bean:write name="grade" property="MName"/>"> Graphic <input type="text" name="adGraphic" value="<bean:write name="grade" property="MGraphic"/>"></td></tr>
</logic:equal>
</logic:iterate>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
