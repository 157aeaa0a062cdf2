<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:parameter id="fid" name="forumID" value="0"/>
<html>
<head><title>Announcements</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<p><a href="bbs_announcement.do?action=add&amp;forumID=<bean:write name="fid"/>">Add announcement</a></p>
<logic:present name="announcementListBean">
<logic:iterate id="announcement" name="announcementListBean">
<table>
<tr><td><b><bean:write name="announcement" property="announcementTitle" filter="false"/></b></td></tr>
<tr><td><bean:write name="announcement" property="announcementAuthor"/> <bean:write name="announcement" property="announcementPostAt"/></td></tr>
<tr><td><bean:write name="announcement" property="announcementContent" filter="false"/></td></tr>
<tr><td><a href="bbs_announcement.do?action=edit&amp;forumID=<bean:write name="announcement" property="forumID"/>&amp;announcementID=<bean:write name="announcement" property="announcementID"/>">Edit</a>
<a href="bbs_announcementDelete.do?forumID=<bean:write name="announcement" property="forumID"/>&amp;announcementID=<bean:write name="announcement" property="announcementID"/>">Delete</a></td></tr>
</table>
<hr>
</logic:iterate>
</logic:present>
<evletor:footer/>
</body>
</html>
