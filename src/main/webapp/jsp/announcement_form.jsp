<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:parameter id="fid" name="forumID" value="0"/>
<html>
<head><title>Announcement</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<logic:present name="announcementBean">
<form action="bbs_announcementEdit.do" method="post">
<input type="hidden" name="announcementID" value="<bean:write name="announcementBean" property="announcementID"/>">
<input type="hidden" name="forumID" value="<bean:write name="announcementBean" property="forumID"/>">
<table>
<tr><td>Title</td><td><input type="text" name="announcementTitle" size="60" value="<bean:write name="announcementBean" property="announcementTitle" filter="false"/>"></td></tr>
<tr><td>Content</td><td><textarea name="announcementContent" rows="10" cols="70"><bean:write name="announcementBean" property="announcementContent"/></textarea></td></tr>
<tr><td>Filter</td><td><input type="checkbox" name="autoFilter" value="1"> Auto filter</td></tr>
</table>
<input type="submit" value="Save">
</form>
</logic:present>
<logic:notPresent name="announcementBean">
<form action="bbs_announcementAdd.do" method="post">
<input type="hidden" name="forumID" value="<bean:write name="fid"/>">
<table>
<tr><td>Title</td><td><input type="text" name="announcementTitle" size="60"></td></tr>
<tr><td>Content</td><td><textarea name="announcementContent" rows="10" cols="70"></textarea></td></tr>
<tr><td>Filter</td><td><input type="checkbox" name="autoFilter" value="1"> Auto filter</td></tr>
</table>
<input type="submit" value="Add">
</form>
</logic:notPresent>
<evletor:footer/>
</body>
</html>
