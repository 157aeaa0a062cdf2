<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<html>
<head>
<title>Download - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Download</h3>
<evletor:userQuota/>
<p><a href="bbs_userControlPanel.do?action=searchMyFile">My files</a></p>
<evletor:footer/>
</body>
</html>
