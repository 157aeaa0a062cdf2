<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Edit profile - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Profile saved</h3>
<p><a href="bbs_preUserEdit.do">Edit profile</a> | <a href="bbs_index.do">Index</a></p>
<evletor:footer/>
</body>
</html>
