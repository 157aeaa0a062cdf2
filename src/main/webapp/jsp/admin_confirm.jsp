<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Confirm</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Confirm</h3>
<logic:present name="number"><p>Topics in the dustbin: <bean:write name="number"/></p></logic:present>
<p>Are you sure?</p>
<p><a href="<bean:write name="link"/>">Yes</a> | <a href="javascript:history.back()">No</a></p>
</td></tr></table>
</body>
</html>
