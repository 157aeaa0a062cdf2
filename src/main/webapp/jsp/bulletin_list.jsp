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
<p><a href="bbs_bulletin.do?action=add&amp;forumID=<bean:write name="fid"/>">Add bulletin</a></p>
<logic:present name="bulletinListBean">
<logic:iterate id="bulletin" name="bulletinListBean">
<table>
<tr><td><b><bean:write name="bulletin" property="xzbTitle" filter="false"/></b></td></tr>
<tr><td><bean:write name="bulletin" property="xzbAuthor"/> <bean:write name="bulletin" property="xzbPostAt"/></td></tr>
<tr><td><bean:write name="bulletin" property="xzbContent" filter="false"/></td></tr>
<tr><td><a href="bbs_bulletinDelete.do?forumID=<bean:write name="bulletin" property="forumID"/>&amp;xzbID=<bean:write name="bulletin" property="xzbID"/>">Delete</a></td></tr>
</table>
<hr>
</logic:iterate>
</logic:present>
<evletor:footer/>
</body>
</html>
