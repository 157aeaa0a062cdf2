package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Admin center, part 2: alliance, applications, dustbin, memory, log, messages, email, other
 * settings, reserved names and bans, caches, search index, statistics and templates.
 */
public class AdminToolsTest {
  private static final String DONE = "The operation succeeded.";
  private static final String FULL_INFO = "Please fill in all required fields.";
  private static int count;
  private static Browser admin;

  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
    admin = new Browser();
    admin.login("admin", "admin");
  }

  @Test
  public void allianceLinksAreAddedEditedAndDeletedOnTheIndex() throws Exception {
    String name = unique("Ally");
    assertTrue(admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", name, "allianceUrl", "http://" + name + ".test/", "allianceLogo", "",
        "allianceDescription", "friends").contains(DONE));
    assertTrue(new Browser().get("bbs_index.do").contains("<a href='http://" + name + ".test/' title='friends' target=_blank>" + name + "</a>"));
    String id = Forum.query("select id from evletor_allianceforum where forumname='" + name + "'");

    Map<String, String> edit = form(admin.get("bbs_adminAllianceManager.do?action=edit&allianceID=" + id), "bbs_adminAllianceManager.do");
    assertEquals(name, edit.get("allianceName"));
    edit.put("allianceName", name + "x");
    assertTrue(admin.post("bbs_adminAllianceManager.do", fields(edit)).contains(DONE));
    assertTrue(new Browser().get("bbs_index.do").contains(">" + name + "x</a>"));

    String confirm = admin.get("bbs_adminAllianceManager.do?action=delete&allianceID=" + id);
    assertTrue(admin.get(link(confirm, "Yes")).contains(DONE));
    assertFalse(new Browser().get("bbs_index.do").contains(name));
    assertNull(Forum.query("select id from evletor_allianceforum where id=" + id));
  }

  @Test
  public void applicationsAreSetPricedAppliedForAndPassed() throws Exception {
    Map<String, String> settings = form(admin.get("bbs_adminApplyManager.do?action=hide"), "bbs_adminApplyManager.do");
    String reply = unique("Reply");
    try {
      assertTrue(admin.post("bbs_adminApplyManager.do", "action", "hide", "checkAction", "yes",
          "hideForumIDAll", "1,", "emailTemplate", reply).contains(DONE));
      String page = admin.get("bbs_adminApplyManager.do?action=hide");
      assertTrue(page, page.contains("name=\"hideForumIDAll\" value=\"1\"") && page.contains(reply));
      assertEquals(reply, settingsFile("apply.properties").getProperty("emailTemplate"));

      String item = unique("Item");
      assertTrue(admin.post("bbs_adminApplyManager.do", "action", "item", "action2", "add",
          "checkAction", "yes", "itemName", item, "itemPrice", "5").contains(DONE));
      String itemID = Forum.query("select id from evletor_item where itemname='" + item + "'");
      assertTrue(admin.post("bbs_adminApplyManager.do", "action", "item", "action2", "edit",
          "checkAction", "yes", "itemID", itemID, "itemName", item, "itemPrice", "7").contains(DONE));
      assertTrue(admin.get("bbs_adminApplyManager.do?action=item").contains("<td>" + item + "</td><td>7</td>"));

      String user = register();
      Browser member = login(user);
      assertTrue(member.get("bbs_adminApplyManager.do?action=apply").contains(item + " (price 7)"));
      member.post("bbs_adminApplyManager.do", "action", "apply", "checkAction", "yes", "applyItemID", itemID);
      String applyID = Forum.query("select id from evletor_item_apply where author='" + user + "' and applystatus=0");
      assertNotNull(applyID);
      assertTrue(admin.get("bbs_adminApplyManager.do?action=validate&action2=search&searchName=" + user).contains(item));

      int money = money(member, user);
      assertTrue(admin.get("bbs_adminApplyManager.do?action=validate&action2=pass&applyID=" + applyID).contains(DONE));
      assertEquals(money - 7, money(member, user));
      assertEquals("2", Forum.query("select applystatus from evletor_item_apply where id=" + applyID));
      assertEquals(reply, Forum.query("select message from evletor_webqq where toname='" + user + "' and title='The result of your applied project.'"));
      assertTrue(member.get("bbs_messageInbox.do").contains("The result of your applied project."));

      admin.get("bbs_adminApplyManager.do?action=item&action2=delete&itemID=" + itemID);
      assertNull(Forum.query("select id from evletor_item where id=" + itemID));
    } finally {
      admin.post("bbs_adminApplyManager.do", fields(settings));
    }
  }

  @Test
  public void dustbinIsEmptiedOfTheTopicsModeratorsDeleted() throws Exception {
    String postID = postTopic(admin, unique("Dust"), false);
    admin.get("bbs_postings.do?action=delete&checkAction=yes&forumID=1&postID=" + postID);
    assertNotNull(Forum.query("select id from evletor_postdelete where id=" + postID));

    String confirm = admin.get("bbs_adminDustbinManager.do");
    assertTrue(confirm, confirm.contains("Topics in the dustbin: " + Forum.query("select count(*) from evletor_postdelete")));
    assertTrue(admin.get(link(confirm, "Yes")).contains(DONE));
    assertEquals("0", Forum.query("select count(*) from evletor_postdelete"));
  }

  @Test
  public void memoryPageRunsTheCollectorAndResetsThePool() throws Exception {
    String page = admin.get("bbs_adminGcManager.do");
    assertTrue(page, page.contains("Connection pool:") && page.contains("NumActive"));
    admin.get(link(page, "Run the garbage collector"));
    admin.get(link(page, "Reset the connection pool"));
    assertNotNull(Forum.query("select id from evletor_log where logcontent like 'Succeed in executing garbage collector by User(admin)%'"));
    assertNotNull(Forum.query("select id from evletor_log where logcontent like 'Succeed in reseting the pool of connection by User(admin)%'"));
    assertTrue(new Browser().get("bbs_index.do").contains("General Discussion"));
  }

  @Test
  public void logListsAdminWorkAndDeletesOldEntries() throws Exception {
    String name = unique("Logged");
    admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", name, "allianceUrl", "http://log.test/", "allianceLogo", "", "allianceDescription", "");
    String entry = "Succeed in adding a alliance forum(" + name + ") by User(admin)";
    assertTrue(admin.get("bbs_adminLogManager.do?action=list&checkAction=yes&logLevel=4&logUser=admin").contains(entry));

    update("update evletor_log set logtime=logtime-864000000 where logcontent like ?", "%(" + name + ")%");
    assertTrue(admin.post("bbs_adminLogManager.do", "action", "delete", "checkAction", "yes", "delDay", "5").contains(DONE));
    assertNull(Forum.query("select id from evletor_log where logcontent like '%(" + name + ")%'"));
    assertFalse(admin.get("bbs_adminLogManager.do?action=list&checkAction=yes&logLevel=4&logUser=admin").contains(entry));
    assertTrue(Integer.parseInt(Forum.query("select count(*) from evletor_log")) > 0);
    admin.get("bbs_adminAllianceManager.do?action=delete&checkAction=yes&allianceID="
        + Forum.query("select id from evletor_allianceforum where forumname='" + name + "'"));
  }

  @Test
  public void broadcastMessagesReachUsersAndAreDeleted() throws Exception {
    String title = unique("News");
    assertTrue(admin.post("bbs_adminMessageManager.do", "action", "send", "checkAction", "yes",
        "msgTitle", title, "msgMessage", "to everyone").contains(DONE));
    Browser member = login(register());
    assertTrue(member.get("bbs_messageInbox.do").contains(title));

    String counts = admin.get("bbs_adminMessageManager.do?action=delete");
    assertTrue(counts, counts.contains("All: " + Forum.query("select count(*) from evletor_webqq where operation='all'")));
    String confirm = admin.post("bbs_adminMessageManager.do", "action", "delete", "checkAction", "confirm", "box", "all");
    assertTrue(admin.get(link(confirm, "Yes")).contains(DONE));
    assertFalse(member.get("bbs_messageInbox.do").contains(title));
    assertEquals("0", Forum.query("select count(*) from evletor_webqq where operation='all'"));
  }

  @Test
  public void emailSettingsAreSavedAndUsedForTheMailSentToAUser() throws Exception {
    Map<String, String> settings = form(admin.get("bbs_adminEmailManager.do?action=set"), "bbs_adminEmailManager.do");
    assertEquals(String.valueOf(Forum.mail.getSmtp().getPort()), settings.get("port"));
    String from = unique("sender") + "@forum.test";
    try {
      Map<String, String> changed = new LinkedHashMap<String, String>(settings);
      changed.put("emailFrom", from);
      assertTrue(admin.post("bbs_adminEmailManager.do", fields(changed)).contains(DONE));
      assertEquals(from, settingsFile("email.properties").getProperty("emailFrom"));

      String user = register();
      String subject = unique("Notice");
      assertTrue(admin.post("bbs_adminEmailManager.do", "action", "send", "checkAction", "yes",
          "userName", user, "subject", subject, "content", "Hello from the admin").contains(DONE));
      MimeMessage mail = mail(subject);
      assertEquals(user + "@mail.test", mail.getAllRecipients()[0].toString());
      assertEquals(from, mail.getFrom()[0].toString());
    } finally {
      admin.post("bbs_adminEmailManager.do", fields(settings));
    }
  }

  @Test
  public void replyMailUsesTheSavedTemplate() throws Exception {
    Map<String, String> template = form(admin.get("bbs_adminEmailManager.do?action=template"), "bbs_adminEmailManager.do");
    try {
      assertTrue(admin.post("bbs_adminEmailManager.do", "action", "template", "checkAction", "yes",
          "subject", "Answered: ${topic.title}", "content", "${user.lastReplyUserName} wrote ${topic.content}").contains(DONE));
      String user = register();
      String title = unique("Asked");
      String postID = postTopic(login(user), title, true);

      Map<String, String> reply = form(admin.get("bbs_post.do?action=reply&forumID=1&postID=" + postID), "bbs_postSubmit.do");
      reply.put("content", "an answer");
      admin.post("bbs_postSubmit.do", fields(reply));
      MimeMessage mail = mail("Answered: " + title);
      assertEquals(user + "@mail.test", mail.getAllRecipients()[0].toString());
      assertTrue(String.valueOf(mail.getContent()).contains("admin wrote an answer"));
    } finally {
      admin.post("bbs_adminEmailManager.do", fields(template));
    }
  }

  @Test
  public void otherSettingsAreSavedAndShownByThePages() throws Exception {
    String token = unique("ad");
    Map<String, String> ad = form(admin.get("bbs_adminOthersManager.do?action=ad"), "bbs_adminOthersManager.do");
    try {
      save(ad, "topPosition", "evletor/images/" + token + ".gif", "topLink", "http://ads.test/" + token);
      assertTrue(new Browser().get("bbs_index.do").contains("<a href='http://ads.test/" + token + "' target=_blank><img src='evletor/images/" + token + ".gif'"));
      assertEquals("http://ads.test/" + token, settingsFile("ad.properties").getProperty("topLink"));
    } finally {
      admin.post("bbs_adminOthersManager.do", fields(ad));
    }

    Map<String, String> globals = form(admin.get("bbs_adminOthersManager.do?action=globals"), "bbs_adminOthersManager.do");
    try {
      save(globals, "defaultDateFormatLong", "yyyy.MM.dd HH:mm:ss");
      assertTrue(Pattern.compile("Current time</td><td>\\d{4}\\.\\d\\d\\.\\d\\d ").matcher(admin.get("bbs_adminCenter.do")).find());
      assertEquals("yyyy.MM.dd HH:mm:ss", settingsFile("globals.properties").getProperty("defaultDateFormatLong"));
    } finally {
      admin.post("bbs_adminOthersManager.do", fields(globals));
    }

    Map<String, String> others = form(admin.get("bbs_adminOthersManager.do?action=others"), "bbs_adminOthersManager.do");
    assertFalse(new Browser().get("bbs_index.do").contains("evletor/plugin/game/"));
    try {
      save(others, "homePageGameEnabled", "true");
      assertTrue(new Browser().get("bbs_index.do").contains("evletor/plugin/game/"));
      assertEquals("true", settingsFile("others.properties").getProperty("homePageGameEnabled"));
    } finally {
      admin.post("bbs_adminOthersManager.do", fields(others));
    }

    Map<String, String> music = form(admin.get("bbs_adminOthersManager.do?action=music"), "bbs_adminOthersManager.do");
    try {
      save(music, "musicList", music.get("musicList") + "\r\nmkList(\"http://music.test/" + token + ".mp3\",\"" + token + "\");");
      assertTrue(new Browser().get("evletor/plugin/music/exobudpl.js").contains("mkList(\"http://music.test/" + token + ".mp3\",\"" + token + "\");"));
    } finally {
      admin.post("bbs_adminOthersManager.do", fields(music));
    }
  }

  @Test
  public void reservedNamesAndEmailsAndBannedRegisterIpsRefuseRegistration() throws Exception {
    String name = unique("Kept");
    String reservedNames = reserveList("reserveName");
    try {
      admin.post("bbs_adminReserve.do", "action", "reserveName", "checkAction", "yes", "reserveContent", reservedNames + name + "\r\n");
      assertTrue(register(name.toUpperCase(), unique("e") + "@mail.test").contains("This user name is reserved."));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "reserveName", "checkAction", "yes", "reserveContent", reservedNames);
    }

    String email = unique("kept") + "@mail.test";
    String reservedEmails = reserveList("reserveEmail");
    try {
      admin.post("bbs_adminReserve.do", "action", "reserveEmail", "checkAction", "yes", "reserveContent", reservedEmails + email + "\r\n");
      assertTrue(register(unique("u"), email).contains("This email address is reserved."));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "reserveEmail", "checkAction", "yes", "reserveContent", reservedEmails);
    }

    String bannedIps = reserveList("banRegisterIP");
    try {
      admin.post("bbs_adminReserve.do", "action", "banRegisterIP", "checkAction", "yes", "reserveContent", bannedIps + "127.0.0.1\r\n");
      String user = unique("u");
      assertTrue(register(user, user + "@mail.test").contains("Your IP address is not allowed to register."));
      assertNull(Forum.query("select id from evletor_author where username='" + user + "'"));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "banRegisterIP", "checkAction", "yes", "reserveContent", bannedIps);
    }
    assertNotNull(Forum.query("select id from evletor_author where username='" + register() + "'"));
  }

  @Test
  public void bannedVisitIpsAndBannedWordsAreSaved() throws Exception {
    String bannedIps = reserveList("banVisitIP");
    try {
      admin.post("bbs_adminReserve.do", "action", "banVisitIP", "checkAction", "yes", "reserveContent", bannedIps + "127.0.0.2\r\n");
      assertTrue(reserveList("banVisitIP").contains("127.0.0.2\n"));
      assertTrue(visitFrom("127.0.0.2", "bbs_index.do").contains("Your IP address is not allowed to visit this forum."));
      assertTrue(new Browser().get("bbs_index.do").contains("General Discussion"));
    } finally {
      admin.post("bbs_adminReserve.do", "action", "banVisitIP", "checkAction", "yes", "reserveContent", bannedIps);
    }
    assertTrue(visitFrom("127.0.0.2", "bbs_index.do").contains("General Discussion"));

    Map<String, String> words = form(admin.get("bbs_adminReserve.do?action=banWord"), "bbs_adminReserve.do");
    try {
      save(words, "reserveContent", "spamword\r\n\r\nscamword");
      assertTrue(admin.get("bbs_adminReserve.do?action=banWord").contains(">spamword\nscamword</textarea>"));
      assertEquals("spamword,scamword", settingsFile("templates/post/banword.txt").getProperty("banWord"));
    } finally {
      admin.post("bbs_adminReserve.do", fields(words));
    }
  }

  @Test
  public void cachesAreReloadedFromTheDatabaseAndSavedToIt() throws Exception {
    String name = unique("Cached");
    admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", name, "allianceUrl", "http://cache.test/", "allianceLogo", "", "allianceDescription", "");
    String id = Forum.query("select id from evletor_allianceforum where forumname='" + name + "'");
    update("update evletor_allianceforum set forumname=? where id=?", name + "db", Integer.valueOf(id));
    assertFalse(new Browser().get("bbs_index.do").contains(name + "db"));
    assertTrue(admin.post("bbs_adminResetCacheManager.do", "action", "reset", "checkAction", "yes", "cacheName", "alliance").contains(DONE));
    assertTrue(new Browser().get("bbs_index.do").contains(">" + name + "db</a>"));
    admin.get("bbs_adminAllianceManager.do?action=delete&checkAction=yes&allianceID=" + id);

    long visits = Long.parseLong(Forum.query("select visittimes from evletor_boardstatus where id=1"));
    new Browser().get("bbs_index.do");
    assertTrue(admin.get("bbs_adminSaveCacheManager.do").contains("name=\"checkAction\" value=\"yes\""));
    assertTrue(admin.post("bbs_adminSaveCacheManager.do", "action", "save", "checkAction", "yes").contains(DONE));
    assertTrue(Long.parseLong(Forum.query("select visittimes from evletor_boardstatus where id=1")) > visits);
  }

  @Test
  public void searchIndexIsRebuiltFromThePosts() throws Exception {
    String word = unique("zq").toLowerCase();
    postTopic(admin, "Topic " + word, false);

    String start = admin.post("bbs_adminResetSearchManager.do", "action", "delete", "checkAction", "yes");
    Matcher left = Pattern.compile("Topics left to index: (\\d+)").matcher(start);
    assertTrue(start, left.find());
    assertTrue(Integer.parseInt(left.group(1)) > 0);
    assertFalse(search(word).contains("Topic " + word));

    assertTrue(admin.post("bbs_adminResetSearchManager.do", fields(form(start, "bbs_adminResetSearchManager.do"))).contains(DONE));
    assertTrue(search(word).contains("Topic " + word));
  }

  @Test
  public void statisticsChartTopicsAuthorsAndRegistrations() throws Exception {
    String user = register();
    postTopic(login(user), unique("Counted"), false);
    Calendar today = Calendar.getInstance();
    String year = String.valueOf(today.get(Calendar.YEAR));
    String month = String.valueOf(today.get(Calendar.MONTH) + 1);
    String day = String.valueOf(today.get(Calendar.DAY_OF_MONTH));

    String form = admin.get("bbs_adminStatManager.do?action=stat");
    assertTrue(form, form.contains("name=\"fromYear\" size=\"4\" value=\"" + year + "\""));
    assertChart(admin.post("bbs_adminStatManager.do", "action", "stat", "checkAction", "yes", "forumID", "0",
        "fromYear", year, "fromMonth", month, "fromDay", day, "day", "1"));
    String author = admin.post("bbs_adminStatManager.do", "action", "author", "checkAction", "yes", "forumID", "0",
        "userName", user, "fromYear", year, "fromMonth", month, "fromDay", day, "day", "1");
    assertTrue(author, author.contains("Posts: 1, Topics: 1, Replies: 0"));
    assertChart(author);
    assertChart(admin.post("bbs_adminStatManager.do", "action", "register", "checkAction", "yes",
        "fromYear", year, "fromMonth", month, "fromDay", day, "day", "1"));
  }

  @Test
  public void agreementAndWelcomeTemplatesShowOnRegistration() throws Exception {
    Map<String, String> agreement = form(admin.get("bbs_adminTemplateManager.do?action=userNewAgreement"), "bbs_adminTemplateManager.do");
    Map<String, String> welcome = form(admin.get("bbs_adminTemplateManager.do?action=msgNewRegister"), "bbs_adminTemplateManager.do");
    String token = unique("Rules");
    try {
      save(agreement, "agreement", token + " first\nsecond");
      assertTrue(new Browser().get("bbs_registerAgree.do").contains(token + " first<br>second"));
      save(welcome, "subject", token + " for ${user.userName}", "content", "Hi ${user.userName}");
      String user = register();
      assertTrue(login(user).get("bbs_messageInbox.do").contains(token + " for " + user));
    } finally {
      admin.post("bbs_adminTemplateManager.do", fields(agreement));
      admin.post("bbs_adminTemplateManager.do", fields(welcome));
    }
  }

  @Test
  public void moveAndDeleteMessagesUseTheSavedTemplates() throws Exception {
    Map<String, String> moved = form(admin.get("bbs_adminTemplateManager.do?action=msgMovePost"), "bbs_adminTemplateManager.do");
    Map<String, String> deleted = form(admin.get("bbs_adminTemplateManager.do?action=msgDelPost"), "bbs_adminTemplateManager.do");
    String token = unique("Mod");
    String forum = unique("Forum");
    try {
      save(moved, "send", "true", "subject", token + " moved to ${forum.moveToForumName}");
      save(deleted, "send", "true", "subject", token + " deleted by ${admin.userName}");
      Map<String, String> add = form(admin.get("bbs_adminForumManager.do?action=add&catalogID=1"), "bbs_adminForumManager.do");
      add.put("forumName", forum);
      admin.post("bbs_adminForumManager.do", fields(add));
      String forumID = Forum.query("select db from evletor_db where dbname='" + forum + "'");

      String user = register();
      Browser member = login(user);
      String postID = postTopic(member, unique("Moved"), false);
      admin.get("bbs_postings.do?action=movetopic&forumID=1&postID=" + postID + "&moveToForumID=" + forumID);
      assertTrue(member.get("bbs_messageInbox.do").contains(token + " moved to " + forum));

      admin.get("bbs_postings.do?action=delete&checkAction=yes&forumID=" + forumID + "&postID=" + postID);
      assertTrue(member.get("bbs_messageInbox.do").contains(token + " deleted by admin"));
    } finally {
      admin.post("bbs_adminTemplateManager.do", fields(moved));
      admin.post("bbs_adminTemplateManager.do", fields(deleted));
    }
  }

  @Test
  public void adminFormsRefuseMissingFields() throws Exception {
    assertTrue(admin.post("bbs_adminAllianceManager.do", "action", "add", "checkAction", "yes",
        "allianceName", unique("Ally"), "allianceUrl", "").contains(FULL_INFO));
    assertTrue(admin.post("bbs_adminApplyManager.do", "action", "item", "action2", "add", "checkAction", "yes",
        "itemName", unique("Item"), "itemPrice", "0").contains(FULL_INFO));
    assertTrue(admin.post("bbs_adminTemplateManager.do", "action", "userNewAgreement", "checkAction", "yes",
        "agreement", "").contains(FULL_INFO));
    assertTrue(admin.post("bbs_adminMessageManager.do", "action", "send", "checkAction", "yes",
        "msgTitle", "", "msgMessage", "text").contains("Please enter a title."));
    assertTrue(admin.post("bbs_adminEmailManager.do", "action", "send", "checkAction", "yes",
        "userName", "", "subject", "s", "content", "c").contains("Please enter a user name."));
  }

  @Test
  public void unknownUsersAndLongPeriodsAreRefused() throws Exception {
    String nobody = unique("nobody");
    assertTrue(admin.post("bbs_adminEmailManager.do", "action", "send", "checkAction", "yes",
        "userName", nobody, "subject", "s", "content", "c").contains("The user does not exist."));
    assertTrue(admin.post("bbs_adminStatManager.do", "action", "author", "checkAction", "yes", "userName", nobody,
        "fromYear", "2020", "fromMonth", "1", "fromDay", "1", "day", "30").contains("The user does not exist."));
    assertTrue(admin.post("bbs_adminStatManager.do", "action", "register", "checkAction", "yes",
        "fromYear", "2020", "fromMonth", "1", "fromDay", "1", "day", "400").contains("The number of days must be between 0 and 360."));
  }

  @Test
  public void membersAreRefusedAdminToolsAndApplicationsTheyCannotPay() throws Exception {
    Browser member = login(register());
    for (String path : new String[] {"bbs_adminAllianceManager.do", "bbs_adminApplyManager.do?action=hide",
        "bbs_adminLogManager.do", "bbs_adminReserve.do?action=reserveName", "bbs_adminResetSearchManager.do"})
      assertTrue(path, member.get(path).contains("You have no right to do this. Please log in as an administrator."));

    assertTrue(new Browser().post("bbs_adminApplyManager.do", "action", "apply", "checkAction", "yes", "applyItemID", "1")
        .contains("Please log in first."));
    assertTrue(member.post("bbs_adminApplyManager.do", "action", "apply", "checkAction", "yes", "applyItemID", "0")
        .contains("Please choose an option."));
    String item = unique("Dear");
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

  private static String unique(String prefix) {
    return prefix + Long.toString(System.currentTimeMillis() % 100000000L, 36) + (++count);
  }

  /** Registers a new member named unique("m") with the email name@mail.test; returns the name. */
  private static String register() throws Exception {
    String name = unique("m");
    assertTrue(register(name, name + "@mail.test").contains("User name: " + name));
    return name;
  }

  /** Fills the registration form a visitor gets after agreeing and sends it as the browser does (multipart). */
  private static String register(String name, String email) throws Exception {
    String page = new Browser().get("bbs_preRegister.do?action=agree");
    Map<String, String> fields = form(page, "bbs_register.do");
    fields.put("userName", name);
    fields.put("password", "secret1");
    fields.put("password2", "secret1");
    fields.put("email", email);
    fields.put("validateCode", Browser.validateCode(page));
    Matcher action = Pattern.compile("action=\"/(bbs_register\\.do[^\"]*)\"").matcher(page);
    assertTrue(action.find());
    String boundary = "----form" + System.nanoTime();
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> field : fields.entrySet())
      body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field.getKey())
          .append("\"\r\n\r\n").append(field.getValue()).append("\r\n");
    body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"addMe\"; filename=\"\"\r\n")
        .append("Content-Type: application/octet-stream\r\n\r\n\r\n--").append(boundary).append("--\r\n");
    HttpURLConnection connection = (HttpURLConnection) new URL(Forum.url + action.group(1)).openConnection();
    connection.setDoOutput(true);
    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
    InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    return IOUtils.toString(in, StandardCharsets.UTF_8);
  }

  private static Browser login(String user) throws Exception {
    Browser member = new Browser();
    member.login(user, "secret1");
    return member;
  }

  /** Posts a new topic in forum 1 through the post form; returns its id. */
  private static String postTopic(Browser author, String title, boolean subscribe) throws Exception {
    Map<String, String> post = form(author.get("bbs_post.do?action=new&forumID=1"), "bbs_postSubmit.do");
    post.put("title", title);
    post.put("content", "Words of " + title);
    if (subscribe)
      post.put("isBook", "1");
    author.post("bbs_postSubmit.do", fields(post));
    String postID = Forum.query("select id from evletor_posts where title='" + title + "'");
    assertNotNull(title, postID);
    return postID;
  }

  private static String search(String word) throws Exception {
    return admin.get("bbs_search.do?action=url&typeOfSearch=1&typeOfTopic=2&typeOfTitle=2&searchForumID=0&searchString=" + word);
  }

  private static int money(Browser member, String user) throws Exception {
    Matcher money = Pattern.compile("Money</td><td>(-?\\d+)").matcher(member.get("bbs_userShow.do?userID="
        + Forum.query("select id from evletor_author where username='" + user + "'")));
    assertTrue(money.find());
    return Integer.parseInt(money.group(1));
  }

  private static void assertChart(String page) throws Exception {
    Matcher chart = Pattern.compile("<img src='(servlet/displayChart\\?fileName=[^']+)'").matcher(page);
    assertTrue(page, chart.find());
    assertTrue(admin.get(chart.group(1)).startsWith("\uFFFDPNG"));
    assertEquals(200, admin.status);
  }

  /** The current entries of a reserve list as its page shows them, one a line. */
  private static String reserveList(String action) throws Exception {
    return form(admin.get("bbs_adminReserve.do?action=" + action), "bbs_adminReserve.do").get("reserveContent");
  }

  /** Posts a settings form with some fields changed and expects the success page. */
  private static void save(Map<String, String> form, String... changes) throws Exception {
    Map<String, String> changed = new LinkedHashMap<String, String>(form);
    for (int i = 0; i < changes.length; i += 2)
      changed.put(changes[i], changes[i + 1]);
    String page = admin.post(String.valueOf(changed.remove("_action")), fields(changed));
    assertTrue(page, page.contains(DONE));
  }

  /**
   * The fields a browser sends for the form posting to action: inputs (checked boxes only),
   * textareas and selected options. Key "_action" holds the form's action.
   */
  private static Map<String, String> form(String page, String action) {
    int start = page.indexOf("<form");
    while (start >= 0 && !page.substring(start, page.indexOf('>', start)).contains(action))
      start = page.indexOf("<form", start + 1);
    assertTrue("no form for " + action + " in " + page, start >= 0);
    String form = page.substring(start, page.indexOf("</form>", start));
    Map<String, String> fields = new LinkedHashMap<String, String>();
    Matcher control = Pattern.compile("(?s)<input([^>]*)>|<textarea([^>]*)>(.*?)</textarea>|<select([^>]*)>(.*?)</select>").matcher(form);
    while (control.find()) {
      if (control.group(1) != null) {
        String type = attribute(control.group(1), "type");
        if (type.equals("submit") || type.equals("file") || (type.equals("checkbox") || type.equals("radio"))
            && !control.group(1).contains(" checked"))
          continue;
        fields.put(attribute(control.group(1), "name"), attribute(control.group(1), "value"));
      } else if (control.group(2) != null) {
        fields.put(attribute(control.group(2), "name"), unescape(control.group(3)));
      } else {
        Matcher option = Pattern.compile("<option([^>]*)>").matcher(control.group(5));
        String value = null;
        while (option.find())
          if (value == null || option.group(1).contains(" selected"))
            value = attribute(option.group(1), "value");
        fields.put(attribute(control.group(4), "name"), value == null ? "" : value);
      }
    }
    fields.put("_action", attribute(page.substring(start, page.indexOf('>', start)), "action").replaceFirst(";.*", ""));
    return fields;
  }

  private static String attribute(String tag, String name) {
    Matcher value = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
    return value.find() ? unescape(value.group(1)) : "";
  }

  private static String unescape(String html) {
    return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
  }

  /** The form's fields as name, value... (its action left out). */
  private static String[] fields(Map<String, String> form) {
    List<String> fields = new ArrayList<String>();
    for (Map.Entry<String, String> field : form.entrySet())
      if (!field.getKey().equals("_action")) {
        fields.add(field.getKey());
        fields.add(field.getValue());
      }
    return fields.toArray(new String[fields.size()]);
  }

  /** The address of the link with the given text on a page. */
  private static String link(String page, String text) {
    Matcher link = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(text) + "</a>").matcher(page);
    assertTrue(page, link.find());
    return unescape(link.group(1));
  }

  /** A settings file of the running forum's copy (WEB-INF/config/name). */
  private static Properties settingsFile(String name) throws Exception {
    Properties db = new Properties();
    db.load(AdminToolsTest.class.getResourceAsStream("/db.properties"));
    Properties settings = new Properties();
    InputStream in = new FileInputStream(new File(db.getProperty("evletorPath"), "WEB-INF/config/" + name));
    settings.load(in);
    in.close();
    return settings;
  }

  private static void update(String sql, Object... values) throws Exception {
    Connection connection = DriverManager.getConnection(
        "jdbc:mariadb://127.0.0.1:3306/" + Forum.query("select database()"), "root", "");
    try {
      PreparedStatement statement = connection.prepareStatement(sql);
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
    Socket socket = new Socket(InetAddress.getByName(url.getHost()), url.getPort(), InetAddress.getByName(address), 0);
    try {
      socket.getOutputStream().write(("GET /" + path + " HTTP/1.0\r\nHost: " + url.getHost() + "\r\n\r\n").getBytes("ISO-8859-1"));
      ByteArrayOutputStream response = new ByteArrayOutputStream();
      IOUtils.copy(socket.getInputStream(), response);
      return response.toString("UTF-8");
    } finally {
      socket.close();
    }
  }

  /** Waits for the mail with this subject to reach GreenMail. */
  private static MimeMessage mail(String subject) throws Exception {
    for (int wait = 0; wait < 50; wait++) {
      MimeMessage[] received = Forum.mail.getReceivedMessages();
      for (MimeMessage message : received)
        if (subject.equals(message.getSubject()))
          return message;
      Forum.mail.waitForIncomingEmail(200, received.length + 1);
    }
    throw new AssertionError("no mail: " + subject);
  }
}
