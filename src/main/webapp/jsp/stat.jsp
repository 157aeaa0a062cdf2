<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<html>
<head>
<title>Statistics - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<p>Last refresh: <bean:write name="homePageStatBean" property="lastRefreshTime"/></p>
<evletor:homePageChart chartType="bar"/>
<evletor:footer/>
</body>
</html>
