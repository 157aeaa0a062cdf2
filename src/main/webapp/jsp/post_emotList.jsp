<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Emotions</title></head>
<body>
<table>
<evletor:emotList/>
</table>
<p><a href="javascript:window.close()">Close</a></p>
</body>
</html>
