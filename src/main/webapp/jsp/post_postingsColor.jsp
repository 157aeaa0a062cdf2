<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Title color</title></head>
<body>
<evletor:userHeader forumID="${param.forumID}"/>
<form action="bbs_postings.do" method="post">
<input type="hidden" name="action" value="color">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="forumID" value="<bean:parameter id="forumID" name="forumID" value="0"/><bean:write name="forumID"/>">
<input type="hidden" name="postID" value="<bean:parameter id="postID" name="postID" value="0"/><bean:write name="postID"/>">
<table>
<tr><td>Color</td><td><input type="text" name="color" value="#FF0000"></td></tr>
<tr><td>Style</td><td><select name="boldCode">
  <option value="0">Plain</option>
  <option value="1">Bold</option>
  <option value="2">Italic</option>
  <option value="3">Bold italic</option>
  <option value="4">Underline</option>
  <option value="5">Bold underline</option>
  <option value="6">Italic underline</option>
  <option value="7">Bold italic underline</option>
</select></td></tr>
</table>
<input type="submit" value="Submit">
</form>
<evletor:footer/>
</body>
</html>
