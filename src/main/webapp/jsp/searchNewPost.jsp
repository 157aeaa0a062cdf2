<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>New posts - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>New posts</h3>
<form method="get" action="bbs_userControlPanel.do">
<input type="hidden" name="action" value="searchNewPost">
Days: <select name="selectDate">
<option value="0">Since the last visit</option>
<option value="1">1</option><option value="2">2</option><option value="3">3</option>
<option value="4">4</option><option value="5">5</option><option value="6">6</option>
<option value="7">7</option><option value="8">8</option><option value="9">9</option>
</select>
<input type="submit" value="Search">
</form>
<evletor:searchNewPostList searchString="${searchString}"/>
<evletor:footer/>
</body>
</html>
