<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<evletor:checkRegisterVisit/>
<evletor:changeUserPosition positionFlag="1"/>
<html>
<head>
<title><bean:write name="statusBean" property="boardName"/></title>
<%@ include file="script.jspf" %>
</head>
<body>
<evletor:ad/>
<evletor:userHeader/>
<evletor:firstAnnouncement forumID="0"/>
<evletor:userLogin/>
<evletor:homePageNewTopic/>
<evletor:homePageStarUser/>
<evletor:homePagePost/>
<evletor:online forumID="0"/>
<logic:equal name="statusBean" property="dispBornEnabled" value="true">
<evletor:birthdayUser/>
</logic:equal>
<evletor:alliance/>
<evletor:boardIcon forumID="0"/>
<evletor:forumJump/>
<evletor:footer/>
</body>
</html>
