<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:parameter id="fid" name="forumID" value="0"/>
<html>
<head><title>Bulletins</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<p>Done.</p>
<p><a href="bbs_bulletin.do?forumID=<bean:write name="fid"/>">Bulletins</a></p>
<logic:notEqual name="fid" value="0"><p><a href="bbs_forum.do?forumID=<bean:write name="fid"/>">Back to the forum</a></p></logic:notEqual>
<evletor:footer/>
</body>
</html>
