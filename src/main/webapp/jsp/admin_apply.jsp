<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Apply</title></head>
<body>
<evletor:userHeader/>
<h3>Apply</h3>
<form action="bbs_adminApplyManager.do" method="post">
<input type="hidden" name="action" value="apply">
<input type="hidden" name="checkAction" value="yes">
<table>
<logic:iterate id="item" name="itemList">
<tr><td><input type="radio" name="applyItemID" value="<bean:write name="item" property="itemID"/>"></td><td><bean:write name="item" property="itemName"/> (price <bean:write name="item" property="itemPrice"/>)</td></tr>
</logic:iterate>
</table>
<input type="submit" value="Apply">
</form>
<h4>My applications</h4>
<table>
<tr><td>Item</td><td>Applied at</td><td>Status</td></tr>
<logic:iterate id="apply" name="itemApplyList">
<tr><td><bean:write name="apply" property="itemName"/></td><td><bean:write name="apply" property="applyAt"/></td><td><bean:write name="apply" property="applyStatus"/></td></tr>
</logic:iterate>
</table>
<evletor:footer/>
</body>
</html>
