<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Search</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<form name="searchForm" action="bbs_search.do" method="post">
<table>
<tr><td>Search for</td><td><input type="text" name="searchString" size="40" value="<bean:write name="searchString"/>"></td></tr>
<tr><td>Search by</td><td><select name="typeOfSearch">
  <option value="1"<logic:equal parameter="typeOfSearch" value="1"> selected</logic:equal>>Keyword</option>
  <option value="0"<logic:equal parameter="typeOfSearch" value="0"> selected</logic:equal>>Author</option>
  <option value="2"<logic:equal parameter="typeOfSearch" value="2"> selected</logic:equal>>Author and keyword</option>
</select></td></tr>
<tr><td>Posts</td><td><select name="typeOfTopic">
  <option value="2"<logic:equal parameter="typeOfTopic" value="2"> selected</logic:equal>>Topics and replies</option>
  <option value="0"<logic:equal parameter="typeOfTopic" value="0"> selected</logic:equal>>Topics</option>
  <option value="1"<logic:equal parameter="typeOfTopic" value="1"> selected</logic:equal>>Replies</option>
</select></td></tr>
<tr><td>Keyword in</td><td><select name="typeOfTitle">
  <option value="2"<logic:equal parameter="typeOfTitle" value="2"> selected</logic:equal>>Title and content</option>
  <option value="0"<logic:equal parameter="typeOfTitle" value="0"> selected</logic:equal>>Title</option>
  <option value="1"<logic:equal parameter="typeOfTitle" value="1"> selected</logic:equal>>Content</option>
</select></td></tr>
<tr><td>Elite</td><td><select name="typeOfElite">
  <option value="0"<logic:equal parameter="typeOfElite" value="0"> selected</logic:equal>>All posts</option>
  <option value="1"<logic:equal parameter="typeOfElite" value="1"> selected</logic:equal>>Elite posts only</option>
</select></td></tr>
<tr><td>Forum</td><td><select name="searchForumID">
  <option value="0">All forums</option>
  <logic:present parameter="searchForumID"><evletor:searchForumList forumID="${param.searchForumID}"/></logic:present>
  <logic:notPresent parameter="searchForumID"><evletor:searchForumList forumID="${param.forumID}"/></logic:notPresent>
</select></td></tr>
<tr><td>Date</td><td><select name="searchDate">
  <option value="0">Any time</option>
  <option value="1">1 day</option>
  <option value="7">7 days</option>
  <option value="30">30 days</option>
  <option value="90">90 days</option>
  <option value="365">365 days</option>
</select> <select name="beforeAfter">
  <option value="after">Within</option>
  <option value="before">Before</option>
</select></td></tr>
</table>
<input type="submit" value="Search">
</form>
<logic:equal parameter="action" value="startsearch">
<script type="text/javascript">document.searchForm.submit();</script>
</logic:equal>
<evletor:footer/>
</body>
</html>
