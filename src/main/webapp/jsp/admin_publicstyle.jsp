<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Public Style</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Public Style</h3>
<form action="bbs_adminPublicStyleManager.do" method="post">
<input type="hidden" name="action" value="edit">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td>Max threads</td><td><input type="text" name="maxThreads" value="<bean:write name="publicStyleBean" property="maxThreads" ignore="true"/>"></td></tr>
<tr><td>Max topics</td><td><input type="text" name="maxTopics" value="<bean:write name="publicStyleBean" property="maxTopics" ignore="true"/>"></td></tr>
<tr><td>Hot topic mark</td><td><input type="text" name="hotTopicMark" value="<bean:write name="publicStyleBean" property="hotTopicMark" ignore="true"/>"></td></tr>
<tr><td>Hot poll mark</td><td><input type="text" name="hotPollMark" value="<bean:write name="publicStyleBean" property="hotPollMark" ignore="true"/>"></td></tr>
<tr><td>Max post icon width</td><td><input type="text" name="maxPostIconWidth" value="<bean:write name="publicStyleBean" property="maxPostIconWidth" ignore="true"/>"></td></tr>
<tr><td>Max post icon height</td><td><input type="text" name="maxPostIconHeight" value="<bean:write name="publicStyleBean" property="maxPostIconHeight" ignore="true"/>"></td></tr>
<tr><td>Default width</td><td><input type="text" name="defaultWidth" value="<bean:write name="publicStyleBean" property="defaultWidth" ignore="true"/>"></td></tr>
<tr><td>Default height</td><td><input type="text" name="defaultHeight" value="<bean:write name="publicStyleBean" property="defaultHeight" ignore="true"/>"></td></tr>
<tr><td>Default smile width</td><td><input type="text" name="defaultSmileWidth" value="<bean:write name="publicStyleBean" property="defaultSmileWidth" ignore="true"/>"></td></tr>
<tr><td>Default smile height</td><td><input type="text" name="defaultSmileHeight" value="<bean:write name="publicStyleBean" property="defaultSmileHeight" ignore="true"/>"></td></tr>
<tr><td>Max smail</td><td><input type="text" name="maxSmail" value="<bean:write name="publicStyleBean" property="maxSmail" ignore="true"/>"></td></tr>
<tr><td>Max list post</td><td><input type="text" name="maxListPost" value="<bean:write name="publicStyleBean" property="maxListPost" ignore="true"/>"></td></tr>
<tr><td>Max top topic</td><td><input type="text" name="maxTopTopic" value="<bean:write name="publicStyleBean" property="maxTopTopic" ignore="true"/>"></td></tr>
<tr><td>Max save post</td><td><input type="text" name="maxSavePost" value="<bean:write name="publicStyleBean" property="maxSavePost" ignore="true"/>"></td></tr>
<tr><td>Max sign line</td><td><input type="text" name="maxSignLine" value="<bean:write name="publicStyleBean" property="maxSignLine" ignore="true"/>"></td></tr>
<tr><td>Max sign length</td><td><input type="text" name="maxSignLength" value="<bean:write name="publicStyleBean" property="maxSignLength" ignore="true"/>"></td></tr>
<tr><td>Max ins line</td><td><input type="text" name="maxInsLine" value="<bean:write name="publicStyleBean" property="maxInsLine" ignore="true"/>"></td></tr>
<tr><td>Max ins length</td><td><input type="text" name="maxInsLength" value="<bean:write name="publicStyleBean" property="maxInsLength" ignore="true"/>"></td></tr>
<tr><td>Image view number</td><td><input type="text" name="imageViewNumber" value="<bean:write name="publicStyleBean" property="imageViewNumber" ignore="true"/>"></td></tr>
<tr><td>Lines per page</td><td><input type="text" name="linesPerPage" value="<bean:write name="publicStyleBean" property="linesPerPage" ignore="true"/>"></td></tr>
<tr><td>Max poll item</td><td><input type="text" name="maxPollItem" value="<bean:write name="publicStyleBean" property="maxPollItem" ignore="true"/>"></td></tr>
<tr><td>Para space</td><td><input type="text" name="paraSpace" value="<bean:write name="publicStyleBean" property="paraSpace" ignore="true"/>"></td></tr>
<tr><td>Word space</td><td><input type="text" name="wordSpace" value="<bean:write name="publicStyleBean" property="wordSpace" ignore="true"/>"></td></tr>
<tr><td>Cinoption</td><td><input type="text" name="cinoption" value="<bean:write name="publicStyleBean" property="cinoption" ignore="true"/>"></td></tr>
<tr><td>Time to show</td><td><input type="text" name="timeToShow" value="<bean:write name="publicStyleBean" property="timeToShow" ignore="true"/>"></td></tr>
<tr><td>Member gone</td><td><input type="text" name="memberGone" value="<bean:write name="publicStyleBean" property="memberGone" ignore="true"/>"></td></tr>
<tr><td>Max post report</td><td><input type="text" name="maxPostReport" value="<bean:write name="publicStyleBean" property="maxPostReport" ignore="true"/>"></td></tr>
<tr><td>Log del max</td><td><input type="text" name="logDelMax" value="<bean:write name="publicStyleBean" property="logDelMax" ignore="true"/>"></td></tr>
<tr><td>Max del one day</td><td><input type="text" name="maxDelOneDay" value="<bean:write name="publicStyleBean" property="maxDelOneDay" ignore="true"/>"></td></tr>
<tr><td>New refers</td><td><input type="text" name="newRefers" value="<bean:write name="publicStyleBean" property="newRefers" ignore="true"/>"></td></tr>
<tr><td>New mark time</td><td><input type="text" name="newMarkTime" value="<bean:write name="publicStyleBean" property="newMarkTime" ignore="true"/>"></td></tr>
<tr><td>Ban fresh time</td><td><input type="text" name="banFreshTime" value="<bean:write name="publicStyleBean" property="banFreshTime" ignore="true"/>"></td></tr>
<tr><td>Auto fresh time</td><td><input type="text" name="autoFreshTime" value="<bean:write name="publicStyleBean" property="autoFreshTime" ignore="true"/>"></td></tr>
<tr><td>Infos open</td><td><input type="text" name="infosOpen" value="<bean:write name="publicStyleBean" property="infosOpen" ignore="true"/>"></td></tr>
<tr><td>Default user group</td><td><select name="defaultUserGroupID"><evletor:group defaultGroupID="${publicStyleBean.defaultUserGroupID}"/></select></td></tr>
<tr><td>Default guest group</td><td><select name="defaultGuestGroupID"><evletor:group defaultGroupID="${publicStyleBean.defaultGuestGroupID}"/></select></td></tr>
<tr><td>Arraw post pic</td><td><input type="text" name="arrawPostPic" value="<bean:write name="publicStyleBean" property="arrawPostPic" ignore="true"/>"></td></tr>
<tr><td>Arraw post font size</td><td><input type="text" name="arrawPostFontSize" value="<bean:write name="publicStyleBean" property="arrawPostFontSize" ignore="true"/>"></td></tr>
<tr><td>Arraw post flash</td><td><input type="text" name="arrawPostFlash" value="<bean:write name="publicStyleBean" property="arrawPostFlash" ignore="true"/>"></td></tr>
<tr><td>Arraw post media</td><td><input type="text" name="arrawPostMedia" value="<bean:write name="publicStyleBean" property="arrawPostMedia" ignore="true"/>"></td></tr>
<tr><td>Arraw post sound</td><td><input type="text" name="arrawPostSound" value="<bean:write name="publicStyleBean" property="arrawPostSound" ignore="true"/>"></td></tr>
<tr><td>Board disp sign</td><td><input type="text" name="boardDispSign" value="<bean:write name="publicStyleBean" property="boardDispSign" ignore="true"/>"></td></tr>
<tr><td>Arraw sign pic</td><td><input type="text" name="arrawSignPic" value="<bean:write name="publicStyleBean" property="arrawSignPic" ignore="true"/>"></td></tr>
<tr><td>Arraw sign font size</td><td><input type="text" name="arrawSignFontSize" value="<bean:write name="publicStyleBean" property="arrawSignFontSize" ignore="true"/>"></td></tr>
<tr><td>Arraw sign flash</td><td><input type="text" name="arrawSignFlash" value="<bean:write name="publicStyleBean" property="arrawSignFlash" ignore="true"/>"></td></tr>
<tr><td>Arraw sign media</td><td><input type="text" name="arrawSignMedia" value="<bean:write name="publicStyleBean" property="arrawSignMedia" ignore="true"/>"></td></tr>
<tr><td>Arraw sign sound</td><td><input type="text" name="arrawSignSound" value="<bean:write name="publicStyleBean" property="arrawSignSound" ignore="true"/>"></td></tr>
<tr><td>Page change</td><td><input type="text" name="pageChange" value="<bean:write name="publicStyleBean" property="pageChange" ignore="true"/>"></td></tr>
<tr><td>No self</td><td><input type="text" name="noSelf" value="<bean:write name="publicStyleBean" property="noSelf" ignore="true"/>"></td></tr>
<tr><td>Show skin</td><td><input type="text" name="showSkin" value="<bean:write name="publicStyleBean" property="showSkin" ignore="true"/>"></td></tr>
<tr><td>Announce move</td><td><input type="text" name="announceMove" value="<bean:write name="publicStyleBean" property="announceMove" ignore="true"/>"></td></tr>
<tr><td>New msg pop</td><td><input type="text" name="newMsgPop" value="<bean:write name="publicStyleBean" property="newMsgPop" ignore="true"/>"></td></tr>
<tr><td>Xzb open</td><td><input type="text" name="xzbOpen" value="<bean:write name="publicStyleBean" property="xzbOpen" ignore="true"/>"></td></tr>
<tr><td>Stats open</td><td><input type="text" name="statsOpen" value="<bean:write name="publicStyleBean" property="statsOpen" ignore="true"/>"></td></tr>
<tr><td>Search open</td><td><input type="text" name="searchOpen" value="<bean:write name="publicStyleBean" property="searchOpen" ignore="true"/>"></td></tr>
<tr><td>Reg access</td><td><input type="text" name="regAccess" value="<bean:write name="publicStyleBean" property="regAccess" ignore="true"/>"></td></tr>
<tr><td>Private IP</td><td><input type="text" name="pvtIp" value="<bean:write name="publicStyleBean" property="pvtIP" ignore="true"/>"></td></tr>
<tr><td>Super moderators see IPs</td><td><input type="text" name="smoCanSeeIp" value="<bean:write name="publicStyleBean" property="smoCanSeeIP" ignore="true"/>"></td></tr>
<tr><td>Arrow upload</td><td><input type="text" name="arrowUpload" value="<bean:write name="publicStyleBean" property="arrowUpload" ignore="true"/>"></td></tr>
<tr><td>Allow attachment</td><td><input type="text" name="allowAttachment" value="<bean:write name="publicStyleBean" property="allowAttachment" ignore="true"/>"></td></tr>
<tr><td>Arrow ava upload</td><td><input type="text" name="arrowAvaUpload" value="<bean:write name="publicStyleBean" property="arrowAvaUpload" ignore="true"/>"></td></tr>
<tr><td>Arrow user del</td><td><input type="text" name="arrowUserDel" value="<bean:write name="publicStyleBean" property="arrowUserDel" ignore="true"/>"></td></tr>
<tr><td>Quote mode</td><td><input type="text" name="quoteMode" value="<bean:write name="publicStyleBean" property="quoteMode" ignore="true"/>"></td></tr>
<tr><td>Online view</td><td><input type="text" name="onlineView" value="<bean:write name="publicStyleBean" property="onlineView" ignore="true"/>"></td></tr>
<tr><td>Adv post</td><td><input type="text" name="advPost" value="<bean:write name="publicStyleBean" property="advPost" ignore="true"/>"></td></tr>
<tr><td>Send welcome message</td><td><input type="text" name="sendWelcomeMessage" value="<bean:write name="publicStyleBean" property="sendWelcomeMessage" ignore="true"/>"></td></tr>
<tr><td>Sort all topic</td><td><input type="text" name="sortAllTopic" value="<bean:write name="publicStyleBean" property="sortAllTopic" ignore="true"/>"></td></tr>
<tr><td>Refresh forum</td><td><input type="text" name="refreshForum" value="<bean:write name="publicStyleBean" property="refreshForum" ignore="true"/>"></td></tr>
<tr><td>Move topic name</td><td><input type="text" name="moveTopicName" value="<bean:write name="publicStyleBean" property="moveTopicName" ignore="true"/>"></td></tr>
<tr><td>Edit user title self</td><td><input type="text" name="editUserTitleSelf" value="<bean:write name="publicStyleBean" property="editUserTitleSelf" ignore="true"/>"></td></tr>
<tr><td>Edit jhmp self</td><td><input type="text" name="editJhmpSelf" value="<bean:write name="publicStyleBean" property="editJhmpSelf" ignore="true"/>"></td></tr>
<tr><td>Disp quick reply</td><td><input type="text" name="dispQuickReply" value="<bean:write name="publicStyleBean" property="dispQuickReply" ignore="true"/>"></td></tr>
<tr><td>Disp view</td><td><input type="text" name="dispView" value="<bean:write name="publicStyleBean" property="dispView" ignore="true"/>"></td></tr>
<tr><td>Chk before</td><td><input type="text" name="chkBefore" value="<bean:write name="publicStyleBean" property="chkBefore" ignore="true"/>"></td></tr>
<tr><td>Delete type</td><td><input type="text" name="deleteType" value="<bean:write name="publicStyleBean" property="deleteType" ignore="true"/>"></td></tr>
<tr><td>Board logo</td><td><input type="text" name="boardLogo" value="<bean:write name="publicStyleBean" property="boardLogo" ignore="true"/>"></td></tr>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
