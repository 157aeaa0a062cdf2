<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="/WEB-INF/evletor.tld" prefix="evletor" %>
<evletor:adminPreLoadEvleTor/>
<html>
<head><title>Reset Caches</title></head>
<body>
<table width="100%"><tr><td width="200" valign="top"><evletor:left/></td><td valign="top">
<h3>Reset Caches</h3>
<form action="bbs_adminResetCacheManager.do" method="post">
<input type="hidden" name="action" value="reset">
<input type="hidden" name="checkAction" value="yes">
<table>
<tr><td><input type="checkbox" name="cacheName" value="admin"></td><td>Admin</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="alliance"></td><td>Alliance</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="announcement"></td><td>Announcement</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="browser"></td><td>Browser</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="bulletin"></td><td>Bulletin</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="catalog"></td><td>Catalog</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="encourage"></td><td>Encourage</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="forum"></td><td>Forum</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="grade"></td><td>Grade</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="group"></td><td>Group</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="icon"></td><td>Icon</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="homePageNewTopic"></td><td>Home page new topic</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="listTopic"></td><td>List topic</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="topTopic"></td><td>Top topic</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="publicStyle"></td><td>Public style</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="boardStatus"></td><td>Board status</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="lastStatus"></td><td>Last status</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="status"></td><td>Status</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="style"></td><td>Style</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="birthdayUser"></td><td>Birthday user</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="onlineUser"></td><td>Online user</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="reserveUser"></td><td>Reserve user</td></tr>
<tr><td><input type="checkbox" name="cacheName" value="optimizeIndexer"></td><td>Optimize indexer</td></tr>
</table>
<input type="submit" value="Reset">
</form>
</td></tr></table>
</body>
</html>
