<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Forum</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Forum</h3>
<form action="bbs_adminForumManager.do" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="catalogID" value="<bean:write name="catalogID"/>">
<input type="hidden" name="parentID" value="<bean:write name="parentID" ignore="true"/>">
<input type="hidden" name="forumID" value="<bean:write name="forumBean" property="forumID" ignore="true"/>">
<table>
<tr><td>Forum name</td><td><input type="text" name="forumName" value="<bean:write name="forumBean" property="forumName" ignore="true"/>"></td></tr>
<tr><td>Forum description</td><td><textarea name="forumDescription" rows="8" cols="70"><bean:write name="forumBean" property="forumDescription" ignore="true"/></textarea></td></tr>
<tr><td>Html stat</td><td><input type="text" name="htmlStat" value="<bean:write name="forumBean" property="htmlStat" ignore="true"/>"></td></tr>
<tr><td>Ly code stat</td><td><input type="text" name="lyCodeStat" value="<bean:write name="forumBean" property="lyCodeStat" ignore="true"/>"></td></tr>
<tr><td>Private forum</td><td><input type="text" name="privateForum" value="<bean:write name="forumBean" property="privateForum" ignore="true"/>"></td></tr>
<tr><td>Forum password</td><td><input type="text" name="forumPassword" value="<bean:write name="forumBean" property="forumPassword" ignore="true"/>"></td></tr>
<tr><td>Index forum</td><td><input type="text" name="indexForum" value="<bean:write name="forumBean" property="indexForum" ignore="true"/>"></td></tr>
<tr><td>Start new threads</td><td><input type="text" name="startNewThreads" value="<bean:write name="forumBean" property="startNewThreads" ignore="true"/>"></td></tr>
<tr><td>Ratings</td><td><input type="text" name="ratings" value="<bean:write name="forumBean" property="ratings" ignore="true"/>"></td></tr>
<tr><td>Disable post</td><td><input type="text" name="disablePost" value="<bean:write name="forumBean" property="disablePost" ignore="true"/>"></td></tr>
<tr><td>Is validate</td><td><input type="text" name="isValidate" value="<bean:write name="forumBean" property="isValidate" ignore="true"/>"></td></tr>
<tr><td>Team logo</td><td><input type="text" name="teamLogo" value="<bean:write name="forumBean" property="teamLogo" ignore="true"/>"></td></tr>
<tr><td>Team url</td><td><input type="text" name="teamUrl" value="<bean:write name="forumBean" property="teamUrl" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
