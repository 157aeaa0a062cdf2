<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Statistics</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Statistics</h3>
<html:form action="/bbs_adminStatManager" method="post">
<input type="hidden" name="action" value="<bean:write name="action"/>">
<input type="hidden" name="checkAction" value="yes">
<table>
<logic:equal name="action" value="author">
<tr><td>User name</td><td><input type="text" name="userName" value="<bean:write name="userName" ignore="true"/>"></td></tr>
</logic:equal>
<logic:notEqual name="action" value="register">
<tr><td>Forum</td><td><select name="forumID"><evletor:searchForumList forumID="${statForm.forumID}"/></select></td></tr>
</logic:notEqual>
<tr><td>From (year, month, day)</td><td><html:text property="fromYear" size="4"/> <html:text property="fromMonth" size="2"/> <html:text property="fromDay" size="2"/></td></tr>
<tr><td>Days (0 to 360)</td><td><html:text property="day" size="4"/></td></tr>
</table>
<input type="submit" value="Show">
</html:form>
<logic:present name="homePageYearStat">
<p>Posts: <bean:write name="homePageYearStat" property="postNumber"/>, Topics: <bean:write name="homePageYearStat" property="topicNumber"/>, Replies: <bean:write name="homePageYearStat" property="replyNumber"/>, Elite: <bean:write name="homePageYearStat" property="eliteNumber"/>, Recommended: <bean:write name="homePageYearStat" property="recommendNumber"/></p>
</logic:present>
<logic:present name="map">
<evletor:statChart chartType="bar"/>
</logic:present>
</td></tr></table>
</body>
</html>
