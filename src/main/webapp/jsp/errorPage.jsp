<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head>
<title>Error</title>
</head>
<body>
<h3>Error</h3>
<html:errors/>
<p><a href="bbs_index.do">Index</a></p>
</body>
</html>
