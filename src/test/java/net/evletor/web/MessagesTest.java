/*
 * Exercises private messages, announcements and bulletins through real page requests. Each
 * `Browser` is a separate visitor with its own cookies. Each test registers fresh members through
 * `Browser.newMember`, so titles, counts and rows belong to that test alone. Results are checked
 * both on the pages and in database rows read with `Forum.query`. A sent message is stored as two
 * rows addressed to the receiver: operation `get` for the receiver's inbox and operation `send`
 * for the sender's outbox. Announcements and bulletins are tested on forum 1.
 */
package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** Private messages, the moderators' announcements and the bulletins. */
public class MessagesTest {
  @BeforeClass
  public static void start() throws Exception {
    // `Forum.start` returns at once when another test class has already started the forum.
    Forum.start();
  }

  /** The new-message count in the login box of the index page. */
  private static int newMessages(Browser browser) throws Exception {
    String page = browser.get("bbs_index.do");
    // With DOTALL, finds the first `New messages</a>` and then, lazily, the first `:
    // <b>digits</b>` after it.
    Matcher count = Pattern.compile("New messages</a>.*?: <b>(\\d+)</b>", Pattern.DOTALL).matcher(page);
    assertTrue(page, count.find());
    return Integer.parseInt(count.group(1));
  }

  private static String send(Browser from, String to, String title, String message) throws Exception {
    // Posts straight to the send action without loading the form; `saveOutbox` 1 goes with the
    // `send` row that the delete test later finds.
    return from.post("bbs_messageSend.do", "msgToName", to, "msgTitle", title, "msgMessage", message,
        "saveOutbox", "1");
  }

  private static String msgID(String to, String title, String operation) throws Exception {
    // Returns the first matching id, or null when none matches; the title is unique only because
    // the members are fresh.
    return Forum.query("select id from evletor_webqq where toname='" + to + "' and title='" + title
        + "' and operation='" + operation + "'");
  }

  @Test
  public void sentMessageShowsInTheReceiversInboxAndTheSendersOutbox() throws Exception {
    String alice = Browser.newMember("pm"), bob = Browser.newMember("pm");
    Browser a = Browser.member(alice), b = Browser.member(bob);
    String form = a.get("bbs_preMessageSend.do?msgToName=" + bob);
    // The send form fills in the recipient taken from the query string.
    assertTrue(form, form.contains("name=\"msgToName\" value=\"" + bob + "\""));
    String page = send(a, bob, "Lunch", "At noon?");
    assertTrue(page, page.contains("Your message to " + bob + " has been sent."));
    // Exactly one unread `get` row links these two members.
    assertEquals("1", Forum.query("select count(*) from evletor_webqq where fromname='" + alice
        + "' and toname='" + bob + "' and operation='get' and viewed='0'"));
    page = b.get("bbs_messageInbox.do");
    assertTrue(page, page.contains(">Lunch</a>") && page.contains(alice));
    // Also checks that every image and script the inbox names answers 200.
    b.assertSourcesServed(page);
    page = a.get("bbs_messageOutbox.do");
    assertTrue(page, page.contains(">Lunch</a>") && page.contains(bob));
  }

  @Test
  public void readingAMessageMarksItReadAndLowersTheHeaderCount() throws Exception {
    String alice = Browser.newMember("pm"), bob = Browser.newMember("pm");
    Browser a = Browser.member(alice), b = Browser.member(bob);
    send(a, bob, "Hello", "Hi there");
    // Counted after sending, so the count includes the new message; reading it must lower the
    // count by exactly one.
    int before = newMessages(b);
    String id = msgID(bob, "Hello", "get");
    String page = b.get("bbs_messageRead.do?action=inbox&msgID=" + id);
    assertTrue(page, page.contains("Hi there") && page.contains(alice));
    assertEquals("1", Forum.query("select viewed from evletor_webqq where id=" + id));
    assertEquals(before - 1, newMessages(b));
    b.assertSourcesServed(b.get("bbs_messageInbox.do"));
  }

  @Test
  public void replyQuotesAndForwardPrefixesTheMessage() throws Exception {
    String alice = Browser.newMember("pm"), bob = Browser.newMember("pm");
    Browser a = Browser.member(alice), b = Browser.member(bob);
    send(a, bob, "Plan", "line one\nline two");
    String id = msgID(bob, "Plan", "get");
    String page = b.get("bbs_preMessageSend.do?action=reply&isQuote=true&msgID=" + id);
    assertTrue(page, page.contains("name=\"msgToName\" value=\"" + alice + "\""));
    // Quoting puts a fullwidth greater-than sign before each line and keeps the newline; the title
    // gets `Re:` with no space.
    assertTrue(page, page.contains("value=\"Re:Plan\"") && page.contains("＞line one\n＞line two"));
    page = b.get("bbs_preMessageSend.do?action=feedBack&msgID=" + id);
    // The `feedBack` action forwards: title prefix `Fw:`, and the body opens with `Forwarded
    // message:`.
    assertTrue(page, page.contains("value=\"Fw:Plan\"") && page.contains("Forwarded message:\nline one"));
  }

  @Test
  public void markAllReadClearsTheNewMessages() throws Exception {
    String alice = Browser.newMember("pm"), bob = Browser.newMember("pm");
    Browser a = Browser.member(alice), b = Browser.member(bob);
    send(a, bob, "One", "1");
    send(a, bob, "Two", "2");
    // At least two rather than exactly two, so the check holds if the fresh member also has other
    // unread messages.
    assertTrue(newMessages(b) >= 2);
    // A plain GET to the mark action sets every one of the member's received messages to read.
    b.get("bbs_messageMark.do");
    assertEquals("0", Forum.query("select count(*) from evletor_webqq where toname='" + bob
        + "' and operation='get' and viewed='0'"));
    assertEquals(0, newMessages(b));
  }

  @Test
  public void deleteRemovesMessagesFromInboxAndOutbox() throws Exception {
    String alice = Browser.newMember("pm"), bob = Browser.newMember("pm");
    Browser a = Browser.member(alice), b = Browser.member(bob);
    send(a, bob, "Gone", "soon");
    String id = msgID(bob, "Gone", "get");
    b.get("bbs_messageDelete.do?action=inbox&msgID=" + id);
    assertEquals("0", Forum.query("select count(*) from evletor_webqq where toname='" + bob
        + "' and title='Gone' and operation='get'"));
    assertFalse(b.get("bbs_messageInbox.do").contains(">Gone</a>"));
    // Reading a deleted id shows the same text as reading an id that never existed.
    String page = b.get("bbs_messageRead.do?action=inbox&msgID=" + id);
    assertTrue(page, page.contains("The message does not exist or has been deleted."));
    // The outbox delete uses the `send` row's id; once it is gone, no row from the sender remains.
    a.get("bbs_messageDelete.do?action=outbox&msgID=" + msgID(bob, "Gone", "send"));
    assertEquals("0", Forum.query("select count(*) from evletor_webqq where fromname='" + alice + "'"));
    // Inbox delete with `msgID` 0; the test expects no row addressed to the receiver afterwards.
    b.get("bbs_messageDelete.do?action=inbox&msgID=0");
    assertEquals("0", Forum.query("select count(*) from evletor_webqq where toname='" + bob + "'"));
  }

  @Test
  public void messageToAMissingUserShowsItsMessage() throws Exception {
    // A `Forum.unique` name is never registered, so the recipient cannot exist.
    String page = send(Browser.member(Browser.newMember("pm")), Forum.unique("nobody"), "Hello", "Anyone?");
    assertTrue(page, page.contains("The user does not exist."));
  }

  @Test
  public void sendFormRefusesAnEmptyRecipientOrTitle() throws Exception {
    Browser a = Browser.member(Browser.newMember("pm"));
    String page = send(a, "", "Hello", "text");
    assertTrue(page, page.contains("Please enter a user name."));
    // `admin` always exists, so only the empty title can cause the refusal.
    page = send(a, "admin", "", "text");
    assertTrue(page, page.contains("Please enter a title."));
  }

  @Test
  public void guestsAndOtherUsersCannotReachSomeonesMessages() throws Exception {
    // A new `Browser` has no cookies and so is a guest.
    String page = new Browser().get("bbs_messageInbox.do");
    assertTrue(page, page.contains("Only registered members can view this."));
    String alice = Browser.newMember("pm"), bob = Browser.newMember("pm");
    Browser a = Browser.member(alice);
    Browser.member(bob);
    send(a, bob, "Private", "secret");
    // A third member asking to delete someone else's message gets the same text as for a missing
    // message.
    page = Browser.member(Browser.newMember("pm")).get("bbs_messageDelete.do?action=inbox&msgID=" + msgID(bob, "Private", "get"));
    assertTrue(page, page.contains("The message does not exist or has been deleted."));
  }

  @Test
  public void announcementIsAddedShownEditedAndDeleted() throws Exception {
    Browser admin = Browser.admin();
    String form = admin.get("bbs_announcement.do?action=add&forumID=1");
    assertTrue(form, form.contains("action=\"bbs_announcementAdd.do\""));
    // Posts straight to the add action; the new id is then read from the table by its title.
    admin.post("bbs_announcementAdd.do", "forumID", "1", "announcementTitle", "Quiet week",
        "announcementContent", "No meetings");
    String id = Forum.query("select id from evletor_announcement where title='Quiet week'");
    assertTrue(admin.get("bbs_announcement.do?forumID=1").contains("No meetings"));
    String page = admin.get("bbs_forum.do?forumID=1");
    // The forum page lists the announcement title directly before `</a></b>[`.
    assertTrue(page, page.contains("Quiet week</a></b>["));
    form = admin.get("bbs_announcement.do?action=edit&forumID=1&announcementID=" + id);
    assertTrue(form, form.contains("value=\"Quiet week\""));
    admin.post("bbs_announcementEdit.do", "forumID", "1", "announcementID", id, "announcementTitle", "Busy week",
        "announcementContent", "Meetings daily");
    assertEquals("Busy week", Forum.query("select title from evletor_announcement where id=" + id));
    assertTrue(admin.get("bbs_announcement.do?forumID=1").contains("Meetings daily"));
    // Deletion is a plain GET; the row and the listing must both be gone afterwards.
    admin.get("bbs_announcementDelete.do?forumID=1&announcementID=" + id);
    assertEquals("0", Forum.query("select count(*) from evletor_announcement where id=" + id));
    assertFalse(admin.get("bbs_announcement.do?forumID=1").contains("Busy week"));
  }

  @Test
  public void announcementRulesShowTheirMessages() throws Exception {
    // The order of checks covers the guest, then a plain member, then an admin with an empty
    // title, then an id (99999) taken as missing.
    String page = new Browser().get("bbs_announcement.do?action=add&forumID=1");
    assertTrue(page, page.contains("Please log in first."));
    page = Browser.member(Browser.newMember("pm")).post("bbs_announcementAdd.do", "forumID", "1", "announcementTitle", "Mine",
        "announcementContent", "text");
    assertTrue(page, page.contains("You have no permission to do this, or the request is invalid."));
    Browser admin = Browser.admin();
    page = admin.post("bbs_announcementAdd.do", "forumID", "1", "announcementTitle", "",
        "announcementContent", "text");
    assertTrue(page, page.contains("Title is required."));
    page = admin.get("bbs_announcementDelete.do?forumID=1&announcementID=99999");
    assertTrue(page, page.contains("The announcement does not exist."));
  }

  @Test
  public void bulletinIsAddedListedAndDeleted() throws Exception {
    Browser b = Browser.member(Browser.newMember("pm"));
    String form = b.get("bbs_bulletin.do?action=add&forumID=1");
    assertTrue(form, form.contains("action=\"bbs_bulletinAdd.do\""));
    String page = b.post("bbs_bulletinAdd.do", "forumID", "1", "xzbTitle", "Lost cat", "xzbContent", "Grey one");
    assertTrue(page, page.contains("Done."));
    // Follows the forum page's bulletin link; `link` unescapes `&amp;` in its address.
    page = b.get(Browser.link(b.get("bbs_forum.do?forumID=1"), "bbs_bulletin.do?forumID=1"));
    // The page itself is not unescaped, so the pattern must match `&amp;` before `xzbID`.
    Matcher delete = Pattern.compile("bbs_bulletinDelete.do\\?forumID=1&amp;xzbID=(\\d+)").matcher(page);
    assertTrue(page, page.contains("Grey one") && delete.find());
    // The forum page shows the bulletin title as a headline.
    assertTrue(b.get("bbs_forum.do?forumID=1").contains("Bulletin: <b>Lost cat</b>"));
    b.get("bbs_bulletinDelete.do?forumID=1&xzbID=" + delete.group(1));
    assertFalse(b.get("bbs_bulletin.do?forumID=1").contains("Lost cat"));
  }

  @Test
  public void bulletinRulesShowTheirMessages() throws Exception {
    String page = new Browser().get("bbs_bulletin.do?action=add&forumID=1");
    assertTrue(page, page.contains("Please log in first."));
    page = Browser.admin().post("bbs_bulletinAdd.do", "forumID", "1", "xzbTitle", "Admin", "xzbContent", "text");
    assertTrue(page, page.contains("You have no permission to add a bulletin."));
    Browser b = Browser.member(Browser.newMember("pm")), other = Browser.member(Browser.newMember("pm"));
    page = b.post("bbs_bulletinAdd.do", "forumID", "1", "xzbTitle", "", "xzbContent", "text");
    assertTrue(page, page.contains("Title is required."));
    page = b.get("bbs_bulletinDelete.do?forumID=1&xzbID=0");
    assertTrue(page, page.contains("The bulletin does not exist."));
    b.post("bbs_bulletinAdd.do", "forumID", "1", "xzbTitle", "Found keys", "xzbContent", "At the door");
    // Takes the first `xzbID` on the list page as the bulletin just added.
    Matcher delete = Pattern.compile("xzbID=(\\d+)").matcher(b.get("bbs_bulletin.do?forumID=1"));
    assertTrue(delete.find());
    // While `b`'s bulletin stands, another member can neither add a bulletin nor delete `b`'s.
    try {
      page = other.post("bbs_bulletinAdd.do", "forumID", "1", "xzbTitle", "Mine", "xzbContent", "text");
      assertTrue(page, page.contains("The bulletin board is locked."));
      page = other.get("bbs_bulletinDelete.do?forumID=1&xzbID=" + delete.group(1));
      assertTrue(page, page.contains("You have no permission to do this, or the request is invalid."));
    } finally {
      // Deletes `b`'s bulletin even if an assertion fails, so later bulletin adds in forum 1 do
      // not meet the lock.
      b.get("bbs_bulletinDelete.do?forumID=1&xzbID=" + delete.group(1));
    }
  }
}
