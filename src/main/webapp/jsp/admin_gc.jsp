<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Memory</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Memory</h3>
<logic:present name="connectionStatus"><p>Connection pool: <bean:write name="connectionStatus"/></p>
<p><a href="bbs_adminGcManager.do?action=start&amp;checkAction=pool">Reset the connection pool</a></p></logic:present>
<p><a href="bbs_adminGcManager.do?action=start&amp;checkAction=gc">Run the garbage collector</a></p>
</td></tr></table>
</body>
</html>
