<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Applications</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Applications</h3>
<p><a href="bbs_adminApplyManager.do?action=hide">Settings</a> | <a href="bbs_adminApplyManager.do?action=item">Items</a> | <a href="bbs_adminApplyManager.do?action=validate">Validate</a></p>
<logic:equal name="action" value="hide">
<form action="bbs_adminApplyManager.do" method="post">
<input type="hidden" name="action" value="hide">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Hidden forum IDs (comma separated)</td><td><input type="text" name="hideForumIDAll" value="<bean:write name="hideForumIDAll" ignore="true"/>"></td></tr>
<tr><td>Message template</td><td><textarea name="emailTemplate" rows="8" cols="70"><bean:write name="emailTemplate" ignore="true"/></textarea></td></tr>
</table>
<input type="submit" value="Save">
</form>
</logic:equal>
<logic:equal name="action" value="item">
<logic:present name="list">
<table>
<tr><td>ID</td><td>Item</td><td>Price</td><td></td></tr>
<logic:iterate id="item" name="list">
<tr><td><bean:write name="item" property="itemID"/></td><td><bean:write name="item" property="itemName"/></td><td><bean:write name="item" property="itemPrice"/></td><td><a href="bbs_adminApplyManager.do?action=item&amp;action2=edit&amp;itemID=<bean:write name="item" property="itemID"/>">Edit</a> | <a href="bbs_adminApplyManager.do?action=item&amp;action2=delete&amp;itemID=<bean:write name="item" property="itemID"/>">Delete</a></td></tr>
</logic:iterate>
</table>
<p><a href="bbs_adminApplyManager.do?action=item&amp;action2=add">Add item</a></p>
</logic:present>
<logic:notEqual name="action2" value="">
<form action="bbs_adminApplyManager.do" method="post">
<input type="hidden" name="action" value="item">
<input type="hidden" name="action2" value="<bean:write name="action2"/>">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="itemID" value="<bean:write name="item" property="itemID" ignore="true"/>">
<table>
<tr><td>Item name</td><td><input type="text" name="itemName" value="<bean:write name="item" property="itemName" ignore="true"/>"></td></tr>
<tr><td>Item price</td><td><input type="text" name="itemPrice" value="<bean:write name="item" property="itemPrice" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</logic:notEqual>
</logic:equal>
<logic:equal name="action" value="validate">
<form action="bbs_adminApplyManager.do" method="post">
<input type="hidden" name="action" value="validate">
<input type="hidden" name="action2" value="search">
<table>
<tr><td>User name</td><td><input type="text" name="searchName"></td></tr>
</table>
<input type="submit" value="Search">
</form>
<table>
<tr><td>ID</td><td>User</td><td>Item</td><td>Applied at</td><td>Status</td><td></td></tr>
<logic:iterate id="apply" name="list">
<tr><td><bean:write name="apply" property="applyID"/></td><td><bean:write name="apply" property="author"/></td><td><bean:write name="apply" property="itemName"/></td><td><bean:write name="apply" property="applyAt"/></td><td><bean:write name="apply" property="applyStatus"/></td><td><a href="bbs_adminApplyManager.do?action=validate&amp;action2=pass&amp;applyID=<bean:write name="apply" property="applyID"/>">Pass</a> | <a href="bbs_adminApplyManager.do?action=validate&amp;action2=delete&amp;applyID=<bean:write name="apply" property="applyID"/>">Delete</a></td></tr>
</logic:iterate>
</table>
<logic:present name="pageUtils"><bean:write name="pageUtils" property="pageInfo" filter="false"/></logic:present>
</logic:equal>
</td></tr></table>
</body>
</html>
