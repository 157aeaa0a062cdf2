package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Admin center, part 1: login, catalogs, forums, groups, users, grades, icons, styles, public
 * style, forum settings and rewards, as the seeded administrator and as moderators.
 */
public class AdminCenterTest {
  private static final String DONE = "The operation succeeded.";
  private static final String NO_RIGHT = "You have no right to do this.";
  private static final String FULL_INFO = "Please fill in all required fields.";
  private static int serial;

  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
  }

  @Test
  public void adminCenterLogsInWithTheValidateCode() throws Exception {
    Browser browser = new Browser();
    String login = browser.get("bbs_adminCenter.do");
    assertTrue(login, login.contains("Admin Login"));
    String page = browser.post("bbs_adminCenter.do", "action", "login", "userName", "admin",
        "password", "admin", "validateCode", Browser.validateCode(login));
    assertTrue(page, page.contains("<h3>Admin Center</h3>") && page.contains("Newest user"));
    assertTrue(page, page.contains("<a href=bbs_adminGroupManager.do>") && page.contains("<a href=bbs_adminConfigManager.do>"));
  }

  @Test
  public void adminLoginRefusesWrongPasswordWrongCodeAndPlainUsers() throws Exception {
    Browser browser = new Browser();
    String page = browser.post("bbs_adminCenter.do", "action", "login", "userName", "admin",
        "password", "wrong", "validateCode", Browser.validateCode(browser.get("bbs_adminCenter.do")));
    assertTrue(page, page.contains("Login failed"));
    browser.get("bbs_adminCenter.do");
    page = browser.post("bbs_adminCenter.do", "action", "login", "userName", "admin", "password", "admin",
        "validateCode", "0");
    assertTrue(page, page.contains("The validate code is wrong."));

    String user = register("acp");
    Browser plain = login(user);
    page = plain.get("bbs_adminCenter.do");
    assertTrue(page, page.contains("Admin Login"));
    page = plain.post("bbs_adminCenter.do", "action", "login", "userName", user, "password", "secret1",
        "validateCode", Browser.validateCode(page));
    assertTrue(page, page.contains("Login failed"));
  }

  @Test
  public void catalogsAddEditReorderAdminDelete() throws Exception {
    Browser admin = admin();
    String name = unique("Cat");
    String id = addCatalog(admin, name);
    assertTrue(new Browser().get("bbs_index.do").contains(name));

    String renamed = name + "x";
    assertDone(submit(admin, admin.get("bbs_adminCatalogManager.do?action=edit&catalogID=" + id), "catalogName", renamed));
    assertTrue(new Browser().get("bbs_catalog.do?catalogID=" + id).contains(renamed));

    assertDone(submit(admin, admin.get("bbs_adminCatalogManager.do?action=reorder"), id, "0"));
    String index = new Browser().get("bbs_index.do");
    assertTrue(index, index.indexOf(renamed) < index.indexOf("Main Catalog"));

    String moderator = register("acm");
    assertDone(submit(admin, admin.get("bbs_adminCatalogManager.do?action=admin&catalogID=" + id), "catalogAdmin", moderator));
    assertEquals(moderator + ",", Forum.query("select forumadmin from evletor_forum where id=" + id));
    Browser mod = login(moderator);
    assertTrue(mod.get("bbs_adminCenter.do").contains("<h3>Admin Center</h3>"));
    assertDone(submit(mod, mod.get("bbs_adminCatalogManager.do?action=edit&catalogID=" + id), "catalogName", name + "m"));
    assertTrue(new Browser().get("bbs_index.do").contains(name + "m"));
    assertTrue(mod.get("bbs_adminCatalogManager.do?action=edit&catalogID=1").contains(NO_RIGHT));

    assertDone(admin.get(confirmLink(admin.get("bbs_adminCatalogManager.do?action=delete&catalogID=" + id))));
    assertFalse(new Browser().get("bbs_index.do").contains(name + "m"));
    assertNull(Forum.query("select id from evletor_forum where id=" + id));
  }

  @Test
  public void forumsAddEditReorderMoveDelete() throws Exception {
    Browser admin = admin();
    String catalog = addCatalog(admin, unique("Cat"));
    String a = unique("FA"), b = unique("FB");
    String aID = addForum(admin, catalog, a), bID = addForum(admin, catalog, b);
    String index = new Browser().get("bbs_index.do");
    assertTrue(index, index.contains(a) && index.contains(b));

    assertDone(submit(admin, admin.get("bbs_adminForumManager.do?action=edit&catalogID=" + catalog + "&forumID=" + aID),
        "forumName", a + "x", "forumDescription", "All about " + a));
    assertTrue(new Browser().get("bbs_forum.do?forumID=" + aID).contains("<title>" + a + "x"));
    assertEquals("All about " + a, Forum.query("select dbdescription from evletor_db where id=" + aID));

    assertDone(submit(admin, admin.get("bbs_adminForumManager.do?action=reorder&forumID=" + aID), aID, "9", bID, "1"));
    String page = new Browser().get("bbs_catalog.do?catalogID=" + catalog);
    assertTrue(page, page.indexOf(b) < page.indexOf(a + "x"));

    assertDone(submit(admin, admin.get("bbs_adminForumManager.do?action=move&forumID=" + bID), "moveToForum", aID));
    assertEquals(aID, Forum.query("select parentid from evletor_db where id=" + bID));
    assertTrue(new Browser().get("bbs_forum.do?forumID=" + aID).contains("bbs_forum.do?forumID=" + bID));

    assertDone(admin.get(confirmLink(admin.get("bbs_adminForumManager.do?action=delete&forumID=" + bID))));
    assertNull(Forum.query("select id from evletor_db where id=" + bID));
    assertFalse(new Browser().get("bbs_forum.do?forumID=" + aID).contains(b));
  }

  @Test
  public void forumModeratorsAndOpeningTime() throws Exception {
    Browser admin = admin();
    String forum = addForum(admin, addCatalog(admin, unique("Cat")), unique("FT"));
    String user = register("acf");
    Browser moderator = login(user);
    assertFalse(moderator.get("bbs_forum.do?forumID=" + forum).contains("readFlag=2"));
    assertDone(submit(admin, admin.get("bbs_adminForumManager.do?action=admin&forumID=" + forum), "forumAdmin", user));
    assertEquals(user + ",", Forum.query("select dbadmin from evletor_db where id=" + forum));
    String page = moderator.get("bbs_forum.do?forumID=" + forum);
    assertTrue(page, page.contains("readFlag=2") && page.contains("SetAction('delete')"));

    assertDone(submit(admin, admin.get("bbs_adminForumManager.do?action=time&forumID=" + forum), "timeStatus", "2",
        "timeFromHour", "0", "timeFromMinute", "0", "timeToHour", "23", "timeToMinute", "59"));
    assertEquals("2", Forum.query("select timestatus from evletor_db where id=" + forum));
    assertTrue(new Browser().get("bbs_forum.do?forumID=" + forum).contains("This forum is closed."));
  }

  @Test
  public void groupsAddRenamePrivilegeUsersDelete() throws Exception {
    Browser admin = admin();
    String group = unique("Grp");
    assertDone(submit(admin, admin.get("bbs_adminGroupManager.do?action=add"), "groupName", group, "groupQuotaSize", "100"));
    String id = Forum.query("select id from evletor_usergroup where groupname='" + group + "'");
    assertDone(submit(admin, admin.get("bbs_adminGroupManager.do?action=editGroupName&groupID=" + id), "groupName", group + "x"));
    assertTrue(admin.get("bbs_adminGroupManager.do").contains(group + "x"));

    String forum = addForum(admin, addCatalog(admin, unique("Cat")), unique("FG"));
    String user = register("acg");
    assertDone(submit(admin, admin.get("bbs_adminUserManager.do?action=edit&userName=" + user), "userGroupID", id));
    Browser member = login(user);
    String privileges = admin.get("bbs_adminGroupManager.do?action=editGroupPrivilege&groupID=" + id);
    assertTrue(privileges, privileges.contains("name=groupPrivilege" + forum + " value=10 checked"));
    assertDone(submit(admin, privileges, "groupPrivilege" + forum, "0"));
    assertTrue(member.get("bbs_forum.do?forumID=" + forum).contains("You have no permission to visit this forum."));
    assertDone(submit(admin, privileges, "groupPrivilege" + forum, "1"));
    assertFalse(member.get("bbs_forum.do?forumID=" + forum).contains("no permission"));

    String users = admin.get("bbs_adminGroupManager.do?action=editGroupUser&groupID=" + id);
    assertTrue(users, users.contains(user));
    String userID = Forum.query("select id from evletor_author where username='" + user + "'");
    assertDone(submit(admin, users, "userID", userID));
    assertEquals("0", Forum.query("select usergroupid from evletor_author where id=" + userID));

    assertDone(admin.get(confirmLink(admin.get("bbs_adminGroupManager.do?action=delete&groupID=" + id))));
    assertFalse(admin.get("bbs_adminGroupManager.do").contains(group));
    assertNull(Forum.query("select id from evletor_usergroup where id=" + id));
  }

  @Test
  public void usersSearchEditMessagesDelete() throws Exception {
    String user = register("acu");
    Browser admin = admin();
    String found = admin.get("bbs_adminUserManager.do?action=search&userName=" + user.substring(0, 6));
    assertTrue(found, found.contains("action=edit&amp;userName=" + user + "\""));

    String edit = admin.get("bbs_adminUserManager.do?action=edit&userName=" + user);
    assertDone(submit(admin, edit, "email", user + "@changed.example", "money", "321", "password", "newpass1",
        "password2", "newpass1"));
    assertEquals("321", Forum.query("select money from evletor_author where username='" + user + "'"));
    String welcome = new Browser().login(user, "newpass1");
    assertTrue(welcome, welcome.contains("'>" + user + "</a></b>"));

    Browser member = login(user, "newpass1");
    member.post("bbs_messageSend.do", "msgToName", "admin", "msgTitle", "Hi", "msgMessage", "Hello", "saveOutbox", "1");
    edit = admin.get("bbs_adminUserManager.do?action=edit&userName=" + user);
    assertTrue(edit, edit.contains("Inbox messages: 1 ") && edit.contains("Outbox messages: 1 "));
    assertDone(admin.get(link(edit, "box=inbox")));
    assertDone(admin.get(link(edit, "box=outbox")));
    edit = admin.get("bbs_adminUserManager.do?action=edit&userName=" + user);
    assertTrue(edit, edit.contains("Inbox messages: 0 ") && edit.contains("Outbox messages: 0 "));

    assertDone(admin.get(link(edit, "action=delete&amp;userID")));
    assertNull(Forum.query("select id from evletor_author where username='" + user + "'"));
    assertFalse(admin.get("bbs_adminUserManager.do?action=search&userName=" + user).contains(user + "\""));
  }

  @Test
  public void gradesAndWarmGradesAreKept() throws Exception {
    Browser admin = admin();
    String grades = admin.get("bbs_adminGradeManager.do?action=grade");
    try {
      assertDone(submit(admin, grades, "mName2", "Grade Tester", "moName", "Forum Keeper"));
      assertEquals("Grade Tester", Forum.query("select mname from evletor_grade where usermode=0 and grade=2"));
      String info = new Browser().get("bbs_lookInfo.do");
      assertTrue(info, info.contains("Grade Tester") && info.contains("Forum Keeper"));
    } finally {
      submit(admin, grades);
    }
    String warm = admin.get("bbs_adminGradeManager.do?action=warm");
    try {
      assertDone(submit(admin, warm, "mName3", "Warm Tester", "mPostMark3", "55"));
      assertTrue(admin.get("bbs_adminGradeManager.do?action=warm").contains("value=\"Warm Tester\""));
      assertEquals("Warm Tester", settings("evletor_gradewarm.properties").getProperty("grade3Name"));
    } finally {
      submit(admin, warm);
    }
  }

  @Test
  public void iconsAreKeptAndShown() throws Exception {
    Browser admin = admin();
    String icons = admin.get("bbs_adminIconManager.do");
    try {
      assertDone(submit(admin, icons, "onlineGuest", "guest_test.gif"));
      assertEquals("guest_test.gif", Forum.query("select onlineguest from evletor_icon"));
      assertTrue(new Browser().get("bbs_index.do").contains("guest_test.gif"));
    } finally {
      submit(admin, icons);
    }
  }

  @Test
  public void stylesExportImportEditDelete() throws Exception {
    Browser admin = admin();
    String export = admin.get("bbs_adminStyleManager.do?action=export&styleID=1");
    Matcher sql = Pattern.compile("(?s)<textarea[^>]*>(.*?)</textarea>").matcher(export);
    assertTrue(export, sql.find());
    String title = unique("Style");
    assertDone(submit(admin, admin.get("bbs_adminStyleManager.do?action=import"), "sql",
        unescape(sql.group(1)).replace("Please rename the name of style", title)));
    String id = Forum.query("select id from style where title='" + title + "'");
    assertTrue(admin.get("bbs_adminStyleManager.do").contains("<option value=" + id + ">[ " + title + " ]</option>"));
    assertTrue(new Browser().get("bbs_index.do").contains("bbs_setStyle.do?styleID=" + id + "'>" + title));

    String edit = admin.get("bbs_adminStyleManager.do");
    try {
      assertDone(submit(admin, edit, "tableWidth", "90%"));
      assertEquals("90%", Forum.query("select tablewidth from style where id=1"));
      assertTrue(admin.get("bbs_adminStyleManager.do?action=export&styleID=1").contains("&#39;90%&#39;"));
    } finally {
      submit(admin, edit);
    }

    assertDone(admin.get("bbs_adminStyleManager.do?action=delete&styleID=" + id));
    assertNull(Forum.query("select id from style where id=" + id));
    assertFalse(new Browser().get("bbs_index.do").contains(title));
  }

  @Test
  public void publicStyleIsKeptAndUsed() throws Exception {
    Browser admin = admin();
    String original = admin.get("bbs_adminPublicStyleManager.do");
    try {
      assertDone(submit(admin, original, "sendWelcomeMessage", "0"));
      assertEquals("0", Forum.query("select sendwelcomemessage from evletor_publicstyle"));
      String user = register("acs");
      assertEquals("0", Forum.query("select count(*) from evletor_webqq where toname='" + user + "'"));
    } finally {
      submit(admin, original);
    }
  }

  @Test
  public void forumSettingsAreKeptAndClosingShowsMaintenance() throws Exception {
    Browser admin = admin();
    String original = admin.get("bbs_adminConfigManager.do");
    String board = unique("Board");
    try {
      assertDone(submit(admin, original, "boardName", board, "maintainReason", "Back after the tests", "openEnabled", null));
      assertEquals("false", settings("evletor_config.properties").getProperty("openEnabled"));
      String index = new Browser().get("bbs_index.do");
      assertTrue(index, index.contains("The forum is closed") && index.contains("Back after the tests"));
      assertDone(submit(admin, admin.get("bbs_adminConfigManager.do"), "openEnabled", "true"));
      assertTrue(new Browser().get("bbs_index.do").contains("<title>" + board));
      assertEquals(board, settings("evletor_config.properties").getProperty("boardName"));
    } finally {
      submit(admin, original);
    }
  }

  @Test
  public void rewardsAreKeptAndUsed() throws Exception {
    Browser admin = admin();
    String original = admin.get("bbs_adminEncourageManager.do");
    try {
      assertDone(submit(admin, original, "joinMoney", "77"));
      assertEquals("77", Forum.query("select joinmoney from evletor_encourage"));
      String info = new Browser().get("bbs_lookInfo.do");
      assertTrue(info, info.matches("(?s).*Money for registering:</td><td[^>]*>77</td>.*"));
      String user = register("acr");
      assertEquals("77", Forum.query("select money from evletor_author where username='" + user + "'"));
    } finally {
      submit(admin, original);
    }
  }

  @Test
  public void plainUsersAndModeratorsAreRefused() throws Exception {
    Browser plain = login(register("acn"));
    for (String path : new String[] {"bbs_adminCatalogManager.do?action=add", "bbs_adminForumManager.do",
        "bbs_adminGroupManager.do", "bbs_adminUserManager.do", "bbs_adminGradeManager.do", "bbs_adminIconManager.do",
        "bbs_adminStyleManager.do", "bbs_adminPublicStyleManager.do", "bbs_adminConfigManager.do",
        "bbs_adminEncourageManager.do"})
      assertTrue(path, plain.get(path).contains(NO_RIGHT));

    Browser admin = admin();
    String moderator = register("acd");
    String catalog = addCatalog(admin, unique("Cat"));
    assertDone(submit(admin, admin.get("bbs_adminCatalogManager.do?action=admin&catalogID=" + catalog), "catalogAdmin", moderator));
    Browser mod = login(moderator);
    for (String path : new String[] {"bbs_adminCatalogManager.do?action=add", "bbs_adminUserManager.do",
        "bbs_adminGradeManager.do", "bbs_adminConfigManager.do"})
      assertTrue(path, mod.get(path).contains(NO_RIGHT));
  }

  @Test
  public void emptyAndInvalidFieldsAreRefused() throws Exception {
    Browser admin = admin();
    assertTrue(submit(admin, admin.get("bbs_adminCatalogManager.do?action=add"), "catalogName", "").contains(FULL_INFO));
    String catalog = addCatalog(admin, unique("Cat"));
    String add = admin.get("bbs_adminForumManager.do?action=add&catalogID=" + catalog);
    assertTrue(submit(admin, add, "forumName", "").contains(FULL_INFO));
    assertTrue(submit(admin, add, "forumName", unique("FP"), "forumPassword", "a'b")
        .contains("The password contains characters that are not allowed."));
    assertTrue(submit(admin, admin.get("bbs_adminConfigManager.do"), "boardName", "").contains(FULL_INFO));
    String user = register("ace");
    assertTrue(submit(admin, admin.get("bbs_adminUserManager.do?action=edit&userName=" + user), "password", "one1",
        "password2", "two2").contains("The two passwords are not the same."));
  }

  @Test
  public void unknownNamesAndItemsAreReported() throws Exception {
    Browser admin = admin();
    assertTrue(admin.get("bbs_adminCatalogManager.do?action=edit&catalogID=999999").contains("The requested item does not exist."));
    assertTrue(admin.get("bbs_adminUserManager.do?action=edit&userName=nobody-here").contains("The user does not exist."));
    assertTrue(admin.get("bbs_adminGroupManager.do?action=editGroupPrivilege&groupID=999999").contains("The group does not exist."));
    assertTrue(admin.post("bbs_adminGroupManager.do", "action", "editGroupUser", "checkAction", "yes", "groupID", "1")
        .contains("Please select at least one user."));

    String forum = addForum(admin, addCatalog(admin, unique("Cat")), unique("FU"));
    String user = register("acx");
    String page = submit(admin, admin.get("bbs_adminForumManager.do?action=admin&forumID=" + forum), "forumAdmin",
        user + ",nobody-here");
    assertTrue(page, page.contains("A moderator user name does not exist."));
    assertEquals(user + ",", Forum.query("select dbadmin from evletor_db where id=" + forum));
  }

  @Test
  public void administratorAndDefaultStyleCannotBeDeletedNorBadSqlImported() throws Exception {
    Browser admin = admin();
    assertTrue(admin.get("bbs_adminUserManager.do?action=delete&userID=1").contains("An administrator cannot be deleted."));
    assertEquals("admin", Forum.query("select username from evletor_author where id=1"));
    assertTrue(admin.get("bbs_adminStyleManager.do?action=delete&styleID=1").contains("The default style cannot be deleted."));
    String import_ = admin.get("bbs_adminStyleManager.do?action=import");
    assertTrue(submit(admin, import_, "sql", "delete from style").contains("The SQL statement is empty or not allowed."));
    assertTrue(submit(admin, import_, "sql", "insert into style (id,title) values (?,'x'); drop table style")
        .contains("The SQL statement is empty or not allowed."));
    assertEquals("1", Forum.query("select count(*) from style where id=1"));
  }

  // ---- helpers ----

  private static String unique(String prefix) {
    return prefix + (System.currentTimeMillis() % 1000000) + (++serial);
  }

  private static void assertDone(String page) {
    assertTrue(page, page.contains(DONE));
  }

  /** The administrator, logged in through the admin login page. */
  private static Browser admin() throws Exception {
    Browser browser = new Browser();
    String page = browser.post("bbs_adminCenter.do", "action", "login", "userName", "admin", "password", "admin",
        "validateCode", Browser.validateCode(browser.get("bbs_adminCenter.do")));
    assertTrue(page, page.contains("<h3>Admin Center</h3>"));
    return browser;
  }

  private static Browser login(String user) throws Exception {
    return login(user, "secret1");
  }

  private static Browser login(String user, String password) throws Exception {
    Browser browser = new Browser();
    browser.login(user, password);
    return browser;
  }

  private static String addCatalog(Browser admin, String name) throws Exception {
    assertDone(submit(admin, admin.get("bbs_adminCatalogManager.do?action=add"), "catalogName", name));
    return Forum.query("select id from evletor_forum where forumname='" + name + "'");
  }

  private static String addForum(Browser admin, String catalog, String name) throws Exception {
    assertDone(submit(admin, admin.get("bbs_adminForumManager.do?action=add&catalogID=" + catalog), "forumName", name));
    return Forum.query("select id from evletor_db where dbname='" + name + "'");
  }

  /** The href of the first link on the page containing part. */
  private static String link(String page, String part) {
    Matcher link = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(page);
    assertTrue(page, link.find());
    return unescape(link.group(1));
  }

  private static String confirmLink(String page) {
    return link(page, "checkAction=yes");
  }

  /** Sends the page's post form as a browser would, with some fields changed (null: left out). */
  private static String submit(Browser browser, String page, String... changes) throws Exception {
    Map<String, String> fields = form(page, "method=\"post\"");
    for (int i = 0; i < changes.length; i += 2)
      if (changes[i + 1] == null)
        fields.remove(changes[i]);
      else
        fields.put(changes[i], changes[i + 1]);
    String path = fields.remove("");
    List<String> pairs = new ArrayList<String>();
    for (Map.Entry<String, String> field : fields.entrySet()) {
      pairs.add(field.getKey());
      pairs.add(field.getValue());
    }
    return browser.post(path, pairs.toArray(new String[0]));
  }

  /** The fields a browser sends with the form containing marker; its URL under the key "". */
  private static Map<String, String> form(String page, String marker) {
    Matcher form = Pattern.compile("(?s)<form([^>]*)>(.*?)</form>").matcher(page);
    while (form.find()) {
      if (!form.group().contains(marker))
        continue;
      Map<String, String> fields = new LinkedHashMap<String, String>();
      fields.put("", attributes(form.group(1)).get("action"));
      Matcher field = Pattern.compile("(?s)<input([^>]*)>|<textarea([^>]*)>(.*?)</textarea>|<select([^>]*)>(.*?)</select>")
          .matcher(form.group(2));
      while (field.find()) {
        if (field.group(1) != null) {
          Map<String, String> input = attributes(field.group(1));
          String type = String.valueOf(input.get("type"));
          if (input.get("name") != null && !type.matches("submit|button|reset")
              && (!type.matches("checkbox|radio") || input.containsKey("checked")))
            fields.put(input.get("name"), input.containsKey("value") ? input.get("value") : "");
        } else if (field.group(2) != null) {
          fields.put(attributes(field.group(2)).get("name"), unescape(field.group(3)));
        } else {
          String value = "";
          Matcher option = Pattern.compile("<option([^>]*)>").matcher(field.group(5));
          for (boolean first = true; option.find(); first = false)
            if (first || attributes(option.group(1)).containsKey("selected"))
              value = attributes(option.group(1)).get("value");
          fields.put(attributes(field.group(4)).get("name"), value);
        }
      }
      return fields;
    }
    throw new AssertionError("no form with " + marker + ": " + page);
  }

  private static Map<String, String> attributes(String tag) {
    Map<String, String> attributes = new LinkedHashMap<String, String>();
    Matcher attribute = Pattern.compile("([\\w.]+)(?:=(\"[^\"]*\"|'[^']*'|[^\\s>]+))?").matcher(tag);
    while (attribute.find()) {
      String value = attribute.group(2) == null ? "" : attribute.group(2).replaceAll("^[\"']|[\"']$", "");
      attributes.put(attribute.group(1), unescape(value));
    }
    return attributes;
  }

  private static String unescape(String html) {
    return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
        .replace("&amp;", "&");
  }

  /** A settings file the running forum keeps under its WEB-INF/config. */
  private static Properties settings(String name) throws Exception {
    Properties db = new Properties();
    db.load(AdminCenterTest.class.getResourceAsStream("/db.properties"));
    Properties settings = new Properties();
    settings.load(FileUtils.openInputStream(new File(db.getProperty("evletorPath"), "WEB-INF/config/" + name)));
    return settings;
  }

  /**
   * Registers a plain user (password secret1) through the register pages, posting the register
   * form as the multipart request a browser sends.
   */
  private static String register(String prefix) throws Exception {
    String name = unique(prefix);
    HttpURLConnection agree = (HttpURLConnection) new URL(Forum.url + "bbs_preRegister.do?action=agree").openConnection();
    String page = read(agree);
    StringBuilder cookies = new StringBuilder();
    for (String cookie : agree.getHeaderFields().getOrDefault("Set-Cookie", Collections.<String>emptyList()))
      cookies.append(cookie.split(";")[0]).append("; ");
    Map<String, String> fields = form(page, "bbs_register");
    fields.remove("");
    fields.put("userName", name);
    fields.put("password", "secret1");
    fields.put("password2", "secret1");
    fields.put("email", name + "@example.com");
    fields.put("validateCode", Browser.validateCode(page));
    String boundary = "----AdminCenterTest" + System.nanoTime();
    StringBuilder body = new StringBuilder();
    for (Map.Entry<String, String> field : fields.entrySet())
      body.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(field.getKey())
          .append(field.getKey().equals("addMe") ? "\"; filename=\"\"\r\nContent-Type: application/octet-stream" : "\"")
          .append("\r\n\r\n").append(field.getValue()).append("\r\n");
    body.append("--").append(boundary).append("--\r\n");
    HttpURLConnection post = (HttpURLConnection) new URL(Forum.url + "bbs_register.do").openConnection();
    post.setDoOutput(true);
    post.setRequestProperty("Cookie", cookies.toString());
    post.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
    OutputStream out = post.getOutputStream();
    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
    out.close();
    String result = read(post);
    assertTrue(result, result.contains("User name: " + name));
    return name;
  }

  private static String read(HttpURLConnection connection) throws Exception {
    InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) > 0;)
      bytes.write(buffer, 0, n);
    return bytes.toString("UTF-8");
  }
}
