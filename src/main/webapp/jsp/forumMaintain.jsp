<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head>
<title>Forum closed</title>
</head>
<body>
<h3>The forum is closed</h3>
<logic:present name="maintainReason" scope="request"><p><bean:write name="maintainReason" scope="request" filter="false"/></p></logic:present>
</body>
</html>
