<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<evletor:preLoadEvleTor/>
<html>
<head><title>Search results</title></head>
<body>
<evletor:userHeader/>
<logic:present name="searchNewPost">
<evletor:searchNewPostList searchString="${searchString}"/>
</logic:present>
<logic:notPresent name="searchNewPost">
<evletor:searchResultList searchString="${searchString}"/>
</logic:notPresent>
<evletor:footer/>
</body>
</html>
