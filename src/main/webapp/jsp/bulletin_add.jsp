<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:parameter id="fid" name="forumID" value="0"/>
<html>
<head><title>Add bulletin</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<form action="bbs_bulletinAdd.do" method="post">
<input type="hidden" name="forumID" value="<bean:write name="fid"/>">
<table>
<tr><td>Title</td><td><input type="text" name="xzbTitle" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="xzbContent" rows="10" cols="70"></textarea></td></tr>
</table>
<input type="submit" value="Add">
</form>
<evletor:footer/>
</body>
</html>
