<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<html>
<head>
<title><bean:write name="userDataBean" property="userName"/> - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<table border="1">
<tr><td>User name</td><td><bean:write name="userDataBean" property="userName"/></td></tr>
<tr><td>Avatar</td><td>
<logic:notEmpty name="userDataBean" property="imageUrl"><img src="<bean:write name="userDataBean" property="imageUrl"/>" width="<bean:write name="userDataBean" property="imageWidth"/>" height="<bean:write name="userDataBean" property="imageHeight"/>"></logic:notEmpty>
<logic:empty name="userDataBean" property="imageUrl"><logic:notEmpty name="userDataBean" property="imageName"><img src="evletor/avatars/<bean:write name="userDataBean" property="imageName"/>"></logic:notEmpty></logic:empty>
</td></tr>
<tr><td>Grade</td><td><logic:present name="gradeBean"><bean:write name="gradeBean" property="MName"/> <bean:write name="gradeBean" property="gradeTitle"/></logic:present></td></tr>
<tr><td>Title</td><td><bean:write name="userDataBean" property="newMemberTitle"/></td></tr>
<tr><td>Social part</td><td><bean:write name="userDataBean" property="newSocialPart"/></td></tr>
<tr><td>Sex</td><td><bean:write name="userDataBean" property="sex"/></td></tr>
<tr><td>Birthday</td><td><bean:write name="userDataBean" property="birthday"/></td></tr>
<tr><td>Email</td><td><logic:equal name="userDataBean" property="showEmail" value="1"><bean:write name="userDataBean" property="email"/></logic:equal></td></tr>
<tr><td>Home page</td><td><bean:write name="userDataBean" property="homePage"/></td></tr>
<tr><td>QQ</td><td><bean:write name="userDataBean" property="QQ"/></td></tr>
<tr><td>ICQ</td><td><bean:write name="userDataBean" property="icq"/></td></tr>
<tr><td>From</td><td><bean:write name="userDataBean" property="country"/> <bean:write name="userDataBean" property="province"/> <bean:write name="userDataBean" property="city"/></td></tr>
<tr><td>Registered</td><td><bean:write name="userDataBean" property="registerTime"/></td></tr>
<tr><td>Last active</td><td><bean:write name="userDataBean" property="lastActiveTime"/></td></tr>
<tr><td>Posts</td><td><bean:write name="userDataBean" property="NPosts"/></td></tr>
<tr><td>Money</td><td><bean:write name="userDataBean" property="money"/></td></tr>
<tr><td>Experience</td><td><bean:write name="userDataBean" property="experience"/></td></tr>
<tr><td>Charm</td><td><bean:write name="userDataBean" property="charm"/></td></tr>
<tr><td>Introduction</td><td><bean:write name="userDataBean" property="convertIntrodution" filter="false"/></td></tr>
<tr><td>Signature</td><td><bean:write name="userDataBean" property="convertSignature" filter="false"/></td></tr>
</table>
<p>
<html:link action="/bbs_preMessageSend" paramId="msgToName" paramName="userDataBean" paramProperty="userName">Send a message</html:link> |
<html:link action="/bbs_friend?action=add" paramId="friendName" paramName="userDataBean" paramProperty="userName">Add as friend</html:link>
</p>
<evletor:footer/>
</body>
</html>
