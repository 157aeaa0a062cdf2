<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<html>
<head>
<title><bean:write name="forumBean" property="forumName"/> - <bean:write name="statusBean" property="boardName"/></title>
<logic:present name="freshTime"><meta http-equiv="refresh" content="<bean:write name="freshTime"/>"></logic:present>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader forumID="${forumBean.forumID}"/>
<p><a href="bbs_index.do"><bean:write name="statusBean" property="boardName"/></a> <bean:write name="forumNavBean" filter="false"/></p>
<p>
Moderators:
<logic:iterate id="forumAdmin" name="adminListBean">
<a href="bbs_userShow.do?userID=<bean:write name="forumAdmin" property="userID"/>"><bean:write name="forumAdmin" property="userName"/></a>
</logic:iterate>
</p>
<p>Announcement: <evletor:firstAnnouncement forumID="${forumBean.forumID}"/></p>
<logic:present name="bulletinBean">
<p>Bulletin: <b><bean:write name="bulletinBean" property="xzbTitle"/></b>
(<bean:write name="bulletinBean" property="xzbAuthor"/>, <bean:write name="bulletinBean" property="xzbPostAt"/>)<br>
<bean:write name="bulletinBean" property="xzbContent"/></p>
</logic:present>
<evletor:secondaryForum forumID="${forumBean.forumID}"/>
<p>
<a href="bbs_post.do?action=new&forumID=<bean:write name="forumBean" property="forumID"/>">New topic</a> |
<a href="bbs_post.do?action=poll&forumID=<bean:write name="forumBean" property="forumID"/>">New poll</a> |
<a href="bbs_forum.do?forumID=<bean:write name="forumBean" property="forumID"/>&readFlag=1">Elite topics</a> |
<a href="bbs_bulletin.do?forumID=<bean:write name="forumBean" property="forumID"/>">Bulletins</a> |
<a href="bbs_searchInForum.do?forumID=<bean:write name="forumBean" property="forumID"/>&action=1">Unanswered topics</a> |
<a href="bbs_searchInForum.do?forumID=<bean:write name="forumBean" property="forumID"/>&action=2">Topics last posted by others</a>
<logic:equal name="isAdmin" value="true">
| <a href="bbs_forum.do?forumID=<bean:write name="forumBean" property="forumID"/>&readFlag=2">Deleted topics</a>
<logic:notEqual name="forumBean" property="isValidate" value="0">| <a href="bbs_forum.do?forumID=<bean:write name="forumBean" property="forumID"/>&readFlag=3">Topics to validate</a></logic:notEqual>
</logic:equal>
</p>
<evletor:forumList forumID="${forumBean.forumID}" readFlag="${param.readFlag}"/>
<evletor:online forumID="${forumBean.forumID}"/>
<evletor:boardIcon forumID="${forumBean.forumID}"/>
<evletor:forumJump/>
<evletor:footer/>
</body>
</html>
