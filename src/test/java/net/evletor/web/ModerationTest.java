/*
 * Exercises the forum's moderation commands end to end. Four sessions are shared by every test:
 * the administrator, a member made moderator of one forum, a topic author and another member. They
 * drive bbs_postings.do and related pages, and each test then checks the forum and topic pages and
 * the database rows that follow. The setup creates two forums but gives the moderator only the
 * first, so commands sent through the second are expected to fail. Each test posts its own topic
 * and inspects only that topic's row, so tests share sessions and forums but not topics.
 */
package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Moderation through bbs_postings.do: a forum's moderator and the administrator change topics of
 * a forum of their own, and what the forum and topic pages show follows.
 */
public class ModerationTest {
  /**
   * Suffix for forum and topic titles, so repeated runs against the same database give distinct
   * names; a clock reading of 12345678901 ms gives 12345678901 % 10000000 = 5678901.
   */
  private static final String STAMP = Long.toString(System.currentTimeMillis() % 10000000L);
  /**
   * Set once in start and only read afterwards, so every test acts through the same logged-in
   * sessions.
   */
  private static Browser admin, moderator, author, other;
  /**
   * forumID is the forum the moderator manages; targetID serves both as a move destination and as
   * a forum where the moderator has no rights. The member names are kept for database lookups and
   * for the moved-by and inbox checks.
   */
  private static String forumID, targetID, moderatorName, authorName;

  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
    admin = Browser.admin();
    forumID = admin.addForum("1", "Moderated" + STAMP);
    targetID = admin.addForum("1", "Target" + STAMP);
    moderator = Browser.member(moderatorName = Browser.newMember("md"));
    author = Browser.member(authorName = Browser.newMember("au"));
    other = Browser.member(Browser.newMember("ot"));
    // Names moderatorName as forumAdmin of the first forum only; moderator actions expected to
    // succeed rely on this, and the refusal through targetID relies on it not being done there.
    admin.post("bbs_adminForumManager.do", "action", "admin", "checkAction", "yes", "forumID", forumID,
        "forumAdmin", moderatorName);
  }

  /**
   * Sends a moderation command as a GET, always against forumID; commands for other forums or with
   * extra form fields are built by hand with post. For commands that need confirmation or input,
   * the returned page is that form.
   */
  private static String postings(Browser browser, String action, String postID) throws Exception {
    return browser.get("bbs_postings.do?action=" + action + "&forumID=" + forumID + "&postID=" + postID);
  }

  /** The forum page row of a topic, from its status icon to its title's end. */
  private static String row(String page, String postID) {
    // Group 1 is the status icon name, group 2 the title link text and group 3 whatever follows
    // the link up to the next <DIV, which the marking tests search for icons. The tempered part
    // may not cross a <tr>, so an icon from an earlier row is never paired with this link. The
    // space before TITLE stops postID 12 from matching postID=123. DOTALL lets the match span line
    // breaks.
    Matcher row = Pattern.compile("<img src=evletor/images/(\\w+)\\.gif width=14 border=0>(?:(?!<tr>).)*?postID="
        + postID + " TITLE='[^']*'>(.*?)</a>(.*?)<DIV", Pattern.DOTALL).matcher(page);
    // Joins icon, a space, title and trailing text, as in "topiclocked0 Lockable 5678901…", so
    // tests check status with startsWith; null means the topic is not listed, which the delete and
    // move tests assert.
    return row.find() ? row.group(1) + " " + row.group(2) + row.group(3) : null;
  }

  /**
   * Always fetched by the moderator. The tests use readFlag 0 for the ordinary list, 1 for topics
   * marked with jinghua, 2 for deleted topics awaiting restore, and 3 on a validating forum for
   * unchecked topics.
   */
  private static String forumPage(String readFlag) throws Exception {
    return moderator.get("bbs_forum.do?forumID=" + forumID + "&readFlag=" + readFlag);
  }

  @Test
  public void lockStopsRepliesAndUnlockAllowsThem() throws Exception {
    String id = author.postTopic(forumID, "Lockable " + STAMP);
    postings(moderator, "lock", id);
    // A locked topic's icon becomes topiclocked0, and the author's reply form is refused rather
    // than shown.
    assertTrue(row(forumPage("0"), id).startsWith("topiclocked0 "));
    String reply = author.get("bbs_post.do?action=reply&forumID=" + forumID + "&postID=" + id);
    assertTrue(reply, reply.contains("This topic is locked or is not a main topic"));
    postings(moderator, "unlock", id);
    // Unlocking restores the ordinary new-topic icon and sets titlelock back to 0.
    assertTrue(row(forumPage("0"), id).startsWith("topicnew0 "));
    assertEquals("0", Forum.query("select titlelock from evletor_posts where id=" + id));
  }

  @Test
  public void eliteAndRecommendMarkTheTitleForTheAdministrator() throws Exception {
    String id = author.postTopic(forumID, "Markable " + STAMP);
    // Both marks are set by the administrator, who is not this forum's moderator; the row then
    // carries both icons and the topic appears in the readFlag 1 view.
    postings(admin, "jinghua", id);
    postings(admin, "recommend", id);
    String row = row(forumPage("0"), id);
    assertTrue(row, row.contains("jhinfo.gif") && row.contains("jian.gif"));
    assertTrue(forumPage("1").contains("postID=" + id + " "));
    postings(admin, "canceljinghua", id);
    postings(admin, "cancelrecommend", id);
    row = row(forumPage("0"), id);
    assertFalse(row, row.contains("jhinfo.gif") || row.contains("jian.gif"));
    // Both columns are read in one query through concat, so "0 0" means both were cleared.
    assertEquals("0 0", Forum.query("select concat(jinghua,' ',isrecommend) from evletor_posts where id=" + id));
  }

  @Test
  public void colorPaintsTheTitle() throws Exception {
    String id = author.postTopic(forumID, "Colorful " + STAMP);
    // The first GET only returns the color form, recognised by its boldCode field; the post with
    // checkAction=yes applies it, and boldCode 1 puts <b> inside the font tag.
    String form = postings(moderator, "color", id);
    assertTrue(form, form.contains("name=\"boldCode\""));
    moderator.post("bbs_postings.do", "action", "color", "checkAction", "yes", "forumID", forumID, "postID", id,
        "color", "#00AA00", "boldCode", "1");
    assertTrue(row(forumPage("0"), id).contains("<font color=#00AA00><b>Colorful " + STAMP + "</b></font>"));
  }

  @Test
  public void pinAndUnpin() throws Exception {
    String id = author.postTopic(forumID, "Pinnable " + STAMP);
    String form = postings(moderator, "locktop", id);
    assertTrue(form, form.contains("name=\"lockTopBoard\""));
    // Pinning is submitted without checkAction; lockTopBoard 1 sets istop to 1 and the row's icon
    // to locktop.
    moderator.post("bbs_postings.do", "action", "locktop", "forumID", forumID, "postID", id, "lockTopBoard", "1");
    assertEquals("1", Forum.query("select istop from evletor_posts where id=" + id));
    assertTrue(row(forumPage("0"), id).startsWith("locktop "));
    postings(moderator, "unlocktop", id);
    assertEquals("0", Forum.query("select istop from evletor_posts where id=" + id));
    assertTrue(row(forumPage("0"), id).startsWith("topicnew0 "));
    // Pins again before deleting, so the last check covers a pinned topic: once deleted it leaves
    // the list as well.
    moderator.post("bbs_postings.do", "action", "locktop", "forumID", forumID, "postID", id, "lockTopBoard", "1");
    moderator.post("bbs_postings.do", "action", "delete", "checkAction", "yes", "forumID", forumID, "postID", id,
        "comment", "Old");
    assertNull(row(forumPage("0"), id));
  }

  @Test
  public void moveTopicTellsTheAuthor() throws Exception {
    String id = author.postTopic(forumID, "Movable " + STAMP);
    String form = postings(moderator, "movetopic", id);
    assertTrue(form, form.contains("<option value='" + targetID + "'>Target" + STAMP + "</option>"));
    moderator.post("bbs_postings.do", "action", "movetopic", "forumID", forumID, "postID", id, "moveToForumID",
        targetID);
    // After the move, the topic is gone from the source list and listed in the target with its
    // source forum noted. Its page names the moderator, and the author gets an inbox message.
    assertNull(row(forumPage("0"), id));
    assertTrue(admin.get("bbs_forum.do?forumID=" + targetID).contains(
        "Movable " + STAMP + " (from Moderated" + STAMP + ")"));
    assertTrue(admin.get("bbs_topic.do?forumID=" + targetID + "&postID=" + id).contains(
        "(Moved by " + moderatorName));
    assertTrue(author.get("bbs_messageInbox.do").contains("Your topic was moved to Target" + STAMP));
  }

  @Test
  public void deleteRestoreAndEmptyTheDustbin() throws Exception {
    String id = author.postTopic(forumID, "Deletable " + STAMP);
    // Without checkAction the delete only returns a confirmation asking for a comment; that
    // comment becomes the reason in the message stored for the author in evletor_webqq.
    String confirm = postings(moderator, "delete", id);
    assertTrue(confirm, confirm.contains("name=\"comment\""));
    moderator.post("bbs_postings.do", "action", "delete", "checkAction", "yes", "forumID", forumID, "postID", id,
        "comment", "Off topic");
    assertNull(row(forumPage("0"), id));
    // A deleted topic shows in the readFlag 2 view as a checkbox carrying its postID.
    assertTrue(forumPage("2").contains("name=postID value=" + id + ">"));
    assertEquals("Your post was deleted", Forum.query("select title from evletor_webqq where toname='" + authorName
        + "' and message like '%Deletable " + STAMP + "%Reason: Off topic%'"));

    // restoreall with the selected postID returns the topic to the ordinary list.
    moderator.post("bbs_postings.do", "action", "restoreall", "operation", "batch", "readFlag", "2", "forumID",
        forumID, "postID", id);
    assertTrue(row(forumPage("0"), id) != null);

    String second = author.postTopic(forumID, "Deletable two " + STAMP);
    // Batch commands take repeated postID fields; both topics get a row in evletor_postdelete.
    moderator.post("bbs_postings.do", "action", "delete", "operation", "batch", "readFlag", "0", "forumID", forumID,
        "postID", id, "postID", second);
    assertEquals("2", Forum.query("select count(*) from evletor_postdelete where id in (" + id + "," + second + ")"));
    // deleteall removes only the selected topic's evletor_postdelete row, so second stays in the
    // readFlag 2 view; clearall takes no postID and empties the table for this forum.
    moderator.post("bbs_postings.do", "action", "deleteall", "operation", "batch", "readFlag", "2", "forumID",
        forumID, "postID", id);
    assertNull(Forum.query("select id from evletor_postdelete where id=" + id));
    assertTrue(forumPage("2").contains("name=postID value=" + second + ">"));
    moderator.post("bbs_postings.do", "action", "clearall", "operation", "batch", "readFlag", "2", "forumID",
        forumID);
    assertEquals("0", Forum.query("select count(*) from evletor_postdelete where db=" + forumID));
  }

  @Test
  public void directDelRemovesAReply() throws Exception {
    String id = author.postTopic(forumID, "Replied " + STAMP);
    // The reply is found afterwards as the only post whose parentid is this topic.
    author.submit(author.get("bbs_post.do?action=reply&forumID=" + forumID + "&postID=" + id), "bbs_postSubmit",
        "title", "Re " + STAMP, "content", "Reply text " + STAMP);
    String replyID = Forum.query("select id from evletor_posts where parentid=" + id);
    String link = "bbs_postings.do?action=directdel&forumID=" + forumID + "&postID=" + id + "&replyID=" + replyID;
    // The moderator's topic page offers a directdel link for the reply. The first GET only asks
    // for confirmation, and the repeat with checkAction=yes deletes the row and brings replynum
    // back to 0.
    assertTrue(moderator.get("bbs_topic.do?forumID=" + forumID + "&postID=" + id).contains(link));
    String confirm = moderator.get(link);
    assertTrue(confirm, confirm.contains("checkAction=yes"));
    moderator.get(link + "&checkAction=yes");
    assertNull(Forum.query("select id from evletor_posts where id=" + replyID));
    assertEquals("0", Forum.query("select replynum from evletor_posts where id=" + id));
    assertFalse(moderator.get("bbs_topic.do?forumID=" + forumID + "&postID=" + id).contains("Reply text " + STAMP));
  }

  @Test
  public void batchEliteAndValidate() throws Exception {
    String one = author.postTopic(forumID, "Batch one " + STAMP), two = author.postTopic(forumID, "Batch two " + STAMP);
    // One batch request marks both topics, and both then appear in the readFlag 1 view.
    moderator.post("bbs_postings.do", "action", "jinghua", "operation", "batch", "readFlag", "0", "forumID", forumID,
        "postID", one, "postID", two);
    String elite = forumPage("1");
    assertTrue(elite, elite.contains("postID=" + one + " ") && elite.contains("postID=" + two + " "));

    // A forum created with isValidate 1 holds new topics back: the author does not see them until
    // the administrator validates them from the readFlag 3 view.
    String validated = admin.addForum("1", "Validated" + STAMP, "isValidate", "1");
    String id = author.postTopic(validated, "Unchecked " + STAMP);
    assertFalse(author.get("bbs_forum.do?forumID=" + validated).contains("Unchecked " + STAMP));
    assertTrue(admin.get("bbs_forum.do?forumID=" + validated + "&readFlag=3").contains("name=postID value=" + id + ">"));
    admin.post("bbs_postings.do", "action", "validate", "operation", "batch", "readFlag", "3", "forumID", validated,
        "postID", id);
    assertTrue(author.get("bbs_forum.do?forumID=" + validated).contains("Unchecked " + STAMP));
  }

  @Test
  public void usersWithoutTheRightAreRefused() throws Exception {
    String id = author.postTopic(forumID, "Guarded " + STAMP);
    // Refusals depend on who asks: the author may not use moderator-only commands, a member who is
    // neither author nor moderator may not lock, and a session without login is told to log in.
    // The last query shows no attempt changed the topic.
    assertTrue(postings(author, "jinghua", id).contains("Only moderators can do this."));
    assertTrue(author.post("bbs_postings.do", "action", "delete", "operation", "batch", "forumID", forumID, "postID",
        id).contains("Only moderators can do this."));
    assertTrue(postings(other, "lock", id).contains("Only the author or a moderator can do this."));
    assertTrue(postings(new Browser(), "lock", id).contains("Login failed, or you are not logged in."));
    assertEquals("0 0", Forum.query("select concat(jinghua,' ',titlelock) from evletor_posts where id=" + id));
  }

  @Test
  public void mistakesShowTheirMessage() throws Exception {
    String id = author.postTopic(forumID, "Mistaken " + STAMP);
    // A batch with no postID, a move into the topic's own forum, an unknown postID and a command
    // sent through a forum the moderator does not manage each return their own message, and the
    // topic stays in forumID.
    assertTrue(moderator.post("bbs_postings.do", "action", "jinghua", "operation", "batch", "forumID", forumID)
        .contains("Please select at least one topic."));
    assertTrue(moderator.post("bbs_postings.do", "action", "movetopic", "forumID", forumID, "postID", id,
        "moveToForumID", forumID).contains("The topic could not be moved. Please choose another forum."));
    assertTrue(postings(moderator, "lock", "99999999").contains("The topic does not exist."));
    assertTrue(moderator.get("bbs_postings.do?action=lock&forumID=" + targetID + "&postID=" + id).contains(
        "You have no permission to do this, or the request is invalid."));
    assertEquals(forumID, Forum.query("select db from evletor_posts where id=" + id));
  }
}
