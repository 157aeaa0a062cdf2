<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Confirm</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<p>Delete this reply?</p>
<p><a href="<bean:write name="link"/>">Yes</a> <a href="javascript:history.back()">No</a></p>
<evletor:footer/>
</body>
</html>
