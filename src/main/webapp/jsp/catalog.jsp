<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<html>
<head>
<title><bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<p><a href="bbs_index.do">Index</a></p>
<evletor:homePagePost/>
<evletor:online forumID="0"/>
<evletor:forumJump/>
<evletor:footer/>
</body>
</html>
