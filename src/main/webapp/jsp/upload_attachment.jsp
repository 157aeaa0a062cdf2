<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<bean:define id="postAction" name="uploadForm" property="postAction" type="java.lang.String"/>
<bean:define id="postID" name="uploadForm" property="postID" type="java.lang.Integer"/>
<html>
<head><title>Attachments</title></head>
<body>
<evletor:userHeader/>
<html:errors/>
<logic:present name="notPreviousAuthor"><p>You are not the author of this post.</p></logic:present>
<logic:present name="accessary"><p>Post has attachments: <bean:write name="accessary"/></p></logic:present>
<table>
<evletor:userQuota/>
</table>
<logic:present name="uploadListBean">
<table>
<tr><td>File</td><td>Path</td><td>Size</td><td>Date</td><td></td></tr>
<logic:iterate id="upload" name="uploadListBean">
<tr>
<td><a href="bbs_downloadAttachment.do?fileName=<bean:write name="upload" property="filePath"/>" target="_blank"><bean:write name="upload" property="fileRealName"/></a></td>
<td><bean:write name="upload" property="filePath"/></td>
<td><bean:write name="upload" property="fileSize"/></td>
<td><bean:write name="upload" property="uploadDate"/></td>
<td><a href="bbs_upload.do?action=delete&amp;uploadInfoID=<bean:write name="upload" property="uploadInfoID"/>&amp;postAction=<bean:write name="postAction"/>&amp;postID=<bean:write name="postID"/>">Delete</a></td>
</tr>
</logic:iterate>
</table>
</logic:present>
<form action="bbs_upload.do" method="post" enctype="multipart/form-data">
<input type="hidden" name="action" value="new">
<input type="hidden" name="checkAction" value="yes">
<input type="hidden" name="postAction" value="<bean:write name="postAction"/>">
<input type="hidden" name="postID" value="<bean:write name="postID"/>">
<input type="file" name="addMe0"><br>
<input type="file" name="addMe1"><br>
<input type="file" name="addMe2"><br>
<input type="file" name="addMe3"><br>
<input type="file" name="addMe4"><br>
<input type="file" name="addMe5"><br>
<input type="file" name="addMe6"><br>
<input type="file" name="addMe7"><br>
<input type="file" name="addMe8"><br>
<input type="file" name="addMe9"><br>
<input type="submit" value="Upload">
</form>
<p><a href="javascript:window.close()">Close</a></p>
<evletor:footer/>
</body>
</html>
