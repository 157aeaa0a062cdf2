<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<evletor:preLoadEvleTor/>
<html>
<head>
<title>Edit profile - <bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:userHeader/>
<h3>Edit profile</h3>
<html:errors/>
<html:form action="/bbs_userEdit" method="post" enctype="multipart/form-data">
<table>
<tr><td>User name</td><td><bean:write name="userEditForm" property="userName"/></td></tr>
<tr><td>New password (empty: unchanged)</td><td><html:password property="password" maxlength="20" redisplay="false"/></td></tr>
<tr><td>New password again</td><td><html:password property="password2" maxlength="20" redisplay="false"/></td></tr>
<tr><td>Email</td><td><html:text property="email"/></td></tr>
<tr><td>Show email</td><td><html:select property="showEmail"><html:option value="0">No</html:option><html:option value="1">Yes</html:option></html:select></td></tr>
<tr><td>Password question</td><td><html:text property="lostQuestion"/></td></tr>
<tr><td>Password answer</td><td><html:text property="lostAnswer"/></td></tr>
<tr><td>Title</td><td><html:text property="newMemberTitle"/></td></tr>
<tr><td>Social part</td><td><html:text property="newSocialPart"/></td></tr>
<tr><td>Sex</td><td><html:select property="sex"><html:option value="">-</html:option><html:option value="male">Male</html:option><html:option value="feml">Female</html:option></html:select></td></tr>
<tr><td>Education</td><td><html:text property="education"/></td></tr>
<tr><td>Marriage</td><td><html:text property="marry"/></td></tr>
<tr><td>Work</td><td><html:text property="work"/></td></tr>
<tr><td>Birthday (year, month, day)</td><td><html:text property="b_year" size="4"/> <html:text property="b_month" size="2"/> <html:text property="b_day" size="2"/></td></tr>
<tr><td>Zodiac sign</td><td><html:text property="astro"/></td></tr>
<tr><td>Chinese zodiac</td><td><html:text property="usersx"/></td></tr>
<tr><td>Home page</td><td><html:text property="homePage"/></td></tr>
<tr><td>QQ</td><td><html:text property="qq"/></td></tr>
<tr><td>ICQ</td><td><html:text property="icq"/></td></tr>
<tr><td>Country</td><td><html:text property="country"/></td></tr>
<tr><td>Province</td><td><html:text property="province"/></td></tr>
<tr><td>City</td><td><html:text property="city"/></td></tr>
<tr><td>Time difference (hours)</td><td><html:text property="timeDifference" size="3"/></td></tr>
<tr><td>Introduction</td><td><html:textarea property="introdution" rows="4" cols="50"/></td></tr>
<tr><td>Signature</td><td><html:textarea property="signature" rows="4" cols="50"/></td></tr>
<tr><td>Avatar file name</td><td><html:text property="imageName"/></td></tr>
<tr><td>Avatar URL</td><td><html:text property="imageUrl"/></td></tr>
<tr><td>Avatar width, height</td><td><html:text property="imageWidth" size="4"/> <html:text property="imageHeight" size="4"/></td></tr>
<tr><td>Upload avatar</td><td><html:file property="addMe"/></td></tr>
</table>
<html:submit value="Save"/>
</html:form>
<evletor:footer/>
</body>
</html>
