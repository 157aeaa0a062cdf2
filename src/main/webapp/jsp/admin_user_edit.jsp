<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Edit User</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Edit User</h3>
<p>Inbox messages: <bean:write name="inboxNumber"/> <html:link href="bbs_adminUserManager.do?action=deleteMsg&box=inbox" paramId="userName" paramName="userDataBean" paramProperty="userName">Delete all</html:link><br>
Outbox messages: <bean:write name="outboxNumber"/> <html:link href="bbs_adminUserManager.do?action=deleteMsg&box=outbox" paramId="userName" paramName="userDataBean" paramProperty="userName">Delete all</html:link><br>
<html:link href="bbs_adminUserManager.do?action=delete" paramId="userID" paramName="userDataBean" paramProperty="userID">Delete this user</html:link></p>
<form action="bbs_adminUserManager.do" method="post">
<input type="hidden" name="action" value="editSubmit">
<input type="hidden" name="userID" value="<bean:write name="userDataBean" property="userID" ignore="true"/>">
<input type="hidden" name="userName" value="<bean:write name="userDataBean" property="userName" ignore="true"/>">
<table>
<tr><td>User name</td><td><bean:write name="userDataBean" property="userName" ignore="true"/></td></tr>
<tr><td>Password</td><td><input type="password" name="password"></td></tr>
<tr><td>Password again</td><td><input type="password" name="password2"></td></tr>
<tr><td>Email</td><td><input type="text" name="email" value="<bean:write name="userDataBean" property="email" ignore="true"/>"></td></tr>
<tr><td>Show email</td><td><input type="text" name="showEmail" value="<bean:write name="userDataBean" property="showEmail" ignore="true"/>"></td></tr>
<tr><td>New member title</td><td><input type="text" name="newMemberTitle" value="<bean:write name="userDataBean" property="newMemberTitle" ignore="true"/>"></td></tr>
<tr><td>New social part</td><td><input type="text" name="newSocialPart" value="<bean:write name="userDataBean" property="newSocialPart" ignore="true"/>"></td></tr>
<tr><td>Home page</td><td><input type="text" name="homePage" value="<bean:write name="userDataBean" property="homePage" ignore="true"/>"></td></tr>
<tr><td>QQ</td><td><input type="text" name="qq" value="<bean:write name="userDataBean" property="QQ" ignore="true"/>"></td></tr>
<tr><td>Icq</td><td><input type="text" name="icq" value="<bean:write name="userDataBean" property="icq" ignore="true"/>"></td></tr>
<tr><td>Introduction</td><td><textarea name="introdution" rows="8" cols="70"><bean:write name="userDataBean" property="introdution" ignore="true"/></textarea></td></tr>
<tr><td>Signature</td><td><textarea name="signature" rows="8" cols="70"><bean:write name="userDataBean" property="signature" ignore="true"/></textarea></td></tr>
<tr><td>Not show signature</td><td><input type="text" name="notShowSignature" value="<bean:write name="userDataBean" property="notShowSignature" ignore="true"/>"></td></tr>
<tr><td>Image name</td><td><input type="text" name="imageName" value="<bean:write name="userDataBean" property="imageName" ignore="true"/>"></td></tr>
<tr><td>Image url</td><td><input type="text" name="imageUrl" value="<bean:write name="userDataBean" property="imageUrl" ignore="true"/>"></td></tr>
<tr><td>Image width</td><td><input type="text" name="imageWidth" value="<bean:write name="userDataBean" property="imageWidth" ignore="true"/>"></td></tr>
<tr><td>Image height</td><td><input type="text" name="imageHeight" value="<bean:write name="userDataBean" property="imageHeight" ignore="true"/>"></td></tr>
<tr><td>Msg pop up</td><td><input type="text" name="msgPopUp" value="<bean:write name="userDataBean" property="msgPopUp" ignore="true"/>"></td></tr>
<tr><td>Allow private</td><td><input type="text" name="allowPrivate" value="<bean:write name="userDataBean" property="allowPrivate" ignore="true"/>"></td></tr>
<tr><td>Status</td><td><input type="text" name="status" value="<bean:write name="userDataBean" property="status" ignore="true"/>"></td></tr>
<tr><td>Posts</td><td><input type="text" name="nPosts" value="<bean:write name="userDataBean" property="NPosts" ignore="true"/>"></td></tr>
<tr><td>Replies</td><td><input type="text" name="nReply" value="<bean:write name="userDataBean" property="NReply" ignore="true"/>"></td></tr>
<tr><td>Deleted posts</td><td><input type="text" name="nDelete" value="<bean:write name="userDataBean" property="NDelete" ignore="true"/>"></td></tr>
<tr><td>Mark</td><td><input type="text" name="mark" value="<bean:write name="userDataBean" property="mark" ignore="true"/>"></td></tr>
<tr><td>Money</td><td><input type="text" name="money" value="<bean:write name="userDataBean" property="money" ignore="true"/>"></td></tr>
<tr><td>Experience</td><td><input type="text" name="experience" value="<bean:write name="userDataBean" property="experience" ignore="true"/>"></td></tr>
<tr><td>Charm</td><td><input type="text" name="charm" value="<bean:write name="userDataBean" property="charm" ignore="true"/>"></td></tr>
<tr><td>Warm index</td><td><input type="text" name="warmIndex" value="<bean:write name="userDataBean" property="warmIndex" ignore="true"/>"></td></tr>
<tr><td>Visit times</td><td><input type="text" name="visitTimes" value="<bean:write name="userDataBean" property="visitTimes" ignore="true"/>"></td></tr>
<tr><td>User mode</td><td><input type="text" name="userMode" value="<bean:write name="userDataBean" property="userMode" ignore="true"/>"></td></tr>
<tr><td>User group</td><td><select name="userGroupID"><evletor:group defaultGroupID="${userDataBean.userGroupID}"/></select></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
