<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:parameter id="path" name="path" value=""/>
<html>
<head><title>Attachment</title></head>
<body>
<p><a href="<bean:write name="path"/>"><bean:write name="path"/></a></p>
<img src="<bean:write name="path"/>" border="0">
</body>
</html>
