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
  private static final String STAMP = Long.toString(System.currentTimeMillis() % 10000000L);
  private static Browser admin, moderator, author, other;
  private static String forumID, targetID;

  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
    admin = new Browser();
    admin.login("admin", "admin");
    forumID = addForum(admin, "Moderated" + STAMP, "0");
    targetID = addForum(admin, "Target" + STAMP, "0");
    moderator = register("md" + STAMP);
    author = register("au" + STAMP);
    other = register("ot" + STAMP);
    admin.post("bbs_adminForumManager.do", "action", "admin", "checkAction", "yes", "forumID", forumID,
        "forumAdmin", "md" + STAMP);
  }

  /** Registers a user through the register form and returns the visitor, logged in. */
  static Browser register(String name) throws Exception {
    Browser browser = new Browser();
    String form = browser.post("bbs_preRegister.do", "action", "agree");
    Matcher token = Pattern.compile("name=\"org.apache.struts.taglib.html.TOKEN\" value=\"([^\"]+)\"").matcher(form);
    assertTrue(form, token.find());
    String[] fields = { "org.apache.struts.taglib.html.TOKEN", token.group(1), "userName", name,
        "password", "secret1", "password2", "secret1", "email", name + "@example.com", "showEmail", "0",
        "timeDifference", "0", "imageWidth", "0", "imageHeight", "0", "validateCode",
        Browser.validateCode(form), "@addMe", "" };
    String[] empty = { "lostQuestion", "lostAnswer", "newMemberTitle", "newSocialPart", "sex", "education",
        "marry", "work", "b_year", "b_month", "b_day", "astro", "usersx", "homePage", "qq", "icq", "country",
        "province", "city", "introdution", "signature", "imageName", "imageUrl" };
    String[] all = new String[fields.length + empty.length * 2];
    System.arraycopy(fields, 0, all, 0, fields.length);
    for (int i = 0; i < empty.length; i++) {
      all[fields.length + 2 * i] = empty[i];
      all[fields.length + 2 * i + 1] = "";
    }
    String page = browser.multipart("bbs_register.do", all);
    assertTrue(page, page.contains("Registered"));
    browser.login(name, "secret1");
    return browser;
  }

  /** Adds a forum to the seeded catalog as the administrator and returns its id. */
  static String addForum(Browser admin, String name, String isValidate) throws Exception {
    String page = admin.post("bbs_adminForumManager.do", "action", "add", "checkAction", "yes", "catalogID", "1",
        "parentID", "0", "forumName", name, "forumDescription", "For tests", "htmlStat", "0", "lyCodeStat", "1",
        "privateForum", "0", "forumPassword", "", "indexForum", "1", "startNewThreads", "all", "ratings", "0",
        "disablePost", "0", "isValidate", isValidate, "teamLogo", "", "teamUrl", "");
    assertTrue(page, page.contains("The operation succeeded."));
    return Forum.query("select db from evletor_db where dbname='" + name + "'");
  }

  /** Posts a new topic through the post form and returns its id. */
  static String post(Browser browser, String forum, String title) throws Exception {
    String form = browser.get("bbs_post.do?action=new&forumID=" + forum);
    Matcher token = Pattern.compile("name=\"tokenCode\" value=\"([^\"]*)\"").matcher(form);
    assertTrue(form, token.find());
    String page = browser.post("bbs_postSubmit.do", "forumID", forum, "action", "new", "tokenCode", token.group(1),
        "title", title, "content", "Text of " + title, "viewMode", "0", "viewNumber", "0", "accessary", "0",
        "updateAttachment", "1");
    assertTrue(page, page.contains("Done"));
    String id = Forum.query("select id from evletor_posts where title='" + title + "' union "
        + "select id from evletor_postvalidate where title='" + title + "'");
    assertTrue(title, id != null);
    return id;
  }

  private static String postings(Browser browser, String action, String postID) throws Exception {
    return browser.get("bbs_postings.do?action=" + action + "&forumID=" + forumID + "&postID=" + postID);
  }

  /** The forum page row of a topic, from its status icon to its title's end. */
  private static String row(String page, String postID) {
    Matcher row = Pattern.compile("<img src=evletor/images/(\\w+)\\.gif width=14 border=0>(?:(?!<tr>).)*?postID="
        + postID + " TITLE='[^']*'>(.*?)</a>(.*?)<DIV", Pattern.DOTALL).matcher(page);
    return row.find() ? row.group(1) + " " + row.group(2) + row.group(3) : null;
  }

  private static String forumPage(String readFlag) throws Exception {
    return moderator.get("bbs_forum.do?forumID=" + forumID + "&readFlag=" + readFlag);
  }

  @Test
  public void lockStopsRepliesAndUnlockAllowsThem() throws Exception {
    String id = post(author, forumID, "Lockable " + STAMP);
    postings(moderator, "lock", id);
    assertTrue(row(forumPage("0"), id).startsWith("topiclocked0 "));
    String reply = author.get("bbs_post.do?action=reply&forumID=" + forumID + "&postID=" + id);
    assertTrue(reply, reply.contains("This topic is locked or is not a main topic"));
    postings(moderator, "unlock", id);
    assertTrue(row(forumPage("0"), id).startsWith("topicnew0 "));
    assertEquals("0", Forum.query("select titlelock from evletor_posts where id=" + id));
  }

  @Test
  public void eliteAndRecommendMarkTheTitleForTheAdministrator() throws Exception {
    String id = post(author, forumID, "Markable " + STAMP);
    postings(admin, "jinghua", id);
    postings(admin, "recommend", id);
    String row = row(forumPage("0"), id);
    assertTrue(row, row.contains("jhinfo.gif") && row.contains("jian.gif"));
    assertTrue(forumPage("1").contains("postID=" + id + " "));
    postings(admin, "canceljinghua", id);
    postings(admin, "cancelrecommend", id);
    row = row(forumPage("0"), id);
    assertFalse(row, row.contains("jhinfo.gif") || row.contains("jian.gif"));
    assertEquals("0 0", Forum.query("select concat(jinghua,' ',isrecommend) from evletor_posts where id=" + id));
  }

  @Test
  public void colorPaintsTheTitle() throws Exception {
    String id = post(author, forumID, "Colorful " + STAMP);
    String form = postings(moderator, "color", id);
    assertTrue(form, form.contains("name=\"boldCode\""));
    moderator.post("bbs_postings.do", "action", "color", "checkAction", "yes", "forumID", forumID, "postID", id,
        "color", "#00AA00", "boldCode", "1");
    assertTrue(row(forumPage("0"), id).contains("<font color=#00AA00><b>Colorful " + STAMP + "</b></font>"));
  }

  @Test
  public void pinAndUnpin() throws Exception {
    String id = post(author, forumID, "Pinnable " + STAMP);
    String form = postings(moderator, "locktop", id);
    assertTrue(form, form.contains("name=\"lockTopBoard\""));
    moderator.post("bbs_postings.do", "action", "locktop", "forumID", forumID, "postID", id, "lockTopBoard", "1");
    assertEquals("1", Forum.query("select istop from evletor_posts where id=" + id));
    assertTrue(row(forumPage("0"), id).startsWith("locktop "));
    postings(moderator, "unlocktop", id);
    assertEquals("0", Forum.query("select istop from evletor_posts where id=" + id));
    assertTrue(row(forumPage("0"), id).startsWith("topicnew0 "));
  }

  @Test
  public void moveTopicTellsTheAuthor() throws Exception {
    String id = post(author, forumID, "Movable " + STAMP);
    String form = postings(moderator, "movetopic", id);
    assertTrue(form, form.contains("<option value='" + targetID + "'>Target" + STAMP + "</option>"));
    moderator.post("bbs_postings.do", "action", "movetopic", "forumID", forumID, "postID", id, "moveToForumID",
        targetID);
    assertNull(row(forumPage("0"), id));
    assertTrue(admin.get("bbs_forum.do?forumID=" + targetID).contains(
        "Movable " + STAMP + " (from Moderated" + STAMP + ")"));
    assertTrue(admin.get("bbs_topic.do?forumID=" + targetID + "&postID=" + id).contains(
        "(Moved by md" + STAMP));
    assertTrue(author.get("bbs_messageInbox.do").contains("Your topic was moved to Target" + STAMP));
  }

  @Test
  public void deleteRestoreAndEmptyTheDustbin() throws Exception {
    String id = post(author, forumID, "Deletable " + STAMP);
    String confirm = postings(moderator, "delete", id);
    assertTrue(confirm, confirm.contains("name=\"comment\""));
    moderator.post("bbs_postings.do", "action", "delete", "checkAction", "yes", "forumID", forumID, "postID", id,
        "comment", "Off topic");
    assertNull(row(forumPage("0"), id));
    assertTrue(forumPage("2").contains("name=postID value=" + id + ">"));
    assertEquals("Your post was deleted", Forum.query("select title from evletor_webqq where toname='au" + STAMP
        + "' and message like '%Deletable " + STAMP + "%Reason: Off topic%'"));

    moderator.post("bbs_postings.do", "action", "restoreall", "operation", "batch", "readFlag", "2", "forumID",
        forumID, "postID", id);
    assertTrue(row(forumPage("0"), id) != null);

    String second = post(author, forumID, "Deletable two " + STAMP);
    moderator.post("bbs_postings.do", "action", "delete", "operation", "batch", "readFlag", "0", "forumID", forumID,
        "postID", id, "postID", second);
    assertEquals("2", Forum.query("select count(*) from evletor_postdelete where id in (" + id + "," + second + ")"));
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
    String id = post(author, forumID, "Replied " + STAMP);
    String form = author.get("bbs_post.do?action=reply&forumID=" + forumID + "&postID=" + id);
    Matcher token = Pattern.compile("name=\"tokenCode\" value=\"([^\"]*)\"").matcher(form);
    assertTrue(form, token.find());
    author.post("bbs_postSubmit.do", "forumID", forumID, "action", "reply", "postID", id, "tokenCode",
        token.group(1), "title", "Re " + STAMP, "content", "Reply text " + STAMP, "viewMode", "0", "viewNumber", "0",
        "accessary", "0", "updateAttachment", "1");
    String replyID = Forum.query("select id from evletor_posts where parentid=" + id);
    String link = "bbs_postings.do?action=directdel&forumID=" + forumID + "&postID=" + id + "&replyID=" + replyID;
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
    String one = post(author, forumID, "Batch one " + STAMP), two = post(author, forumID, "Batch two " + STAMP);
    moderator.post("bbs_postings.do", "action", "jinghua", "operation", "batch", "readFlag", "0", "forumID", forumID,
        "postID", one, "postID", two);
    String elite = forumPage("1");
    assertTrue(elite, elite.contains("postID=" + one + " ") && elite.contains("postID=" + two + " "));

    String validated = addForum(admin, "Validated" + STAMP, "1");
    String id = post(author, validated, "Unchecked " + STAMP);
    assertFalse(author.get("bbs_forum.do?forumID=" + validated).contains("Unchecked " + STAMP));
    assertTrue(admin.get("bbs_forum.do?forumID=" + validated + "&readFlag=3").contains("name=postID value=" + id + ">"));
    admin.post("bbs_postings.do", "action", "validate", "operation", "batch", "readFlag", "3", "forumID", validated,
        "postID", id);
    assertTrue(author.get("bbs_forum.do?forumID=" + validated).contains("Unchecked " + STAMP));
  }

  @Test
  public void usersWithoutTheRightAreRefused() throws Exception {
    String id = post(author, forumID, "Guarded " + STAMP);
    assertTrue(postings(author, "jinghua", id).contains("Only moderators can do this."));
    assertTrue(author.post("bbs_postings.do", "action", "delete", "operation", "batch", "forumID", forumID, "postID",
        id).contains("Only moderators can do this."));
    assertTrue(postings(other, "lock", id).contains("Only the author or a moderator can do this."));
    assertTrue(postings(new Browser(), "lock", id).contains("Login failed, or you are not logged in."));
    assertEquals("0 0", Forum.query("select concat(jinghua,' ',titlelock) from evletor_posts where id=" + id));
  }

  @Test
  public void mistakesShowTheirMessage() throws Exception {
    String id = post(author, forumID, "Mistaken " + STAMP);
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
