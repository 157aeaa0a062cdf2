<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Reorder Forums</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Reorder Forums</h3>
<form action="bbs_adminForumManager.do" method="post">
<input type="hidden" name="action" value="reorder">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="forumID" value="<bean:write name="forumID"/>">
<table>
<logic:iterate id="forum" name="forumListBean">
<tr><td><bean:write name="forum" property="forumName"/></td><td><input type="text" size="4" name="<bean:write name="forum" property="forumID"/>" value="<bean:write name="forum" property="orderID"/>"></td></tr>
</logic:iterate>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
