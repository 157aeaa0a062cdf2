<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Help - <bean:write name="statusBean" property="boardName"/></title>
</head>
<body>
<h3>Help</h3>
<ul>
<li><a href="bbs_registerAgree.do">Register</a></li>
<li><a href="bbs_preLogin.do">Log in</a></li>
<li><a href="bbs_lostPass.do">Lost password</a></li>
<li><a href="bbs_lookInfo.do">Grades and rewards</a></li>
<li><a href="bbs_team.do">Team</a></li>
<li><a href="bbs_memberList.do?a=3">Members</a></li>
<li><a href="bbs_lycode.do">Alliance code</a></li>
</ul>
</body>
</html>
