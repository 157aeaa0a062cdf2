<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Preview</title></head>
<body>
<evletor:userHeader/>
<h3><bean:write name="topicBean" property="title" filter="false"/></h3>
<div><bean:write name="topicBean" property="content" filter="false"/></div>
<evletor:footer/>
</body>
</html>
