/*
 * End-to-end tests for the forum's admin tools: alliance links, item applications, the dustbin,
 * memory, the log, broadcast messages, mail, site settings, reserve and ban lists, caches, the
 * search index, statistics and message templates. Each test drives pages over HTTP through Browser
 * sessions, then checks the effect in the database through Forum.query, in saved property files
 * through Forum.settings, in captured mail, or on pages seen by members and anonymous visitors.
 * One admin session is shared by every test. Tests that change global settings first fetch the
 * settings page, then resubmit that unchanged form in a finally block to put the old values back.
 * Private helpers at the end read money, charts, reserve lists and search results, and send raw
 * SQL updates and requests from another local address.
 */
package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import net.evletor.user.bean.IUser;
import net.evletor.user.cache.UserCache;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Admin center, part 2: alliance, applications, dustbin, memory, log, messages, email, other
 * settings, reserved names and bans, caches, search index, statistics and templates.
 */
public class AdminToolsTest {
  /**
   * Success text that admin action pages show; the tests check page text rather than HTTP status
   * to confirm an action.
   */
  private static final String DONE = "The operation succeeded.";
  private static final String FULL_INFO = "Please fill in all required fields.";
  /**
   * Entry page of registration; its HTML is handed to visitor.register as the page to register
   * from.
   */
  private static final String AGREE = "bbs_preRegister.do?action=agree";
  /**
   * Shared by every test and opened once, so settings one test changes stay visible to later tests
   * unless that test restores them.
   */
  private static Browser admin;

  @BeforeClass
  public static void start() throws Exception {
    // The forum is started before the admin session is opened, because that session logs in
    // against it.
    Forum.start();
    admin = Browser.admin();
  }

  @Test
  public void allianceLinksAreAddedEditedAndDeletedOnTheIndex() throws Exception {
    // Adds a link, checks that an anonymous visitor sees it on the index with title and target,
    // then edits it and deletes it.
    String name = Forum.unique("Ally");
    assertTrue(admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", name, "allianceUrl", "http://" + name + ".test/", "allianceLogo", "",
        "allianceDescription", "friends").contains(DONE));
    assertTrue(new Browser().get("bbs_index.do").contains("<a href='http://" + name + ".test/' title='friends' target=_blank>" + name + "</a>"));
    // The id is read back by name, because the edit and delete requests below address the link by
    // id.
    String id = Forum.query("select id from evletor_allianceforum where forumname='" + name + "'");

    String edit = admin.get("bbs_adminAllianceManager.do?action=edit&allianceID=" + id);
    // The edit page must come prefilled with the stored name; submit then posts that form with
    // only allianceName replaced.
    assertEquals(name, Browser.form(edit, "bbs_adminAllianceManager.do").get("allianceName"));
    assertTrue(admin.submit(edit, "bbs_adminAllianceManager.do", "allianceName", name + "x").contains(DONE));
    assertTrue(new Browser().get("bbs_index.do").contains(">" + name + "x</a>"));

    // Deleting takes two steps: the delete action returns a confirmation page, and its Yes link
    // performs the deletion.
    String confirm = admin.get("bbs_adminAllianceManager.do?action=delete&allianceID=" + id);
    assertTrue(admin.get(Browser.link(confirm, "Yes")).contains(DONE));
    assertFalse(new Browser().get("bbs_index.do").contains(name));
    // A null result from Forum.query means no row matched, so the link is gone from the table, not
    // just from the index.
    assertNull(Forum.query("select id from evletor_allianceforum where id=" + id));
  }

  @Test
  public void applicationsAreSetPricedAppliedForAndPassed() throws Exception {
    // The current settings page is kept so the finally block can resubmit it and restore the
    // hidden forums and the reply template.
    String settings = admin.get("bbs_adminApplyManager.do?action=hide");
    String reply = Forum.unique("Reply");
    try {
      // The list is posted as "1," with a trailing comma, but the page is expected to show value
      // "1", so the stored list drops the trailing separator.
      assertTrue(admin.post("bbs_adminApplyManager.do", "action", "hide", "checkAction", "yes",
          "hideForumIDAll", "1,", "emailTemplate", reply).contains(DONE));
      String page = admin.get("bbs_adminApplyManager.do?action=hide");
      assertTrue(page, page.contains("name=\"hideForumIDAll\" value=\"1\"") && page.contains(reply));
      // The reply text is also written to apply.properties, and it becomes the body of the message
      // the applicant receives after a pass.
      assertEquals(reply, Forum.settings("apply.properties").getProperty("emailTemplate"));

      String item = Forum.unique("Item");
      // The item is created at price 5 and then edited to 7, so the later price checks prove that
      // the edit took effect.
      assertTrue(admin.post("bbs_adminApplyManager.do", "action", "item", "action2", "add",
          "checkAction", "yes", "itemName", item, "itemPrice", "5").contains(DONE));
      String itemID = Forum.query("select id from evletor_item where itemname='" + item + "'");
      assertTrue(admin.post("bbs_adminApplyManager.do", "action", "item", "action2", "edit",
          "checkAction", "yes", "itemID", itemID, "itemName", item, "itemPrice", "7").contains(DONE));
      assertTrue(admin.get("bbs_adminApplyManager.do?action=item").contains("<td>" + item + "</td><td>7</td>"));

      String user = Browser.newMember("m");
      Browser member = Browser.member(user);
      // The member reaches the application form through the link on their control panel, not
      // through a typed URL.
      String apply = Browser.link(member.get("bbs_userControlPanel.do?action=mySet"), "bbs_adminApplyManager.do?action=apply");
      assertTrue(member.get(apply).contains(item + " (price 7)"));
      member.post("bbs_adminApplyManager.do", "action", "apply", "checkAction", "yes", "applyItemID", itemID);
      // Right after applying, the row has applystatus 0; passing it below changes that to 2.
      String applyID = Forum.query("select id from evletor_item_apply where author='" + user + "' and applystatus=0");
      assertNotNull(applyID);
      assertTrue(admin.get("bbs_adminApplyManager.do?action=validate&action2=search&searchName=" + user).contains(item));

      // The balance is read from the member's profile just before the pass; for example, 50 must
      // become 43 after the 7-coin item is passed.
      int money = money(member, user);
      assertTrue(admin.get("bbs_adminApplyManager.do?action=validate&action2=pass&applyID=" + applyID).contains(DONE));
      assertEquals(money - 7, money(member, user));
      assertEquals("2", Forum.query("select applystatus from evletor_item_apply where id=" + applyID));
      // Passing sends the saved reply text as an inbox message with a fixed title, checked both in
      // the table and in the member's inbox.
      assertEquals(reply, Forum.query("select message from evletor_webqq where toname='" + user + "' and title='The result of your applied project.'"));
      assertTrue(member.get("bbs_messageInbox.do").contains("The result of your applied project."));

      // The item is deleted inside the try, so the finally block only has to restore the settings
      // page.
      admin.get("bbs_adminApplyManager.do?action=item&action2=delete&itemID=" + itemID);
      assertNull(Forum.query("select id from evletor_item where id=" + itemID));
    } finally {
      admin.submit(settings, "bbs_adminApplyManager.do");
    }
  }

  @Test
  public void dustbinIsEmptiedOfTheTopicsModeratorsDeleted() throws Exception {
    // The admin posts a topic in forum 1 and deletes it; a deleted topic has a row in
    // evletor_postdelete, which is what the dustbin lists.
    String postID = admin.postTopic("1", Forum.unique("Dust"));
    admin.get("bbs_postings.do?action=delete&checkAction=yes&forumID=1&postID=" + postID);
    assertNotNull(Forum.query("select id from evletor_postdelete where id=" + postID));

    String confirm = admin.get("bbs_adminDustbinManager.do");
    // The count on the confirmation page covers every dustbin row, including rows left by other
    // tests, so it is compared with a full count.
    assertTrue(confirm, confirm.contains("Topics in the dustbin: " + Forum.query("select count(*) from evletor_postdelete")));
    assertTrue(admin.get(Browser.link(confirm, "Yes")).contains(DONE));
    // Emptying clears the whole table, not just this test's topic.
    assertEquals("0", Forum.query("select count(*) from evletor_postdelete"));
  }

  @Test
  public void memoryPageRunsTheCollectorAndResetsThePool() throws Exception {
    String page = admin.get("bbs_adminGcManager.do");
    // The page reports connection pool figures such as NumActive next to the memory controls.
    assertTrue(page, page.contains("Connection pool:") && page.contains("NumActive"));
    // Both action links come from the single page fetched above; each action writes a log line
    // naming the admin, and those lines are checked next.
    admin.get(Browser.link(page, "Run the garbage collector"));
    admin.get(Browser.link(page, "Reset the connection pool"));
    assertNotNull(Forum.query("select id from evletor_log where logcontent like 'Succeed in executing garbage collector by User(admin)%'"));
    assertNotNull(Forum.query("select id from evletor_log where logcontent like 'Succeed in reseting the pool of connection by User(admin)%'"));
    // After the pool reset, the index must still render, which shows that the forum gets database
    // connections again.
    assertTrue(new Browser().get("bbs_index.do").contains("General Discussion"));
  }

  @Test
  public void logListsAdminWorkAndDeletesOldEntries() throws Exception {
    String name = Forum.unique("Logged");
    admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", name, "allianceUrl", "http://log.test/", "allianceLogo", "", "allianceDescription", "");
    String entry = "Succeed in adding a alliance forum(" + name + ") by User(admin)";
    // The log listing, filtered by user admin, must contain the entry written by adding the
    // alliance link above.
    assertTrue(admin.get("bbs_adminLogManager.do?action=list&checkAction=yes&logLevel=4&logUser=admin").contains(entry));

    // Moves only this test's entries back in time far enough that a delete of entries older than
    // five days removes them.
    update("update evletor_log set logtime=logtime-864000000 where logcontent like ?", "%(" + name + ")%");
    assertTrue(admin.post("bbs_adminLogManager.do", "action", "delete", "checkAction", "yes", "delDay", "5").contains(DONE));
    assertNull(Forum.query("select id from evletor_log where logcontent like '%(" + name + ")%'"));
    assertFalse(admin.get("bbs_adminLogManager.do?action=list&checkAction=yes&logLevel=4&logUser=admin").contains(entry));
    // Newer entries survive the delete, so the log is not emptied.
    assertTrue(Integer.parseInt(Forum.query("select count(*) from evletor_log")) > 0);
    // With checkAction=yes the delete runs at once without the confirmation page, removing the
    // link this test added.
    admin.get("bbs_adminAllianceManager.do?action=delete&checkAction=yes&allianceID="
        + Forum.query("select id from evletor_allianceforum where forumname='" + name + "'"));
  }

  @Test
  public void broadcastMessagesReachUsersAndAreDeleted() throws Exception {
    String title = Forum.unique("News");
    // A broadcast sent once must reach a member registered afterwards, so delivery depends on
    // reading the shared message, not on copies made at send time.
    assertTrue(admin.post("bbs_adminMessageManager.do", "action", "send", "checkAction", "yes",
        "msgTitle", title, "msgMessage", "to everyone").contains(DONE));
    Browser member = Browser.member(Browser.newMember("m"));
    assertTrue(member.get("bbs_messageInbox.do").contains(title));

    String counts = admin.get("bbs_adminMessageManager.do?action=delete");
    // The delete page shows a count per box; the All count must equal the rows whose operation is
    // 'all'.
    assertTrue(counts, counts.contains("All: " + Forum.query("select count(*) from evletor_webqq where operation='all'")));
    // Choosing box all with checkAction=confirm returns a confirmation page; its Yes link performs
    // the delete.
    String confirm = admin.post("bbs_adminMessageManager.do", "action", "delete", "checkAction", "confirm", "box", "all");
    assertTrue(admin.get(Browser.link(confirm, "Yes")).contains(DONE));
    assertFalse(member.get("bbs_messageInbox.do").contains(title));
    // Deleting the all box removes every broadcast, not just this one, so the member's inbox no
    // longer shows it.
    assertEquals("0", Forum.query("select count(*) from evletor_webqq where operation='all'"));
  }

  @Test
  public void emailSettingsAreSavedAndUsedForTheMailSentToAUser() throws Exception {
    // The saved settings page is fetched first: its port field must show the port of the test SMTP
    // server Forum.mail, and finally resubmits the page to restore it.
    String settings = admin.get("bbs_adminEmailManager.do?action=set");
    assertEquals(String.valueOf(Forum.mail.getSmtp().getPort()), Browser.form(settings, "bbs_adminEmailManager.do").get("port"));
    String from = Forum.unique("sender") + "@forum.test";
    try {
      // Only the sender address is changed on the fetched form; every other field is posted with
      // the value it already had.
      assertTrue(admin.submit(settings, "bbs_adminEmailManager.do", "emailFrom", from).contains(DONE));
      assertEquals(from, Forum.settings("email.properties").getProperty("emailFrom"));

      String user = Browser.newMember("m");
      String subject = Forum.unique("Notice");
      assertTrue(admin.post("bbs_adminEmailManager.do", "action", "send", "checkAction", "yes",
          "userName", user, "subject", subject, "content", "Hello from the admin").contains(DONE));
      // The captured message is looked up by its subject, which carries a value made for this run.
      MimeMessage mail = Forum.receivedMail(null, subject);
      // The mail goes to the member's registered address, which for members from newMember is the
      // user name at example.com.
      assertEquals(user + "@example.com", mail.getAllRecipients()[0].toString());
      assertEquals(from, mail.getFrom()[0].toString());
    } finally {
      admin.submit(settings, "bbs_adminEmailManager.do");
    }
  }

  @Test
  public void replyMailUsesTheSavedTemplate() throws Exception {
    String template = admin.get("bbs_adminEmailManager.do?action=template");
    try {
      // The template uses placeholders: for a reply by admin with text "an answer" on a topic
      // titled T, the subject becomes "Answered: T" and the body contains "admin wrote an answer".
      assertTrue(admin.post("bbs_adminEmailManager.do", "action", "template", "checkAction", "yes",
          "subject", "Answered: ${topic.title}", "content", "${user.lastReplyUserName} wrote ${topic.content}").contains(DONE));
      String user = Browser.newMember("m");
      String title = Forum.unique("Asked");
      // The topic is posted by the member with the extra field isBook=1.
      String postID = Browser.member(user).postTopic("1", title, "isBook", "1");

      // The admin fetches the reply page for the topic and submits its form to bbs_postSubmit.do
      // with the reply text filled in.
      admin.submit(admin.get("bbs_post.do?action=reply&forumID=1&postID=" + postID), "bbs_postSubmit.do",
          "content", "an answer");
      MimeMessage mail = Forum.receivedMail(null, "Answered: " + title);
      assertEquals(user + "@example.com", mail.getAllRecipients()[0].toString());
      assertTrue(String.valueOf(mail.getContent()).contains("admin wrote an answer"));
    } finally {
      admin.submit(template, "bbs_adminEmailManager.do");
    }
  }

  @Test
  public void otherSettingsAreSavedAndShownByThePages() throws Exception {
    String token = Forum.unique("ad");
    String ad = admin.get("bbs_adminOthersManager.do?action=ad");
    try {
      // The top banner gets an image and link made from the token; the left and right floating ads
      // get fixed images already on the site.
      assertTrue(admin.submit(ad, "bbs_adminOthersManager.do", "topPosition", "evletor/images/" + token + ".gif", "topLink", "http://ads.test/" + token,
          "leftPosition", "evletor/images/logo_small.gif", "leftLink", "http://ads.test/left", "rightPosition", "evletor/images/logo.gif")
          .contains(DONE));
      String index = new Browser().get("bbs_index.do");
      // The top ad appears on the index as a link around the image, while the floating ads appear
      // as JavaScript variables.
      assertTrue(index, index.contains("<a href='http://ads.test/" + token + "' target=_blank><img src='evletor/images/" + token + ".gif'"));
      assertTrue(index, index.contains("var ad_float_left_src = 'evletor/images/logo_small.gif'") && index.contains("var ad_float_right_src = 'evletor/images/logo.gif'"));
      // For each side, the index loads a close script, and that script must refer to the variable
      // holding that side's image.
      for (String side : new String[] {"left", "right"}) {
        assertTrue(index, index.contains("<SCRIPT src='evletor/common/js/float" + side + "_close.js'>"));
        assertTrue(admin.get("evletor/common/js/float" + side + "_close.js").contains("ad_float_" + side + "_src"));
      }
      // The change is also saved to ad.properties under the same field name as the form.
      assertEquals("http://ads.test/" + token, Forum.settings("ad.properties").getProperty("topLink"));
    } finally {
      admin.submit(ad, "bbs_adminOthersManager.do");
    }

    String globals = admin.get("bbs_adminOthersManager.do?action=globals");
    try {
      // With the dotted format, the Current time cell on the admin center must show four digits, a
      // dot, two digits, a dot, two digits and a space.
      assertTrue(admin.submit(globals, "bbs_adminOthersManager.do", "defaultDateFormatLong", "yyyy.MM.dd HH:mm:ss")
          .contains(DONE));
      assertTrue(Pattern.compile("Current time</td><td>\\d{4}\\.\\d\\d\\.\\d\\d ").matcher(admin.get("bbs_adminCenter.do")).find());
      assertEquals("yyyy.MM.dd HH:mm:ss", Forum.settings("globals.properties").getProperty("defaultDateFormatLong"));
    } finally {
      admin.submit(globals, "bbs_adminOthersManager.do");
    }

    String others = admin.get("bbs_adminOthersManager.do?action=others");
    // Checked before the change, so this test needs the game to be off when it starts; the later
    // check then proves that the switch turned it on.
    assertFalse(new Browser().get("bbs_index.do").contains("evletor/plugin/game/"));
    try {
      assertTrue(admin.submit(others, "bbs_adminOthersManager.do", "homePageGameEnabled", "true").contains(DONE));
      assertTrue(new Browser().get("bbs_index.do").contains("evletor/plugin/game/"));
      assertEquals("true", Forum.settings("others.properties").getProperty("homePageGameEnabled"));
    } finally {
      admin.submit(others, "bbs_adminOthersManager.do");
    }

    String music = admin.get("bbs_adminOthersManager.do?action=music");
    try {
      // A line in the list's mkList form is appended to the existing music list; the served player
      // script must then contain that exact line.
      assertTrue(admin.submit(music, "bbs_adminOthersManager.do", "musicList", Browser.form(music, "bbs_adminOthersManager.do").get("musicList") + "\r\nmkList(\"http://music.test/" + token + ".mp3\",\"" + token + "\");")
          .contains(DONE));
      assertTrue(new Browser().get("evletor/plugin/music/exobudpl.js").contains("mkList(\"http://music.test/" + token + ".mp3\",\"" + token + "\");"));
    } finally {
      admin.submit(music, "bbs_adminOthersManager.do");
    }
  }

  @Test
  public void reservedNamesAndEmailsAndBannedRegisterIpsRefuseRegistration() throws Exception {
    String name = Forum.unique("Kept");
    // Each reserve list is read as currently shown; new entries are appended to it, and the
    // finally block posts the old text back.
    String reservedNames = reserveList("reserveName");
    try {
      admin.post("bbs_adminReserve.do", "action", "reserveName", "checkAction", "yes", "reserveContent", reservedNames + name + "\r\n");
      Browser visitor = new Browser();
      // The name is registered in upper case and still refused, so reserved names are matched
      // regardless of case.
      assertTrue(visitor.register(visitor.get(AGREE), name.toUpperCase(), "email", Forum.unique("e") + "@mail.test")
          .contains("This user name is reserved."));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "reserveName", "checkAction", "yes", "reserveContent", reservedNames);
    }

    String email = Forum.unique("kept") + "@mail.test";
    String reservedEmails = reserveList("reserveEmail");
    try {
      admin.post("bbs_adminReserve.do", "action", "reserveEmail", "checkAction", "yes", "reserveContent", reservedEmails + email + "\r\n");
      Browser visitor = new Browser();
      assertTrue(visitor.register(visitor.get(AGREE), Forum.unique("u"), "email", email).contains("This email address is reserved."));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "reserveEmail", "checkAction", "yes", "reserveContent", reservedEmails);
    }

    String bannedIps = reserveList("banRegisterIP");
    try {
      admin.post("bbs_adminReserve.do", "action", "banRegisterIP", "checkAction", "yes", "reserveContent", bannedIps + "127.0.0.1\r\n");
      String user = Forum.unique("u");
      Browser visitor = new Browser();
      assertTrue(visitor.register(visitor.get(AGREE), user).contains("Your IP address is not allowed to register."));
      assertNull(Forum.query("select id from evletor_author where username='" + user + "'"));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "banRegisterIP", "checkAction", "yes", "reserveContent", bannedIps);
    }
    // Once the old list is restored, a new member can register from the same address again.
    assertNotNull(Forum.query("select id from evletor_author where username='" + Browser.newMember("m") + "'"));
  }

  @Test
  public void bannedVisitIpsAndBannedWordsAreSaved() throws Exception {
    String bannedIps = reserveList("banVisitIP");
    try {
      admin.post("bbs_adminReserve.do", "action", "banVisitIP", "checkAction", "yes", "reserveContent", bannedIps + "127.0.0.2\r\n");
      // The entry was posted with a CRLF line ending but comes back on the page with a bare LF.
      assertTrue(reserveList("banVisitIP").contains("127.0.0.2\n"));
      assertTrue(visitFrom("127.0.0.2", "bbs_index.do").contains("Your IP address is not allowed to visit this forum."));
      assertTrue(new Browser().get("bbs_index.do").contains("General Discussion"));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "banVisitIP", "checkAction", "yes", "reserveContent", bannedIps);
    }
    // After the old list is restored, the same address may visit again.
    assertTrue(visitFrom("127.0.0.2", "bbs_index.do").contains("General Discussion"));

    String words = admin.get("bbs_adminReserve.do?action=banWord");
    try {
      // The blank line between the two words is dropped: the page shows them on two lines and
      // banword.txt stores them comma-joined under banWord.
      assertTrue(admin.submit(words, "bbs_adminReserve.do", "reserveContent", "spamword\r\n\r\nscamword").contains(DONE));
      assertTrue(admin.get("bbs_adminReserve.do?action=banWord").contains(">spamword\nscamword</textarea>"));
      assertEquals("spamword,scamword", Forum.settings("templates/post/banword.txt").getProperty("banWord"));
    } finally {
      admin.submit(words, "bbs_adminReserve.do");
    }
  }

  @Test
  public void cachesAreReloadedFromTheDatabaseAndSavedToIt() throws Exception {
    String name = Forum.unique("Cached");
    admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", name, "allianceUrl", "http://cache.test/", "allianceLogo", "", "allianceDescription", "");
    String id = Forum.query("select id from evletor_allianceforum where forumname='" + name + "'");
    // The name is changed directly in the table, behind the forum's back, so the index keeps
    // showing the cached name until the alliance cache is reset.
    update("update evletor_allianceforum set forumname=? where id=?", name + "db", Integer.valueOf(id));
    assertFalse(new Browser().get("bbs_index.do").contains(name + "db"));
    assertTrue(admin.post("bbs_adminResetCacheManager.do", "action", "reset", "checkAction", "yes", "cacheName", "alliance").contains(DONE));
    assertTrue(new Browser().get("bbs_index.do").contains(">" + name + "db</a>"));
    admin.get("bbs_adminAllianceManager.do?action=delete&checkAction=yes&allianceID=" + id);

    // Visit counts are kept in memory and written out by the save action, so one more visit
    // followed by a save must raise the stored number.
    long visits = Long.parseLong(Forum.query("select visittimes from evletor_boardstatus where id=1"));
    new Browser().get("bbs_index.do");
    // A plain GET only shows the confirmation form with checkAction=yes; the save happens on the
    // POST that follows.
    assertTrue(admin.get("bbs_adminSaveCacheManager.do").contains("name=\"checkAction\" value=\"yes\""));
    assertTrue(admin.post("bbs_adminSaveCacheManager.do", "action", "save", "checkAction", "yes").contains(DONE));
    assertTrue(Long.parseLong(Forum.query("select visittimes from evletor_boardstatus where id=1")) > visits);

    String member = Browser.newMember("online");
    Browser.member(member);
    String experience = "select experience from evletor_author where username='" + member + "'";
    String others = admin.get("bbs_adminOthersManager.do?action=others");
    try {
      // At 60 experience an hour, one hour online yields exactly 60, which keeps the expected
      // value easy to check.
      admin.submit(others, "bbs_adminOthersManager.do", "experienceOnlineEnabled", "true", "experiencePerHour", "60");
      String memberID = Forum.query("select id from evletor_author where username='" + member + "'");
      // An hour online at 60 an hour: each save must count it once.
      IUser online = UserCache.getInstance().getUser(Integer.parseInt(memberID));
      online.setLoginTimeByLong(online.getLoginTimeByLong() - 3600000L);
      // The starting value comes from the cached user, not from the table, since the save writes
      // the cached value out.
      int before = online.getExperience();
      admin.post("bbs_adminSaveCacheManager.do", "action", "save", "checkAction", "yes");
      assertEquals(String.valueOf(before + 60), Forum.query(experience));
      // A second save right after the first must add nothing, so the hour already counted is not
      // counted again.
      admin.post("bbs_adminSaveCacheManager.do", "action", "save", "checkAction", "yes");
      assertEquals(String.valueOf(before + 60), Forum.query(experience));
    } finally {
      admin.submit(others, "bbs_adminOthersManager.do");
    }
  }

  @Test
  public void searchIndexIsRebuiltFromThePosts() throws Exception {
    // The word is lower-cased and put into the search URL as it is.
    String word = Forum.unique("zq").toLowerCase();
    admin.postTopic("1", "Topic " + word);

    // Deleting the index returns a page that starts the rebuild and reports how many topics are
    // left; it must be more than zero, since a topic was just posted.
    String start = admin.post("bbs_adminResetSearchManager.do", "action", "delete", "checkAction", "yes");
    Matcher left = Pattern.compile("Topics left to index: (\\d+)").matcher(start);
    assertTrue(start, left.find());
    assertTrue(Integer.parseInt(left.group(1)) > 0);
    // With the index deleted, search no longer finds the new topic.
    assertFalse(search(word).contains("Topic " + word));

    // Submitting the form on that start page runs the rebuild, after which the topic can be found
    // again.
    assertTrue(admin.submit(start, "bbs_adminResetSearchManager.do").contains(DONE));
    assertTrue(search(word).contains("Topic " + word));
  }

  @Test
  public void statisticsChartTopicsAuthorsAndRegistrations() throws Exception {
    String user = Browser.newMember("m");
    Browser.member(user).postTopic("1", Forum.unique("Counted"));
    Calendar today = Calendar.getInstance();
    String year = String.valueOf(today.get(Calendar.YEAR));
    // Calendar.MONTH counts from zero, so one is added to give the month number the form expects.
    String month = String.valueOf(today.get(Calendar.MONTH) + 1);
    String day = String.valueOf(today.get(Calendar.DAY_OF_MONTH));

    String form = admin.get("bbs_adminStatManager.do?action=stat");
    // The statistics form must default its start year to the current year.
    assertTrue(form, form.contains("name=\"fromYear\" size=\"4\" value=\"" + year + "\""));
    assertChart(admin.post("bbs_adminStatManager.do", "action", "stat", "checkAction", "yes", "forumID", "0",
        "fromYear", year, "fromMonth", month, "fromDay", day, "day", "1"));
    String author = admin.post("bbs_adminStatManager.do", "action", "author", "checkAction", "yes", "forumID", "0",
        "userName", user, "fromYear", year, "fromMonth", month, "fromDay", day, "day", "1");
    // The new member posted one topic today, so the author report over one day must count exactly
    // one post, one topic and no replies.
    assertTrue(author, author.contains("Posts: 1, Topics: 1, Replies: 0"));
    assertChart(author);
    assertChart(admin.post("bbs_adminStatManager.do", "action", "register", "checkAction", "yes",
        "fromYear", year, "fromMonth", month, "fromDay", day, "day", "1"));
  }

  @Test
  public void agreementAndWelcomeTemplatesShowOnRegistration() throws Exception {
    String agreement = admin.get("bbs_adminTemplateManager.do?action=userNewAgreement");
    String welcome = admin.get("bbs_adminTemplateManager.do?action=msgNewRegister");
    String token = Forum.unique("Rules");
    try {
      assertTrue(admin.submit(agreement, "bbs_adminTemplateManager.do", "agreement", token + " first\nsecond").contains(DONE));
      // A line break in the saved agreement is shown as a br tag on the registration page.
      assertTrue(new Browser().get("bbs_registerAgree.do").contains(token + " first<br>second"));
      // The ${user.userName} placeholder is filled in for each new member, so the welcome subject
      // names the member who registered.
      assertTrue(admin.submit(welcome, "bbs_adminTemplateManager.do", "subject", token + " for ${user.userName}", "content", "Hi ${user.userName}")
          .contains(DONE));
      String user = Browser.newMember("m");
      assertTrue(Browser.member(user).get("bbs_messageInbox.do").contains(token + " for " + user));
    } finally {
      admin.submit(agreement, "bbs_adminTemplateManager.do");
      admin.submit(welcome, "bbs_adminTemplateManager.do");
    }
  }

  @Test
  public void moveAndDeleteMessagesUseTheSavedTemplates() throws Exception {
    String moved = admin.get("bbs_adminTemplateManager.do?action=msgMovePost");
    String deleted = admin.get("bbs_adminTemplateManager.do?action=msgDelPost");
    String token = Forum.unique("Mod");
    String forum = Forum.unique("Forum");
    try {
      // Both templates are saved with send set to true, and their subjects carry the token so that
      // the inbox checks match only these messages.
      assertTrue(admin.submit(moved, "bbs_adminTemplateManager.do", "send", "true", "subject", token + " moved to ${forum.moveToForumName}")
          .contains(DONE));
      assertTrue(admin.submit(deleted, "bbs_adminTemplateManager.do", "send", "true", "subject", token + " deleted by ${admin.userName}")
          .contains(DONE));
      // A new forum under forum 1 gives the topic a place to move to; its name fills
      // ${forum.moveToForumName}.
      String forumID = admin.addForum("1", forum);

      String user = Browser.newMember("m");
      Browser member = Browser.member(user);
      String postID = member.postTopic("1", Forum.unique("Moved"));
      admin.get("bbs_postings.do?action=movetopic&forumID=1&postID=" + postID + "&moveToForumID=" + forumID);
      assertTrue(member.get("bbs_messageInbox.do").contains(token + " moved to " + forum));

      // The delete addresses the topic in the forum it was moved to; the message names the
      // deleting admin through ${admin.userName}.
      admin.get("bbs_postings.do?action=delete&checkAction=yes&forumID=" + forumID + "&postID=" + postID);
      assertTrue(member.get("bbs_messageInbox.do").contains(token + " deleted by admin"));
    } finally {
      admin.submit(moved, "bbs_adminTemplateManager.do");
      admin.submit(deleted, "bbs_adminTemplateManager.do");
    }
  }

  @Test
  public void adminFormsRefuseMissingFields() throws Exception {
    assertTrue(admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", Forum.unique("Ally"), "allianceUrl", "").contains(FULL_INFO));
    // A price of 0 is refused like a missing field.
    assertTrue(admin.post("bbs_adminApplyManager.do", "action", "item", "action2", "add", "checkAction", "yes",
        "itemName", Forum.unique("Item"), "itemPrice", "0").contains(FULL_INFO));
    assertTrue(admin.post("bbs_adminTemplateManager.do", "action", "userNewAgreement", "checkAction", "yes",
        "agreement", "").contains(FULL_INFO));
    assertTrue(admin.post("bbs_adminMessageManager.do", "action", "send", "checkAction", "yes",
        "msgTitle", "", "msgMessage", "text").contains("Please enter a title."));
    assertTrue(admin.post("bbs_adminEmailManager.do", "action", "send", "checkAction", "yes",
        "userName", "", "subject", "s", "content", "c").contains("Please enter a user name."));
  }

  @Test
  public void unknownUsersAndLongPeriodsAreRefused() throws Exception {
    String nobody = Forum.unique("nobody");
    assertTrue(admin.post("bbs_adminEmailManager.do", "action", "send", "checkAction", "yes",
        "userName", nobody, "subject", "s", "content", "c").contains("The user does not exist."));
    assertTrue(admin.post("bbs_adminStatManager.do", "action", "author", "checkAction", "yes", "userName", nobody,
        "fromYear", "2020", "fromMonth", "1", "fromDay", "1", "day", "30").contains("The user does not exist."));
    // A period of 400 days is outside the accepted range of 0 to 360 and is refused.
    assertTrue(admin.post("bbs_adminStatManager.do", "action", "register", "checkAction", "yes",
        "fromYear", "2020", "fromMonth", "1", "fromDay", "1", "day", "400").contains("The number of days must be between 0 and 360."));
  }

  @Test
  public void membersAreRefusedAdminToolsAndApplicationsTheyCannotPay() throws Exception {
    Browser member = Browser.member(Browser.newMember("m"));
    // Each admin page refuses a logged-in member with the same message.
    for (String path : new String[] {"bbs_adminAllianceManager.do", "bbs_adminApplyManager.do?action=hide",
        "bbs_adminLogManager.do", "bbs_adminReserve.do?action=reserveName", "bbs_adminResetSearchManager.do"})
      assertTrue(path, member.get(path).contains("You have no right to do this. Please log in as an administrator."));

    // A fresh Browser has no session, so applying is refused before the item is even checked.
    assertTrue(new Browser().post("bbs_adminApplyManager.do", "action", "apply", "checkAction", "yes", "applyItemID", "1")
        .contains("Please log in first."));
    // Item id 0 is treated as no choice made.
    assertTrue(member.post("bbs_adminApplyManager.do", "action", "apply", "checkAction", "yes", "applyItemID", "0")
        .contains("Please choose an option."));
    String item = Forum.unique("Dear");
    // The item costs 100000, more than the new member is expected to hold, so applying for it is
    // refused for lack of money.
    admin.post("bbs_adminApplyManager.do", "action", "item", "action2", "add", "checkAction", "yes", "itemName", item, "itemPrice", "100000");
    String itemID = Forum.query("select id from evletor_item where itemname='" + item + "'");
    try {
      assertTrue(member.post("bbs_adminApplyManager.do", "action", "apply", "checkAction", "yes", "applyItemID", itemID)
          .contains("You do not have enough money."));
    } finally {
      admin.get("bbs_adminApplyManager.do?action=item&action2=delete&itemID=" + itemID);
    }
  }

  // ---- helpers

  private static String search(String word) throws Exception {
    // Searches all forums for the word, putting it into the query string as it is.
    return admin.get("bbs_search.do?action=url&typeOfSearch=1&typeOfTopic=2&typeOfTitle=2&searchForumID=0&searchString=" + word);
  }

  private static int money(Browser member, String user) throws Exception {
    // Reads the Money cell from the member's profile page, allowing a minus sign so that a
    // negative balance still parses.
    Matcher money = Pattern.compile("Money</td><td>(-?\\d+)").matcher(member.get("bbs_userShow.do?userID="
        + Forum.query("select id from evletor_author where username='" + user + "'")));
    assertTrue(money.find());
    return Integer.parseInt(money.group(1));
  }

  private static void assertChart(String page) throws Exception {
    // The chart image URL is taken from the report page and fetched with the admin session.
    Matcher chart = Pattern.compile("<img src='(servlet/displayChart\\?fileName=[^']+)'").matcher(page);
    assertTrue(page, chart.find());
    // A PNG file starts with byte 0x89 followed by "PNG"; decoded as text, that first byte becomes
    // the replacement character U+FFFD.
    assertTrue(admin.get(chart.group(1)).startsWith("\uFFFDPNG"));
    assertEquals(200, admin.status);
  }

  /** The current entries of a reserve list as its page shows them, one a line. */
  private static String reserveList(String action) throws Exception {
    // Returns the textarea's value from the reserve page form, which is the text that the tests
    // append to and later post back.
    return Browser.form(admin.get("bbs_adminReserve.do?action=" + action), "bbs_adminReserve.do").get("reserveContent");
  }

  private static void update(String sql, Object... values) throws Exception {
    // Opens its own JDBC connection to the MariaDB database the forum is using, found by asking
    // the forum for database(), and closes it after the one statement.
    Connection connection = DriverManager.getConnection(
        "jdbc:mariadb://127.0.0.1:3306/" + Forum.query("select database()"), "root", "");
    try {
      PreparedStatement statement = connection.prepareStatement(sql);
      // Values are bound in order to the ? marks, which JDBC numbers from 1.
      for (int i = 0; i < values.length; i++)
        statement.setObject(i + 1, values[i]);
      statement.executeUpdate();
    } finally {
      connection.close();
    }
  }

  /** A plain HTTP/1.0 GET sent from another local address (the whole 127/8 is this machine). */
  private static String visitFrom(String address, String path) throws Exception {
    URL url = new URL(Forum.url);
    // Binds the local end of the socket to the given address, with port 0 letting the system pick
    // a free port, so the forum sees the request as coming from that address.
    Socket socket = new Socket(InetAddress.getByName(url.getHost()), url.getPort(), InetAddress.getByName(address), 0);
    try {
      // HTTP/1.0 has the server close the connection after the response, which is what ends the
      // copy below.
      socket.getOutputStream().write(("GET /" + path + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\n\r\n").getBytes("ISO-8859-1"));
      ByteArrayOutputStream response = new ByteArrayOutputStream();
      IOUtils.copy(socket.getInputStream(), response);
      // The returned text holds the status line and headers as well as the body; tests only search
      // it for page text.
      return response.toString("UTF-8");
    } finally {
      socket.close();
    }
  }
}
