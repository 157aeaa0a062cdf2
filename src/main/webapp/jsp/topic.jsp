<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<html>
<head>
<title><bean:write name="topicBean" property="title"/> - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
<script type="text/javascript">
var musicUrl = '';
function clicktoaddplayerlist(url) {
  var name = prompt('Music name', url);
  if (name != null) location.href = 'bbs_addPlayerList.do?forumID=<bean:write name="forumBean" property="forumID"/>&musicLink=' + encodeURIComponent(url) + '&musicName=' + encodeURIComponent(name);
}
</script>
</head>
<body>
<evletor:userHeader forumID="${forumBean.forumID}"/>
<p><a href="bbs_index.do"><bean:write name="statusBean" property="boardName"/></a> <bean:write name="forumNavBean" filter="false"/></p>
<p>
<a href="bbs_post.do?action=new&forumID=<bean:write name="forumBean" property="forumID"/>">New topic</a> |
<a href="bbs_post.do?action=reply&forumID=<bean:write name="forumBean" property="forumID"/>&postID=<bean:write name="topicBean" property="postID"/>">Reply</a> |
<a href="bbs_favorite.do?forumID=<bean:write name="forumBean" property="forumID"/>&postID=<bean:write name="topicBean" property="postID"/>">Add to favorites</a> |
<a href="bbs_book.do?forumID=<bean:write name="forumBean" property="forumID"/>&postID=<bean:write name="topicBean" property="postID"/>">Subscribe</a> |
<a href="bbs_cancelBook.do?forumID=<bean:write name="forumBean" property="forumID"/>&postID=<bean:write name="topicBean" property="postID"/>">Unsubscribe</a>
</p>
<p><evletor:weapon/></p>
<evletor:topicList/>
<evletor:forumJump/>
<evletor:footer/>
</body>
</html>
