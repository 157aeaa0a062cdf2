/*
 * Drives the forum's admin center end to end over HTTP. Each test acts through Browser sessions:
 * an administrator, members, moderators, or a fresh Browser for a guest view. It then checks the
 * rendered pages and also the database rows read through Forum.query or the properties files read
 * through Forum.settings. Names come from Forum.unique, so repeated catalogs, forums, groups,
 * styles and users do not clash in the shared database. Tests that change single-row settings
 * first fetch the settings form and resubmit it unchanged in a finally block, so later tests start
 * from the values found.
 */
package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evletor.post.search.util.SearchIndexer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Admin center, part 1: login, catalogs, forums, groups, users, grades, icons, styles, public
 * style, forum settings and rewards, as the seeded administrator and as moderators.
 */
public class AdminCenterTest {
  /**
   * Page texts the assertions look for; DONE is the success message that assertDone requires after
   * every mutating request.
   */
  private static final String DONE = "The operation succeeded.";
  private static final String NO_RIGHT = "You have no right to do this.";
  private static final String FULL_INFO = "Please fill in all required fields.";
  /**
   * Passed with each fetched page to Browser.submit; it is the method attribute text that marks
   * the post form in the page markup.
   */
  private static final String POST = "method=\"post\"";

  /**
   * Runs once for the class, so every test below shares the same running forum and its database.
   */
  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
  }

  @Test
  public void adminCenterLogsInWithTheValidateCode() throws Exception {
    // A fresh Browser has no session, so bbs_adminCenter.do answers with the login form. That form
    // carries the validate code read at the post below.
    Browser browser = new Browser();
    String login = browser.get("bbs_adminCenter.do");
    assertTrue(login, login.contains("Admin Login"));
    String page = browser.post("bbs_adminCenter.do", "action", "login", "userName", "admin",
        "password", "admin", "validateCode", Browser.validateCode(login));
    // Success is judged by both the heading and the links to the group and config managers, not by
    // the heading alone.
    assertTrue(page, page.contains("<h3>Admin Center</h3>") && page.contains("Newest user"));
    assertTrue(page, page.contains("<a href=bbs_adminGroupManager.do>") && page.contains("<a href=bbs_adminConfigManager.do>"));
  }

  @Test
  public void adminLoginRefusesWrongPasswordWrongCodeAndPlainUsers() throws Exception {
    Browser browser = new Browser();
    String page = browser.post("bbs_adminCenter.do", "action", "login", "userName", "admin",
        "password", "wrong", "validateCode", Browser.validateCode(browser.get("bbs_adminCenter.do")));
    assertTrue(page, page.contains("Login failed"));
    // Reloads the login form before the second attempt, so the refusal below comes from the
    // submitted code "0" and not from the earlier failed login.
    browser.get("bbs_adminCenter.do");
    page = browser.post("bbs_adminCenter.do", "action", "login", "userName", "admin", "password", "admin",
        "validateCode", "0");
    assertTrue(page, page.contains("The validate code is wrong."));

    // A registered member is still shown the admin login form, and logging in with the member's
    // own password "secret1" is refused. So admin rights are not granted just by being a user.
    String user = Browser.newMember("acp");
    Browser plain = Browser.member(user);
    page = plain.get("bbs_adminCenter.do");
    assertTrue(page, page.contains("Admin Login"));
    page = plain.post("bbs_adminCenter.do", "action", "login", "userName", user, "password", "secret1",
        "validateCode", Browser.validateCode(page));
    assertTrue(page, page.contains("Login failed"));
  }

  @Test
  public void catalogsAddEditReorderAdminDelete() throws Exception {
    Browser admin = Browser.admin();
    String name = Forum.unique("Cat");
    // addCatalog submits the add form with only the name, so the catalog keeps the form's default
    // expanded state, shown by currentMod=1 on the index.
    String id = addCatalog(admin, name);
    // the form's own fields add it expanded; the edit collapses it and its form shows that
    String index = new Browser().get("bbs_index.do");
    assertTrue(index, index.contains(name) && index.contains("currentMod=1&currentCatalogID=" + id + "'"));

    String renamed = name + "x";
    String edit = "bbs_adminCatalogManager.do?action=edit&catalogID=" + id;
    // Renames the catalog and sets catalogExpand to 0. The three checks below confirm the new
    // name, currentMod=0 on the index, and option 0 selected when the edit form is loaded again.
    assertDone(admin.submit(admin.get(edit), POST, "catalogName", renamed, "catalogExpand", "0"));
    assertTrue(new Browser().get("bbs_catalog.do?catalogID=" + id).contains(renamed));
    assertTrue(new Browser().get("bbs_index.do").contains("currentMod=0&currentCatalogID=" + id + "'"));
    assertTrue(admin.get(edit).contains("<option value=\"0\" selected>"));

    // The reorder form is keyed by catalog id, so posting field id with value "0" gives this
    // catalog the lowest order. That puts it before "Main Catalog" on the index.
    assertDone(admin.submit(admin.get("bbs_adminCatalogManager.do?action=reorder"), POST, id, "0"));
    index = new Browser().get("bbs_index.do");
    assertTrue(index, index.indexOf(renamed) < index.indexOf("Main Catalog"));

    String moderator = Browser.newMember("acm");
    // Moderators are stored as a comma-terminated list, so one name "acm…" reads back as "acm…,".
    assertDone(admin.submit(admin.get("bbs_adminCatalogManager.do?action=admin&catalogID=" + id), POST, "catalogAdmin", moderator));
    assertEquals(moderator + ",", Forum.query("select forumadmin from evletor_forum where id=" + id));
    Browser mod = Browser.member(moderator);
    // A catalog moderator can open the admin center and edit their own catalog, but gets NO_RIGHT
    // for catalog 1, which they do not moderate.
    assertTrue(mod.get("bbs_adminCenter.do").contains("<h3>Admin Center</h3>"));
    assertDone(mod.submit(mod.get("bbs_adminCatalogManager.do?action=edit&catalogID=" + id), POST, "catalogName", name + "m"));
    assertTrue(new Browser().get("bbs_index.do").contains(name + "m"));
    assertTrue(mod.get("bbs_adminCatalogManager.do?action=edit&catalogID=1").contains(NO_RIGHT));

    // Delete first shows a confirmation page. Following its link that contains checkAction=yes
    // performs the delete, after which the row query returns null.
    assertDone(admin.get(Browser.link(admin.get("bbs_adminCatalogManager.do?action=delete&catalogID=" + id), "checkAction=yes")));
    assertFalse(new Browser().get("bbs_index.do").contains(name + "m"));
    assertNull(Forum.query("select id from evletor_forum where id=" + id));
  }

  @Test
  public void forumsAddEditReorderMoveDelete() throws Exception {
    Browser admin = Browser.admin();
    String catalog = addCatalog(admin, Forum.unique("Cat"));
    String a = Forum.unique("FA"), b = Forum.unique("FB");
    // Browser.addForum returns the new forum's id. Both forums sit in the same new catalog, so
    // reordering and moving only affect this test's data.
    String aID = admin.addForum(catalog, a), bID = admin.addForum(catalog, b);
    String index = new Browser().get("bbs_index.do");
    assertTrue(index, index.contains(a) && index.contains(b));

    assertDone(admin.submit(admin.get("bbs_adminForumManager.do?action=edit&catalogID=" + catalog + "&forumID=" + aID), POST,
        "forumName", a + "x", "forumDescription", "All about " + a));
    assertTrue(new Browser().get("bbs_forum.do?forumID=" + aID).contains("<title>" + a + "x"));
    assertEquals("All about " + a, Forum.query("select dbdescription from evletor_db where id=" + aID));

    // Fields are forum ids mapped to order values: a gets 9 and b gets 1. So b must be listed
    // before the renamed a on the catalog page.
    assertDone(admin.submit(admin.get("bbs_adminForumManager.do?action=reorder&forumID=" + aID), POST, aID, "9", bID, "1"));
    String page = new Browser().get("bbs_catalog.do?catalogID=" + catalog);
    assertTrue(page, page.indexOf(b) < page.indexOf(a + "x"));

    // Moving b under a sets b's parentid to aID, and a's page then links to b as a subforum.
    assertDone(admin.submit(admin.get("bbs_adminForumManager.do?action=move&forumID=" + bID), POST, "moveToForum", aID));
    assertEquals(aID, Forum.query("select parentid from evletor_db where id=" + bID));
    assertTrue(new Browser().get("bbs_forum.do?forumID=" + aID).contains("bbs_forum.do?forumID=" + bID));

    String topic = Browser.member(Browser.newMember("fd")).postTopic(bID, Forum.unique("Gone with the forum "));
    // The move form for a is fetched while b still exists. After b is deleted, resubmitting it
    // with moveToForum=bID must report the missing item.
    String move = admin.get("bbs_adminForumManager.do?action=move&forumID=" + aID);
    assertDone(admin.get(Browser.link(admin.get("bbs_adminForumManager.do?action=delete&forumID=" + bID), "checkAction=yes")));
    assertNull(Forum.query("select id from evletor_db where id=" + bID));
    assertFalse(new Browser().get("bbs_forum.do?forumID=" + aID).contains(b));
    // Deleting forum b also removes the content row of the topic posted in it, checked by topic
    // id.
    assertNull(Forum.query("select postid from evletor_postcontent where postid=" + topic));
    page = admin.submit(move, POST, "moveToForum", bID);
    assertTrue(page, page.contains("The requested item does not exist."));
  }

  @Test
  public void forumModeratorsAndOpeningTime() throws Exception {
    Browser admin = Browser.admin();
    String forum = admin.addForum(addCatalog(admin, Forum.unique("Cat")), Forum.unique("FT"));
    String user = Browser.newMember("acf");
    Browser moderator = Browser.member(user);
    // readFlag=2 and SetAction('delete') are moderator-only controls on the forum page. They are
    // absent before the member is named moderator and present after.
    assertFalse(moderator.get("bbs_forum.do?forumID=" + forum).contains("readFlag=2"));
    assertDone(admin.submit(admin.get("bbs_adminForumManager.do?action=admin&forumID=" + forum), POST, "forumAdmin", user));
    assertEquals(user + ",", Forum.query("select dbadmin from evletor_db where id=" + forum));
    String page = moderator.get("bbs_forum.do?forumID=" + forum);
    assertTrue(page, page.contains("readFlag=2") && page.contains("SetAction('delete')"));

    // timeStatus 2 with a window from 0:00 to 23:59 closes the forum for a guest at any time the
    // test runs.
    assertDone(admin.submit(admin.get("bbs_adminForumManager.do?action=time&forumID=" + forum), POST, "timeStatus", "2",
        "timeFromHour", "0", "timeFromMinute", "0", "timeToHour", "23", "timeToMinute", "59"));
    assertEquals("2", Forum.query("select timestatus from evletor_db where id=" + forum));
    assertTrue(new Browser().get("bbs_forum.do?forumID=" + forum).contains("This forum is closed."));
  }

  @Test
  public void groupsAddRenamePrivilegeUsersDelete() throws Exception {
    Browser admin = Browser.admin();
    String group = Forum.unique("Grp");
    assertDone(admin.submit(admin.get("bbs_adminGroupManager.do?action=add"), POST, "groupName", group, "groupQuotaSize", "100"));
    // The group id is looked up by its unique name, because the add request does not return it.
    String id = Forum.query("select id from evletor_usergroup where groupname='" + group + "'");
    assertDone(admin.submit(admin.get("bbs_adminGroupManager.do?action=editGroupName&groupID=" + id), POST, "groupName", group + "x"));
    assertTrue(admin.get("bbs_adminGroupManager.do").contains(group + "x"));

    String forum = admin.addForum(addCatalog(admin, Forum.unique("Cat")), Forum.unique("FG"));
    String user = Browser.newMember("acg");
    // Puts the member into the new group, so the group's per-forum privilege decides whether the
    // member can visit the forum.
    assertDone(admin.submit(admin.get("bbs_adminUserManager.do?action=edit&userName=" + user), POST, "userGroupID", id));
    Browser member = Browser.member(user);
    String privileges = admin.get("bbs_adminGroupManager.do?action=editGroupPrivilege&groupID=" + id);
    // A forum created after the group shows privilege 10 checked for it. The same fetched page is
    // then submitted with 0, which makes the forum unreadable, and with 1, which makes it readable
    // again.
    assertTrue(privileges, privileges.contains("name=groupPrivilege" + forum + " value=10 checked"));
    assertDone(admin.submit(privileges, POST, "groupPrivilege" + forum, "0"));
    assertTrue(member.get("bbs_forum.do?forumID=" + forum).contains("You have no permission to visit this forum."));
    assertDone(admin.submit(privileges, POST, "groupPrivilege" + forum, "1"));
    assertFalse(member.get("bbs_forum.do?forumID=" + forum).contains("no permission"));

    String users = admin.get("bbs_adminGroupManager.do?action=editGroupUser&groupID=" + id);
    assertTrue(users, users.contains(user));
    String userID = Forum.query("select id from evletor_author where username='" + user + "'");
    // Submitting the group user page with this member's id takes them out of the group, leaving
    // usergroupid at 0.
    assertDone(admin.submit(users, POST, "userID", userID));
    assertEquals("0", Forum.query("select usergroupid from evletor_author where id=" + userID));

    assertDone(admin.get(Browser.link(admin.get("bbs_adminGroupManager.do?action=delete&groupID=" + id), "checkAction=yes")));
    assertFalse(admin.get("bbs_adminGroupManager.do").contains(group));
    assertNull(Forum.query("select id from evletor_usergroup where id=" + id));
  }

  @Test
  public void usersSearchEditMessagesDelete() throws Exception {
    String user = Browser.newMember("Acu");
    Browser admin = Browser.admin();
    // Searches by only the first six characters of the generated name. This assumes the "Acu"
    // prefix plus the unique suffix makes that prefix enough to find the user.
    String found = admin.get("bbs_adminUserManager.do?action=search&userName=" + user.substring(0, 6));
    assertTrue(found, found.contains("action=edit&amp;userName=" + user + "\""));

    String edit = admin.get("bbs_adminUserManager.do?action=edit&userName=" + user);
    // One edit changes email, money and password together. The password takes effect, shown by
    // logging in with "newpass1".
    assertDone(admin.submit(edit, POST, "email", user + "@changed.example", "money", "321", "password", "newpass1",
        "password2", "newpass1"));
    assertEquals("321", Forum.query("select money from evletor_author where username='" + user + "'"));
    String welcome = new Browser().login(user, "newpass1");
    assertTrue(welcome, welcome.contains("'>" + user + "</a></b>"));

    Browser member = Browser.member(user, "newpass1");
    member.postTopic("1", "Topic of " + user);
    member.post("bbs_messageSend.do", "msgToName", "admin", "msgTitle", "Hi", "msgMessage", "Hello", "saveOutbox", "1");
    edit = admin.get("bbs_adminUserManager.do?action=edit&userName=" + user);
    // The member's inbox and outbox each hold one message after posting the topic and sending the
    // saved message to admin. The box=inbox and box=outbox links then empty them.
    assertTrue(edit, edit.contains("Inbox messages: 1 ") && edit.contains("Outbox messages: 1 "));
    assertDone(admin.get(Browser.link(edit, "box=inbox")));
    assertDone(admin.get(Browser.link(edit, "box=outbox")));
    edit = admin.get("bbs_adminUserManager.do?action=edit&userName=" + user);
    assertTrue(edit, edit.contains("Inbox messages: 0 ") && edit.contains("Outbox messages: 0 "));

    String byAuthor = "bbs_search.do?action=url&typeOfSearch=0&typeOfTopic=2&typeOfTitle=2&searchForumID=0&searchString=";
    // The searcher is closed before each author search, once before and once after the delete. So
    // the two searches do not reuse the same open searcher.
    SearchIndexer.closeSearcher();
    assertTrue(admin.get(byAuthor + user).contains("Topic of " + user));
    // The delete link is found by its escaped query text. Afterwards the author row, the author's
    // topic in search and the user search result are all gone.
    assertDone(admin.get(Browser.link(edit, "action=delete&amp;userID")));
    assertNull(Forum.query("select id from evletor_author where username='" + user + "'"));
    SearchIndexer.closeSearcher();
    assertFalse(admin.get(byAuthor + user).contains("Topic of " + user));
    assertFalse(admin.get("bbs_adminUserManager.do?action=search&userName=" + user).contains(user + "\""));
  }

  @Test
  public void gradesAndWarmGradesAreKept() throws Exception {
    Browser admin = Browser.admin();
    // The grade form as first fetched is resubmitted in finally, restoring the grades whatever the
    // assertions do.
    String grades = admin.get("bbs_adminGradeManager.do?action=grade");
    try {
      // mName2 names grade 2 of usermode 0, and moName sets the label shown as "Forum Keeper".
      // mPostMark0 sets the post mark of usermode 0, grade 0.
      assertDone(admin.submit(grades, POST, "mName2", "Grade Tester", "moName", "Forum Keeper", "mPostMark0", "5"));
      assertEquals("Grade Tester", Forum.query("select mname from evletor_grade where usermode=0 and grade=2"));
      // Reads two post marks as one string. "5 0" means grade 0 of usermode 0 took the new 5 while
      // the usermode 7 row kept 0.
      assertEquals("5 0", Forum.query("select concat_ws(' ',(select mpostmark from evletor_grade where usermode=0 and"
          + " grade=0),(select mpostmark from evletor_grade where usermode=7))"));
      String info = new Browser().get("bbs_lookInfo.do");
      assertTrue(info, info.contains("Grade Tester") && info.contains("Forum Keeper"));
    } finally {
      admin.submit(grades, POST);
    }
    // Warm grades are kept in evletor_gradewarm.properties and not in a table, so the check reads
    // grade3Name from that file.
    String warm = admin.get("bbs_adminGradeManager.do?action=warm");
    try {
      assertDone(admin.submit(warm, POST, "mName3", "Warm Tester", "mPostMark3", "55"));
      assertTrue(admin.get("bbs_adminGradeManager.do?action=warm").contains("value=\"Warm Tester\""));
      assertEquals("Warm Tester", Forum.settings("evletor_gradewarm.properties").getProperty("grade3Name"));
    } finally {
      admin.submit(warm, POST);
    }
  }

  @Test
  public void iconsAreKeptAndShown() throws Exception {
    Browser admin = Browser.admin();
    String icons = admin.get("bbs_adminIconManager.do");
    try {
      // The guest icon is stored in evletor_icon and rendered on the index, so both are checked.
      assertDone(admin.submit(icons, POST, "onlineGuest", "guest_test.gif"));
      assertEquals("guest_test.gif", Forum.query("select onlineguest from evletor_icon"));
      assertTrue(new Browser().get("bbs_index.do").contains("guest_test.gif"));
    } finally {
      admin.submit(icons, POST);
    }
  }

  @Test
  public void stylesExportImportEditDelete() throws Exception {
    Browser admin = Browser.admin();
    String export = admin.get("bbs_adminStyleManager.do?action=export&styleID=1");
    // (?s) lets .*? run across line breaks, and the lazy match captures only the first textarea's
    // contents, which hold the exported SQL.
    Matcher sql = Pattern.compile("(?s)<textarea[^>]*>(.*?)</textarea>").matcher(export);
    assertTrue(export, sql.find());
    String title = Forum.unique("Style");
    // The export is HTML-escaped inside the textarea, so it is unescaped before import. Its
    // placeholder title is replaced with a unique one so the new row can be found by title.
    assertDone(admin.submit(admin.get("bbs_adminStyleManager.do?action=import"), POST, "sql",
        Browser.unescape(sql.group(1)).replace("Please rename the name of style", title)));
    String id = Forum.query("select id from style where title='" + title + "'");
    assertTrue(admin.get("bbs_adminStyleManager.do").contains("<option value=" + id + ">[ " + title + " ]</option>"));
    assertTrue(new Browser().get("bbs_index.do").contains("bbs_setStyle.do?styleID=" + id + "'>" + title));

    String edit = admin.get("bbs_adminStyleManager.do");
    try {
      // The default manager page edits style 1, confirmed by reading tablewidth for id 1. The
      // export escapes quotes, so the value appears as &#39;90%&#39;.
      assertDone(admin.submit(edit, POST, "tableWidth", "90%"));
      assertEquals("90%", Forum.query("select tablewidth from style where id=1"));
      assertTrue(admin.get("bbs_adminStyleManager.do?action=export&styleID=1").contains("&#39;90%&#39;"));
    } finally {
      admin.submit(edit, POST);
    }

    // Deleting the imported style removes both its row and its link from the index style list.
    assertDone(admin.get("bbs_adminStyleManager.do?action=delete&styleID=" + id));
    assertNull(Forum.query("select id from style where id=" + id));
    assertFalse(new Browser().get("bbs_index.do").contains(title));
  }

  @Test
  public void publicStyleIsKeptAndUsed() throws Exception {
    Browser admin = Browser.admin();
    String original = admin.get("bbs_adminPublicStyleManager.do");
    try {
      // The apostrophe in boardLogo checks that a quote is stored verbatim. sendWelcomeMessage 0
      // is checked by a new member receiving no evletor_webqq message.
      assertDone(admin.submit(original, POST, "sendWelcomeMessage", "0", "boardLogo", "it's.gif"));
      assertEquals("0", Forum.query("select sendwelcomemessage from evletor_publicstyle"));
      assertEquals("it's.gif", Forum.query("select boardlogo from evletor_publicstyle"));
      String user = Browser.newMember("acs");
      assertEquals("0", Forum.query("select count(*) from evletor_webqq where toname='" + user + "'"));
    } finally {
      admin.submit(original, POST);
    }
  }

  @Test
  public void forumSettingsAreKeptAndClosingShowsMaintenance() throws Exception {
    Browser admin = Browser.admin();
    String original = admin.get("bbs_adminConfigManager.do");
    String board = Forum.unique("Board");
    try {
      // openEnabled is passed as null while boardName and maintainReason change. The config file
      // then holds "false", and guests see the closed page with the reason.
      assertDone(admin.submit(original, POST, "boardName", board, "maintainReason", "Back after the tests", "openEnabled", null));
      assertEquals("false", Forum.settings("evletor_config.properties").getProperty("openEnabled"));
      String index = new Browser().get("bbs_index.do");
      assertTrue(index, index.contains("The forum is closed") && index.contains("Back after the tests"));
      // The form is fetched again so the reopening submit carries the new board name as well as
      // openEnabled "true".
      assertDone(admin.submit(admin.get("bbs_adminConfigManager.do"), POST, "openEnabled", "true"));
      assertTrue(new Browser().get("bbs_index.do").contains("<title>" + board));
      assertEquals(board, Forum.settings("evletor_config.properties").getProperty("boardName"));
    } finally {
      admin.submit(original, POST);
    }
  }

  @Test
  public void rewardsAreKeptAndUsed() throws Exception {
    Browser admin = Browser.admin();
    String original = admin.get("bbs_adminEncourageManager.do");
    try {
      // joinMoney 77 appears on the info page and is credited to a member who registers
      // afterwards.
      assertDone(admin.submit(original, POST, "joinMoney", "77"));
      assertEquals("77", Forum.query("select joinmoney from evletor_encourage"));
      String info = new Browser().get("bbs_lookInfo.do");
      assertTrue(info, info.matches("(?s).*Money for registering:</td><td[^>]*>77</td>.*"));
      String user = Browser.newMember("acr");
      assertEquals("77", Forum.query("select money from evletor_author where username='" + user + "'"));
    } finally {
      admin.submit(original, POST);
    }
  }

  @Test
  public void plainUsersAndModeratorsAreRefused() throws Exception {
    Browser plain = Browser.member(Browser.newMember("acn"));
    // Every listed manager refuses a plain member with NO_RIGHT, including managers the member
    // could reach by URL.
    for (String path : new String[] {"bbs_adminCatalogManager.do?action=add", "bbs_adminForumManager.do",
        "bbs_adminGroupManager.do", "bbs_adminUserManager.do", "bbs_adminGradeManager.do", "bbs_adminIconManager.do",
        "bbs_adminStyleManager.do", "bbs_adminPublicStyleManager.do", "bbs_adminConfigManager.do",
        "bbs_adminEncourageManager.do"})
      assertTrue(path, plain.get(path).contains(NO_RIGHT));

    Browser admin = Browser.admin();
    String moderator = Browser.newMember("acd");
    String catalog = addCatalog(admin, Forum.unique("Cat"));
    assertDone(admin.submit(admin.get("bbs_adminCatalogManager.do?action=admin&catalogID=" + catalog), POST, "catalogAdmin", moderator));
    Browser mod = Browser.member(moderator);
    // A catalog moderator gets into the admin center, but these four managers still refuse them.
    for (String path : new String[] {"bbs_adminCatalogManager.do?action=add", "bbs_adminUserManager.do",
        "bbs_adminGradeManager.do", "bbs_adminConfigManager.do"})
      assertTrue(path, mod.get(path).contains(NO_RIGHT));
  }

  @Test
  public void emptyAndInvalidFieldsAreRefused() throws Exception {
    Browser admin = Browser.admin();
    // An empty required field returns FULL_INFO for catalogs, forums and the board name.
    assertTrue(admin.submit(admin.get("bbs_adminCatalogManager.do?action=add"), POST, "catalogName", "").contains(FULL_INFO));
    String catalog = addCatalog(admin, Forum.unique("Cat"));
    String add = admin.get("bbs_adminForumManager.do?action=add&catalogID=" + catalog);
    assertTrue(admin.submit(add, POST, "forumName", "").contains(FULL_INFO));
    // A forum password containing a quote is refused with its own message, separate from the
    // empty-field message.
    assertTrue(admin.submit(add, POST, "forumName", Forum.unique("FP"), "forumPassword", "a'b")
        .contains("The password contains characters that are not allowed."));
    assertTrue(admin.submit(admin.get("bbs_adminConfigManager.do"), POST, "boardName", "").contains(FULL_INFO));
    String user = Browser.newMember("ace");
    assertTrue(admin.submit(admin.get("bbs_adminUserManager.do?action=edit&userName=" + user), POST, "password", "one1",
        "password2", "two2").contains("The two passwords are not the same."));
  }

  @Test
  public void unknownNamesAndItemsAreReported() throws Exception {
    Browser admin = Browser.admin();
    assertTrue(admin.get("bbs_adminCatalogManager.do?action=edit&catalogID=999999").contains("The requested item does not exist."));
    assertTrue(admin.get("bbs_adminUserManager.do?action=edit&userName=nobody-here").contains("The user does not exist."));
    assertTrue(admin.get("bbs_adminGroupManager.do?action=editGroupPrivilege&groupID=999999").contains("The group does not exist."));
    // Posting a confirmed group user change with no userID gives a selection error rather than a
    // success.
    assertTrue(admin.post("bbs_adminGroupManager.do", "action", "editGroupUser", "checkAction", "yes", "groupID", "1")
        .contains("Please select at least one user."));

    String forum = admin.addForum(addCatalog(admin, Forum.unique("Cat")), Forum.unique("FU"));
    String user = Browser.newMember("acx");
    // One known name and one unknown name are submitted together. The page reports the unknown
    // name, while the known one is still saved as "acx…,".
    String page = admin.submit(admin.get("bbs_adminForumManager.do?action=admin&forumID=" + forum), POST, "forumAdmin",
        user + ",nobody-here");
    assertTrue(page, page.contains("A moderator user name does not exist."));
    assertEquals(user + ",", Forum.query("select dbadmin from evletor_db where id=" + forum));
  }

  @Test
  public void administratorAndDefaultStyleCannotBeDeletedNorBadSqlImported() throws Exception {
    Browser admin = Browser.admin();
    // Account id 1, the seeded admin, survives a delete request. Style 1 likewise cannot be
    // deleted.
    assertTrue(admin.get("bbs_adminUserManager.do?action=delete&userID=1").contains("An administrator cannot be deleted."));
    assertEquals("admin", Forum.query("select username from evletor_author where id=1"));
    assertTrue(admin.get("bbs_adminStyleManager.do?action=delete&styleID=1").contains("The default style cannot be deleted."));
    String import_ = admin.get("bbs_adminStyleManager.do?action=import");
    // Import refuses a statement that is not an insert, and an insert followed by a second
    // statement. Style 1 still exists afterwards.
    assertTrue(admin.submit(import_, POST, "sql", "delete from style").contains("The SQL statement is empty or not allowed."));
    assertTrue(admin.submit(import_, POST, "sql", "insert into style (id,title) values (?,'x'); drop table style")
        .contains("The SQL statement is empty or not allowed."));
    assertEquals("1", Forum.query("select count(*) from style where id=1"));
  }

  // ---- helpers ----

  private static void assertDone(String page) {
    // The whole page is the assertion message, so a failure shows what the server answered instead
    // of the success text.
    assertTrue(page, page.contains(DONE));
  }

  /**
   * Creates a catalog with default settings and returns its id. Finding it by forumname relies on
   * the name being unique, so the query gives one row.
   */
  private static String addCatalog(Browser admin, String name) throws Exception {
    assertDone(admin.submit(admin.get("bbs_adminCatalogManager.do?action=add"), POST, "catalogName", name));
    return Forum.query("select id from evletor_forum where forumname='" + name + "'");
  }
}
