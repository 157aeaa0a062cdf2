// Shows the new-message layer (#epop) that the login box and list tags write, with the count they set.
var epop = document.getElementById('epop');
if (epop) {
  epop.innerHTML = "<a href=\"javascript:openScript('bbs_messageInbox.do',550,400)\">New messages: " + newMsgNumber + "</a>";
  epop.style.visibility = 'visible';
}
