<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Warm Grades</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Warm Grades</h3>
<form action="bbs_adminGradeManager.do" method="post">
<input type="hidden" name="action" value="warm">
<input type="hidden" name="checkAction" value="yes">
<table>
<% for (int i = 1; i <= 10; i++) {
     net.evletor.grade.bean.IGrade warm = net.evletor.grade.cache.GradeWarmCache.getInstance().getGrade(i); %>
<tr><td>Grade <%= i %></td><td>Name <input type="text" name="mName<%= i %>" value="<%= warm.getMName() == null ? "" : org.apache.struts.util.ResponseUtils.filter(warm.getMName()) %>"> Warm index <input type="text" size="6" name="mPostMark<%= i %>" value="<%= warm.getMPostMark() %>"></td></tr>
<% } %>
</table>
<input type="submit" value="Save">
</form>
</td></tr></table>
</body>
</html>
