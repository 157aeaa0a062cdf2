<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Error - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Error</h3>
<html:errors/>
<logic:present name="message" scope="request"><p><bean:write name="message" scope="request"/></p></logic:present>
<p><a href="javascript:history.back()">Back</a> | <a href="bbs_index.do">Index</a></p>
<evletor:footer/>
</body>
</html>
