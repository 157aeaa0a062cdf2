<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Search Index</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Search Index</h3>
<logic:equal name="action" value="delete">
<form action="bbs_adminResetSearchManager.do" method="post">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="checkAction" value="yes">
<table>
</table>
<input type="submit" value="Delete the index">
</form>
</logic:equal>
<logic:equal name="action" value="reset">
<p>Topics left to index: <bean:write name="leftNumber"/></p>
<form action="bbs_adminResetSearchManager.do" method="post">
<input type="hidden" name="action" value="reset">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="postID" value="<bean:write name="postID"/>">
<table>
<tr><td>Topics per step</td><td><input type="text" name="finishNumber" value="<bean:write name="finishNumber"/>" size="6"></td></tr>
</table>
<input type="submit" value="Index">
</form>
</logic:equal>
</td></tr></table>
</body>
</html>
