<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:parameter id="pageAction" name="action" value=""/>
<html>
<head>
<title>Post</title>
<script type="text/javascript">
function smilie(code) { document.postForm.content.value += code; }
</script>
</head>
<body>
<evletor:userHeader forumID="${forumBean.forumID}"/>
<p><bean:write name="forumNavBean" filter="false"/></p>
<html:errors/>
<form name="postForm" action="bbs_postSubmit.do" method="post">
<input type="hidden" name="forumID" value="<bean:write name="forumBean" property="forumID"/>">
<input type="hidden" name="tokenCode" value="<evletor:tokenCode/>">
<logic:equal parameter="action" value="new"><input type="hidden" name="action" value="new"></logic:equal>
<logic:equal parameter="action" value="poll"><input type="hidden" name="action" value="new"></logic:equal>
<logic:equal parameter="action" value="copy"><input type="hidden" name="action" value="copy"><input type="hidden" name="copyNew" value="1"></logic:equal>
<logic:equal parameter="action" value="reply"><input type="hidden" name="action" value="reply"></logic:equal>
<logic:equal parameter="action" value="replyquote"><input type="hidden" name="action" value="reply"></logic:equal>
<logic:equal parameter="action" value="edit"><input type="hidden" name="action" value="edit"></logic:equal>
<logic:present name="topicBean">
  <logic:equal parameter="action" value="replyquote">
    <logic:greaterThan name="topicBean" property="parentID" value="0"><input type="hidden" name="postID" value="<bean:write name="topicBean" property="parentID"/>"></logic:greaterThan>
    <logic:lessEqual name="topicBean" property="parentID" value="0"><input type="hidden" name="postID" value="<bean:write name="topicBean" property="postID"/>"></logic:lessEqual>
  </logic:equal>
  <logic:notEqual parameter="action" value="replyquote"><input type="hidden" name="postID" value="<bean:write name="topicBean" property="postID"/>"></logic:notEqual>
</logic:present>
<logic:notPresent name="topicBean"><logic:equal parameter="action" value="reply"><input type="hidden" name="postID" value="<bean:parameter id="replyPostID" name="postID" value="0"/><bean:write name="replyPostID"/>"></logic:equal></logic:notPresent>
<logic:notEqual parameter="action" value="edit"><input type="hidden" name="updateAttachment" value="1"></logic:notEqual>
<table>
<tr><td>Title</td><td><input type="text" name="title" size="60" value="<logic:present name="topicBean"><logic:notEqual parameter="action" value="reply"><logic:notEqual parameter="action" value="replyquote"><bean:write name="topicBean" property="title" filter="false"/></logic:notEqual></logic:notEqual></logic:present><logic:notPresent name="topicBean"><logic:present name="postForm"><bean:write name="postForm" property="title"/></logic:present></logic:notPresent>"></td></tr>
<tr><td>Title image</td><td><input type="text" name="titleImage" value="<logic:present name="topicBean"><bean:write name="topicBean" property="titleImage"/></logic:present>"></td></tr>
<tr><td>Content</td><td><textarea name="content" rows="15" cols="70"><logic:present name="topicBean"><logic:notEqual parameter="action" value="reply"><bean:write name="topicBean" property="content"/></logic:notEqual></logic:present><logic:notPresent name="topicBean"><logic:present name="postForm"><bean:write name="postForm" property="content"/></logic:present></logic:notPresent></textarea>
<br><a href="bbs_emotList.do" target="_blank">Emotions</a></td></tr>
<logic:equal parameter="action" value="poll">
<tr><td>Poll items (one a line)</td><td><textarea name="pollContent" rows="6" cols="70"></textarea></td></tr>
<tr><td>Poll type</td><td><select name="pollOption">
  <option value="1">Single choice</option>
  <option value="2">Multiple choice</option>
  <option value="3">Single choice, voters hidden</option>
  <option value="4">Multiple choice, voters hidden</option>
</select></td></tr>
<tr><td>Choices</td><td><select name="voteConditionCompare">
  <option value="0">Any number</option>
  <option value="1">More than</option>
  <option value="2">Exactly</option>
  <option value="-1">Fewer than</option>
</select> <input type="text" name="voteConditionNumber" size="3" value="0"></td></tr>
</logic:equal>
<logic:present name="voteListBean">
<tr><td>Poll items</td><td>
  <logic:iterate id="vote" name="voteListBean">
    <bean:write name="vote" property="voteTitle"/> (<bean:write name="vote" property="voteNumber"/>)
    <a href="bbs_pollAdmin.do?action=edit&amp;voteID=<bean:write name="vote" property="voteID"/>&amp;forumID=<bean:write name="forumBean" property="forumID"/>&amp;postID=<bean:write name="vote" property="postID"/>">Edit</a>
    <a href="bbs_pollAdmin.do?action=delete&amp;voteID=<bean:write name="vote" property="voteID"/>&amp;forumID=<bean:write name="forumBean" property="forumID"/>&amp;postID=<bean:write name="vote" property="postID"/>">Delete</a>
    <br>
  </logic:iterate>
  <logic:iterate id="vote" name="voteListBean" length="1"><a href="bbs_pollAdmin.do?action=add&amp;voteID=<bean:write name="vote" property="voteID"/>&amp;forumID=<bean:write name="forumBean" property="forumID"/>&amp;postID=<bean:write name="vote" property="postID"/>">Add item</a></logic:iterate>
</td></tr>
<tr><td>Poll type</td><td><select name="pollOption">
  <option value="1">Single choice</option>
  <option value="2"${topicBean.vote == '2' ? ' selected' : ''}>Multiple choice</option>
  <option value="3"${topicBean.vote == '3' ? ' selected' : ''}>Single choice, voters hidden</option>
  <option value="4"${topicBean.vote == '4' ? ' selected' : ''}>Multiple choice, voters hidden</option>
</select></td></tr>
<tr><td>Choices</td><td><select name="voteConditionCompare">
  <option value="0">Any number</option>
  <option value="1"${topicBean.voteCondition > 0 && topicBean.voteCondition <= 60 ? ' selected' : ''}>More than</option>
  <option value="2"${topicBean.voteCondition > 60 ? ' selected' : ''}>Exactly</option>
  <option value="-1"${topicBean.voteCondition < 0 ? ' selected' : ''}>Fewer than</option>
</select> <input type="text" name="voteConditionNumber" size="3" value="${topicBean.voteCondition > 60 ? topicBean.voteCondition - 60 : (topicBean.voteCondition < 0 ? -topicBean.voteCondition : topicBean.voteCondition)}"></td></tr>
</logic:present>
<tr><td>Who can view</td><td><select name="viewMode">
  <option value="0">Everyone</option>
  <option value="1"${param.action == 'edit' && topicBean.viewMode == 1 ? ' selected' : ''}>Registered users</option>
  <option value="2"${param.action == 'edit' && topicBean.viewMode == 2 ? ' selected' : ''}>Users who replied</option>
  <option value="3"${param.action == 'edit' && topicBean.viewMode == 3 ? ' selected' : ''}>Moderators</option>
  <option value="4"${param.action == 'edit' && topicBean.viewMode == 4 ? ' selected' : ''}>Users with experience of at least</option>
  <option value="5"${param.action == 'edit' && topicBean.viewMode == 5 ? ' selected' : ''}>Users with mark of at least</option>
  <option value="6"${param.action == 'edit' && topicBean.viewMode == 6 ? ' selected' : ''}>Users who buy it for</option>
</select> <input type="text" name="viewNumber" size="6" value="${param.action == 'edit' ? topicBean.viewNumber : 0}"></td></tr>
<logic:equal name="forumBean" property="htmlStat" value="1">
<tr><td>HTML</td><td><input type="checkbox" name="htmlSupport" value="1"> Allow HTML</td></tr>
</logic:equal>
<tr><td>Filter</td><td><input type="checkbox" name="autoFilter" value="1"> Auto filter</td></tr>
<logic:equal name="emailBean" property="emailReplyEnabled" value="true">
<tr><td>Subscribe</td><td><input type="checkbox" name="isBook" value="1"<logic:present name="topicBean"><logic:equal name="topicBean" property="isBook" value="1"> checked</logic:equal></logic:present>> Email me replies</td></tr>
</logic:equal>
<tr><td>Attachments</td><td><select name="accessary">
  <option value="0">No</option>
  <option value="1"<logic:present name="topicBean"><logic:equal parameter="action" value="edit"><logic:equal name="topicBean" property="accessary" value="1"> selected</logic:equal></logic:equal></logic:present>>Yes</option>
</select>
File <input type="text" name="accessaryName" value="<logic:present name="topicBean"><logic:equal parameter="action" value="edit"><bean:write name="topicBean" property="accessaryName" ignore="true"/></logic:equal></logic:present>">
<a href="bbs_upload.do?postAction=<bean:write name="pageAction"/>&amp;postID=<logic:present name="topicBean"><bean:write name="topicBean" property="postID"/></logic:present>" target="_blank">Upload files</a></td></tr>
</table>
<input type="submit" value="Submit">
<input type="submit" value="Preview" formaction="bbs_postPreview.do" formtarget="_blank">
</form>
<evletor:footer/>
</body>
</html>
