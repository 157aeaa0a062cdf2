<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Failed</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Failed</h3>
<html:messages id="error"><bean:write name="error"/><br>
</html:messages>
<p><a href="javascript:history.back()">Back</a> | <a href="bbs_adminCenter.do">Admin center</a></p>
</td></tr></table>
</body>
</html>
