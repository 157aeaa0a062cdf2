<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Forum Opening Time</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Forum Opening Time</h3>
<p>Forum: <bean:write name="forumBean" property="forumName"/></p>
<form action="bbs_adminForumManager.do" method="post">
<input type="hidden" name="action" value="time">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="forumID" value="<bean:write name="forumBean" property="forumID" ignore="true"/>">
<table>
<tr><td>Time status</td><td><input type="text" name="timeStatus" value="<bean:write name="forumBean" property="timeStatus" ignore="true"/>"></td></tr>
<tr><td>Time from hour</td><td><input type="text" name="timeFromHour" value="<bean:write name="forumBean" property="timeFromHour" ignore="true"/>"></td></tr>
<tr><td>Time from minute</td><td><input type="text" name="timeFromMinute" value="<bean:write name="forumBean" property="timeFromMinute" ignore="true"/>"></td></tr>
<tr><td>Time to hour</td><td><input type="text" name="timeToHour" value="<bean:write name="forumBean" property="timeToHour" ignore="true"/>"></td></tr>
<tr><td>Time to minute</td><td><input type="text" name="timeToMinute" value="<bean:write name="forumBean" property="timeToMinute" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
