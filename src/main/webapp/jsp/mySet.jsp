<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>My settings - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>My settings</h3>
<logic:notPresent name="userDataBean">
<p>Saved.</p>
<p><a href="bbs_userControlPanel.do?action=mySet">My settings</a> | <a href="bbs_index.do">Index</a></p>
</logic:notPresent>
<logic:present name="userDataBean">
<form method="post" action="bbs_userControlPanel.do">
<input type="hidden" name="action" value="mySet">
<input type="hidden" name="checkAction" value="save">
<table>
<tr><td>Hidden</td><td><input type="checkbox" name="hidden" value="1"<logic:equal name="userDataBean" property="hidden" value="1"> checked</logic:equal>></td></tr>
<tr><td>Show the online list</td><td><input type="checkbox" name="onlineView" value="1"<logic:equal name="userDataBean" property="onlineView" value="1"> checked</logic:equal>></td></tr>
<tr><td>Pop up new messages</td><td><input type="checkbox" name="msgPopUp" value="1"<logic:equal name="userDataBean" property="msgPopUp" value="1"> checked</logic:equal>></td></tr>
<tr><td>My info</td><td><input type="checkbox" name="myInfo" value="1"<logic:equal name="userDataBean" property="myInfo" value="1"> checked</logic:equal>></td></tr>
<tr><td>Messages</td><td><input type="checkbox" name="mess" value="1"<logic:equal name="userDataBean" property="mess" value="1"> checked</logic:equal>></td></tr>
<tr><td>Advanced post form</td><td><input type="checkbox" name="advPost" value="1"<logic:equal name="userDataBean" property="advPost" value="1"> checked</logic:equal>></td></tr>
<tr><td>Open the left frame</td><td><input type="checkbox" name="openLeft" value="1"<logic:equal name="frameBean" value="1"> checked</logic:equal><logic:equal name="frameBean" value=""> checked</logic:equal>></td></tr>
<tr><td>Open the bottom frame</td><td><input type="checkbox" name="openBottom" value="1"<logic:equal name="frameBean" value="2"> checked</logic:equal><logic:equal name="frameBean" value=""> checked</logic:equal>></td></tr>
</table>
<input type="submit" value="Save">
</form>
<p><a href="bbs_adminApplyManager.do?action=apply">Apply to be a moderator</a></p>
</logic:present>
<evletor:footer/>
</body>
</html>
