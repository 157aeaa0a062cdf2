<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Rewards</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Rewards</h3>
<form action="bbs_adminEncourageManager.do" method="post">
<input type="hidden" name="action" value="edit">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Coin name</td><td><input type="text" name="coinName" value="<bean:write name="encourageBean" property="coinName" ignore="true"/>"></td></tr>
<tr><td>Join money</td><td><input type="text" name="joinMoney" value="<bean:write name="encourageBean" property="joinMoney" ignore="true"/>"></td></tr>
<tr><td>Join experience</td><td><input type="text" name="joinExperience" value="<bean:write name="encourageBean" property="joinExperience" ignore="true"/>"></td></tr>
<tr><td>Join charm</td><td><input type="text" name="joinCharm" value="<bean:write name="encourageBean" property="joinCharm" ignore="true"/>"></td></tr>
<tr><td>Login money</td><td><input type="text" name="loginMoney" value="<bean:write name="encourageBean" property="loginMoney" ignore="true"/>"></td></tr>
<tr><td>Login experience</td><td><input type="text" name="loginExperience" value="<bean:write name="encourageBean" property="loginExperience" ignore="true"/>"></td></tr>
<tr><td>Login charm</td><td><input type="text" name="loginCharm" value="<bean:write name="encourageBean" property="loginCharm" ignore="true"/>"></td></tr>
<tr><td>Add index</td><td><input type="text" name="addIndex" value="<bean:write name="encourageBean" property="addIndex" ignore="true"/>"></td></tr>
<tr><td>Reply index</td><td><input type="text" name="replyIndex" value="<bean:write name="encourageBean" property="replyIndex" ignore="true"/>"></td></tr>
<tr><td>Del index</td><td><input type="text" name="delIndex" value="<bean:write name="encourageBean" property="delIndex" ignore="true"/>"></td></tr>
<tr><td>Add money</td><td><input type="text" name="addMoney" value="<bean:write name="encourageBean" property="addMoney" ignore="true"/>"></td></tr>
<tr><td>Add experience</td><td><input type="text" name="addExperience" value="<bean:write name="encourageBean" property="addExperience" ignore="true"/>"></td></tr>
<tr><td>Add charm</td><td><input type="text" name="addCharm" value="<bean:write name="encourageBean" property="addCharm" ignore="true"/>"></td></tr>
<tr><td>Reply money</td><td><input type="text" name="replyMoney" value="<bean:write name="encourageBean" property="replyMoney" ignore="true"/>"></td></tr>
<tr><td>Reply experience</td><td><input type="text" name="replyExperience" value="<bean:write name="encourageBean" property="replyExperience" ignore="true"/>"></td></tr>
<tr><td>Reply charm</td><td><input type="text" name="replyCharm" value="<bean:write name="encourageBean" property="replyCharm" ignore="true"/>"></td></tr>
<tr><td>Del money</td><td><input type="text" name="delMoney" value="<bean:write name="encourageBean" property="delMoney" ignore="true"/>"></td></tr>
<tr><td>Del experience</td><td><input type="text" name="delExperience" value="<bean:write name="encourageBean" property="delExperience" ignore="true"/>"></td></tr>
<tr><td>Del charm</td><td><input type="text" name="delCharm" value="<bean:write name="encourageBean" property="delCharm" ignore="true"/>"></td></tr>
<tr><td>Jing money</td><td><input type="text" name="jingMoney" value="<bean:write name="encourageBean" property="jingMoney" ignore="true"/>"></td></tr>
<tr><td>Jing experience</td><td><input type="text" name="jingExperience" value="<bean:write name="encourageBean" property="jingExperience" ignore="true"/>"></td></tr>
<tr><td>Jing charm</td><td><input type="text" name="jingCharm" value="<bean:write name="encourageBean" property="jingCharm" ignore="true"/>"></td></tr>
<tr><td>Jing index</td><td><input type="text" name="jingIndex" value="<bean:write name="encourageBean" property="jingIndex" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
