<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head>
<script type="text/javascript">
// The online list of the parent page (its SPAN onlinetr), filled from the rows OnlineAction writes.
var nowForumID = <bean:write name="pageUtils" property="forumID"/>;
function reshow(forumID) {
  var list = parent.document.getElementById('onlinetr');
  if (list) { list.innerHTML = ''; list.style.display = 'none'; }
}
function showonlist(data) {
  var doc = parent.document, list = doc.getElementById('onlinetr');
  if (!list) return;
  var rows = data.split('!*&%');
  for (var i = 0; i < rows.length; i++) {
    if (rows[i].length == 0) continue;
    var f = rows[i].split('&%^$');
    var node;
    if (f[4] == '1') {
      node = doc.createTextNode('Hidden user');
    } else if (f[3] > 0) {
      node = doc.createElement('a');
      node.href = 'bbs_userShow.do?userID=' + f[0];
      node.appendChild(doc.createTextNode(f[1]));
    } else {
      node = doc.createTextNode(f[1]);
    }
    list.appendChild(node);
    list.appendChild(doc.createTextNode(' '));
  }
  list.style.display = '';
}
</script>
</head>
<body>
<bean:write name="onlineBean" filter="false"/>
</body>
</html>
