<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<evletor:changeUserPosition positionFlag="2"/>
<html>
<head>
<title>Members - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<p>
<a href="bbs_memberList.do?a=1">By posts</a> |
<a href="bbs_memberList.do?a=2">Top 15 by posts</a> |
<a href="bbs_memberList.do?a=3">By name</a> |
<a href="bbs_memberList.do?a=4">Newest</a> |
<a href="bbs_memberList.do?a=5">Newest 15</a> |
<a href="bbs_memberList.do?a=6">Banned</a>
</p>
<evletor:memberList/>
<evletor:footer/>
</body>
</html>
