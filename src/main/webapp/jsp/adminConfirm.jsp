<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head>
<title>Admin center</title>
</head>
<body>
<table width="100%">
<tr>
<td width="180" valign="top"><evletor:left/></td>
<td valign="top">
<h3>Confirm</h3>
<logic:present name="number" scope="request"><p>Number: <bean:write name="number" scope="request"/></p></logic:present>
<p>Are you sure?</p>
<p><a href="<bean:write name="link" scope="request"/>">Yes</a> | <a href="javascript:history.back()">No</a></p>
</td>
</tr>
</table>
</body>
</html>
