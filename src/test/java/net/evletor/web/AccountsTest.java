/*
 * Drives a running forum over HTTP and checks both the pages it returns and the rows it writes.
 * Each test makes its own members through Forum.unique or Browser.newMember, so no test depends on
 * accounts made by another. A Browser object stands for one visitor. The private request and
 * cookies helpers send raw requests where Set-Cookie headers must be read or cookies replayed by
 * hand.
 */
package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Accounts: register, log in and out, lost password, profile, control panel, friends, members and
 * who is online.
 */
public class AccountsTest {

  @BeforeClass
  public static void start() throws Exception {
    // Started once for the class; every test relies on Forum.url and on the database behind
    // Forum.query.
    Forum.start();
  }

  @Test
  public void registerShowsTheAgreementAndCreatesTheUserWithItsWelcomeMessage() throws Exception {
    Browser browser = new Browser();
    assertTrue(browser.get("bbs_registerAgree.do").contains("By registering you agree"));
    // Posting action=agree moves past the agreement to the register form; its action and
    // validateCode field are checked next.
    String form = browser.post("bbs_preRegister.do", "action", "agree");
    assertTrue(form, form.contains("action=\"/bbs_register.do\"") && form.contains("name=\"validateCode\""));
    // Reads the code from the form; the returned value is not used here.
    Browser.validateCode(form);
    String name = Forum.unique("acct");
    String page = browser.register(form, name, "introdution", "1\n2\n3\n4\n5\n6\n7\n8\n9\n10");
    assertTrue(page, page.contains("<h3>Registered</h3>") && page.contains("User name: " + name));
    // Registration is checked in evletor_author itself, not only through the confirmation page.
    assertEquals(name + "@example.com", Forum.query("select email from evletor_author where username='" + name + "'"));
    assertEquals("Pet?", Forum.query("select lostquestion from evletor_author where username='" + name + "'"));
    // A new user is expected to get a message from admin in evletor_webqq.
    assertEquals("admin", Forum.query("select fromname from evletor_webqq where toname='" + name + "'"));

    // The image servlet answers with a PNG even to a request that carries no cookie.
    assertEquals("image/png", request("servlet/drawRand", null, null).getContentType());
  }

  @Test
  public void loginWithItsOptionsShowsTheUserGuestLoginAndLogout() throws Exception {
    String name = Browser.newMember("acct");
    Browser browser = new Browser();
    String page = browser.post("bbs_login.do", "userName", name, "password", "secret1", "cookieDate", "2",
        "hidden", "1", "onlineView", "1", "freshTime", "5", "msgPopUp", "1",
        "validateCode", Browser.validateCode(browser.get("bbs_preLogin.do")));
    assertTrue(page, page.contains("Welcome <b><a href='bbs_userShow.do?userID="));
    assertTrue(page, page.contains("'>" + name + "</a></b>") && page.contains("bbs_logout.do?action=logout"));
    // freshTime 5 is stored as 300, the form value times 60, while hidden, onlineView and msgPopUp
    // are stored as sent.
    assertEquals("1 1 300 1", Forum.query("select concat_ws(' ',hidden,onlineview,freshtime,msgpopup)"
        + " from evletor_author where username='" + name + "'"));
    String id = Forum.query("select id from evletor_author where username='" + name + "'");
    page = online(browser, "bbs_whosOnline.do?pages=");
    // A hidden user appears as Hidden user and not as a profile link with their id.
    assertTrue(page, page.contains("Hidden user") && !page.contains("userID=" + id + "><b>"));

    page = browser.get("bbs_logout.do?action=logout");
    assertTrue(page, page.contains("Welcome <b>Guest</b>"));
    // visittimes is 1 after this single login.
    assertEquals("1", Forum.query("select visittimes from evletor_author where username='" + name + "'"));
    assertTrue(browser.get("bbs_index.do").contains("Welcome <b>Guest</b>"));

    // The login request carries preLogin's cookies, so the validate code read from that page
    // belongs to the same session.
    HttpURLConnection preLogin = request("bbs_preLogin.do", null, null);
    HttpURLConnection login = request("bbs_login.do", cookies(preLogin), "userName=" + name + "&password=secret1"
        + "&cookieDate=2&validateCode=" + Browser.validateCode(IOUtils.toString(preLogin.getInputStream(), "UTF-8")));
    String remembered = login.getHeaderFields().get("Set-Cookie").toString();
    // cookieDate=2 makes the server keep the password cookie for 2592000 seconds, which is 30
    // days.
    assertTrue(remembered, remembered.contains("evletorPassword=") && remembered.contains("Max-Age=2592000"));
    // The cookies set by the login response are enough for the index to show the user.
    page = IOUtils.toString(request("bbs_index.do", cookies(login), null).getInputStream(), "UTF-8");
    assertTrue(page, page.contains("'>" + name + "</a></b>"));

    // Guest login needs no account and still lists the forums.
    page = new Browser().get("bbs_guestLogin.do");
    assertTrue(page, page.contains("Welcome <b>Guest</b>") && page.contains("General Discussion"));
  }

  @Test
  public void lostPasswordMailsANewPasswordThatLogsIn() throws Exception {
    String name = Browser.newMember("acct");
    String email = name + "@example.com";
    String before = Forum.query("select password from evletor_author where username='" + name + "'");
    Browser browser = new Browser();
    String page = browser.post("bbs_lostPass.do", "action", "step1", "userName", name,
        "validateCode", Browser.validateCode(browser.get("bbs_lostPass.do")));
    assertTrue(page, page.contains("Question: Pet?"));
    // The answer cat is accepted here; lostPasswordRefusesAWrongAnswer shows that dog is refused.
    page = browser.submit(page, "bbs_lostPass", "lostAnswer", "cat", "validateCode", Browser.validateCode(page));
    assertTrue(page, page.contains("A new password was sent to " + email));

    // The mail gives the new numeric password; the stored value must have changed and the new
    // password must log in.
    String content = Forum.receivedMail(email, null).getContent().toString();
    Matcher password = Pattern.compile("new password is: (\\d+)").matcher(content);
    assertTrue(content, password.find());
    assertFalse(before.equals(Forum.query("select password from evletor_author where username='" + name + "'")));
    assertTrue(new Browser().login(name, password.group(1)).contains("'>" + name + "</a></b>"));
  }

  @Test
  public void profileEditIsKeptAndShown() throws Exception {
    String name = Browser.newMember("acct");
    Browser browser = Browser.member(name);
    String form = browser.get("bbs_preUserEdit.do");
    assertTrue(form, form.contains("value=\"" + name + "@example.com\""));
    String page = browser.submit(form, "bbs_userEdit", "city", "Lisbon", "homePage", "http://h.example");
    assertTrue(page, page.contains("<h3>Profile saved</h3>"));
    assertEquals("Lisbon", Forum.query("select city from evletor_author where username='" + name + "'"));
    page = new Browser().get("bbs_userShow.do?userName=" + name);
    assertTrue(page, page.contains("Lisbon") && page.contains("http://h.example"));
    // Saving the profile with no password fields keeps secret1 working.
    assertTrue(browser.login(name, "secret1").contains("'>" + name + "</a></b>"));
  }

  @Test
  public void controlPanelSettingsNewPostsFilesSubscriptionsAndFavorites() throws Exception {
    String name = Browser.newMember("acct");
    Browser browser = Browser.member(name);
    // checkAction=save stores the settings; the database then reads 1 1 and the form shows hidden
    // as checked.
    String page = browser.post("bbs_userControlPanel.do", "action", "mySet", "checkAction", "save",
        "hidden", "1", "mess", "1");
    assertTrue(page, page.contains("Saved."));
    assertEquals("1 1", Forum.query("select concat_ws(' ',hidden,mess) from evletor_author where username='" + name + "'"));
    assertTrue(browser.get("bbs_userControlPanel.do?action=mySet").contains("name=\"hidden\" value=\"1\" checked"));

    String title = "Topic of " + name;
    // isBook=1 subscribes the author to the new topic, which searchMyBook then lists as its single
    // entry.
    String postID = browser.postTopic("1", title, "content", "hello", "isBook", "1");
    page = browser.get("bbs_userControlPanel.do?action=searchMyBook");
    assertTrue(page, page.contains(title) && page.contains("1 in total"));
    browser.get("bbs_favorite.do?postID=" + postID);
    assertTrue(browser.get("bbs_userControlPanel.do?action=searchMyFavorite").contains(title));
    browser.post("bbs_userControlPanel.do", "action", "searchMyFavorite", "checkAction", "delete", "postID", postID);
    // A null result means no favorite row is left for this post.
    assertNull(Forum.query("select postid from evletor_post_favorite where postid=" + postID));

    page = browser.get("bbs_userControlPanel.do?action=searchMyFile");
    // A new member has no uploaded files, so the quota page shows 0 in total.
    assertTrue(page, page.contains(name + "&nbsp;Quota") && page.contains("0 in total"));
    page = browser.get("bbs_userControlPanel.do?action=searchNewPost&selectDate=1");
    assertTrue(page, page.contains("<h3>New posts</h3>") && page.contains("Search by keyword"));
  }

  @Test
  public void friendsAddListDelete() throws Exception {
    String friend = Browser.newMember("acct");
    Browser browser = Browser.member(Browser.newMember("acct"));
    String page = browser.post("bbs_friend.do", "action", "add", "friendName", friend);
    assertTrue(page, page.contains("<h3>Friends</h3>") && page.contains(">" + friend + "</a>"));
    assertTrue(browser.get("bbs_friendList.do").contains("friendName=" + friend));
    assertEquals("1", Forum.query("select count(*) from evletor_friend where friendname='" + friend + "'"));
    page = browser.get("bbs_friend.do?action=delete&friendName=" + friend);
    assertFalse(page, page.contains(">" + friend + "</a>"));
    assertEquals("0", Forum.query("select count(*) from evletor_friend where friendname='" + friend + "'"));
  }

  @Test
  public void membersWhosOnlineOnlineListAndProfile() throws Exception {
    String name = Browser.newMember("acct");
    Browser browser = Browser.member(name);
    String id = Forum.query("select id from evletor_author where username='" + name + "'");
    String page = browser.get("bbs_memberList.do?a=3");
    assertTrue(page, page.contains("All members by name") && page.contains("bbs_userShow.do?userID=" + id));
    // Visiting forum 1 makes it this member's location in the online list.
    browser.get("bbs_forum.do?forumID=1");
    // Read by a separate guest, which must see the member together with the forum they are in.
    page = online(new Browser(), "bbs_whosOnline.do?pages=");
    assertTrue(page, page.contains("bbs_userShow.do?userID=" + id + "><b>" + name + "</b></a></td>"
        + "<td class=forumColorTwo><a href=bbs_forum.do?forumID=1>General Discussion</a></td>"));
    // action=0 returns only the refresh script, while action=3 returns the names themselves
    // between &%^$ marks.
    page = browser.get("bbs_online.do?action=0&forumID=0");
    assertTrue(page, page.contains("reshow(nowForumID)") && !page.contains("showonlist('"));
    page = online(browser, "bbs_online.do?action=3&forumID=0&pages=");
    assertTrue(page, page.contains("showonlist('") && page.contains("&%^$" + name + "&%^$") && !page.contains("reshow(nowForumID);</script>"));
    assertTrue(new Browser().get("bbs_userShow.do?userID=" + id).contains("<title>" + name + " - "));
    assertTrue(new Browser().get("bbs_userShow.do?userName=" + name).contains("<title>" + name + " - "));
  }

  @Test
  public void setStyleKeepsTheStyleInACookie() throws Exception {
    HttpURLConnection connection = request("bbs_setStyle.do?styleID=1", null, null);
    assertEquals(200, connection.getResponseCode());
    List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
    // The chosen style comes back as a cookie named styleIDBean.
    assertTrue(String.valueOf(cookies), String.valueOf(cookies).contains("styleIDBean=MQ=="));
  }

  @Test
  public void registerRefusesATakenNameAndAnEmptyField() throws Exception {
    String name = Browser.newMember("acct");
    Browser browser = new Browser();
    // The name from newMember is taken, so the form is refused even with a different email.
    String page = browser.register(browser.post("bbs_preRegister.do", "action", "agree"), name,
        "email", "other" + name + "@example.com");
    assertTrue(page, page.contains("This user name is already taken."));
    // An empty user name is refused before any other check shown here.
    page = browser.register(browser.post("bbs_preRegister.do", "action", "agree"), "");
    assertTrue(page, page.contains("User name is required."));
    // Still one row, so neither refused form added an account.
    assertEquals("1", Forum.query("select count(*) from evletor_author where username='" + name + "'"));
  }

  @Test
  public void loginRefusesAWrongPasswordAndAWrongValidateCode() throws Exception {
    String name = Browser.newMember("acct");
    Browser browser = new Browser();
    assertTrue(browser.login(name, "wrong1").contains("Login failed, or you are not logged in."));
    browser.get("bbs_preLogin.do");
    String page = browser.post("bbs_login.do", "userName", name, "password", "secret1", "cookieDate", "0",
        "validateCode", "1");
    assertTrue(page, page.contains("The validate code is wrong.") && page.contains("Welcome <b>Guest</b>"));

    HttpURLConnection preLogin = request("bbs_preLogin.do", null, null);
    HttpURLConnection login = request("bbs_login.do", cookies(preLogin), "userName=" + name + "&password=secret1"
        + "&cookieDate=2&validateCode=" + Browser.validateCode(IOUtils.toString(preLogin.getInputStream(), "UTF-8")));
    // JSESSIONID is stripped, so the later request logs in from the remembered-login cookies
    // alone.
    String saved = cookies(login).replaceAll("JSESSIONID=[^;]*; ", "");
    Browser admin = Browser.admin();
    // The admin sets status 1, and the account may no longer log in.
    admin.submit(admin.get("bbs_adminUserManager.do?action=edit&userName=" + name), "method=\"post\"", "status", "1");
    assertTrue(new Browser().login(name, "secret1").contains("Your account is not allowed to log in."));
    page = IOUtils.toString(request("bbs_index.do", saved, null).getInputStream(), "UTF-8");
    // Once the account is barred, its saved cookies no longer log it in.
    assertTrue(page, page.contains("Automatic login from your saved cookie failed."));
  }

  @Test
  public void lostPasswordRefusesAWrongAnswer() throws Exception {
    String name = Browser.newMember("acct");
    String before = Forum.query("select password from evletor_author where username='" + name + "'");
    Browser browser = new Browser();
    String page = browser.post("bbs_lostPass.do", "action", "step1", "userName", name,
        "validateCode", Browser.validateCode(browser.get("bbs_lostPass.do")));
    page = browser.submit(page, "bbs_lostPass", "lostAnswer", "dog", "validateCode", Browser.validateCode(page));
    assertTrue(page, page.contains("The answer is wrong."));
    // A wrong answer leaves the stored password unchanged.
    assertEquals(before, Forum.query("select password from evletor_author where username='" + name + "'"));
  }

  @Test
  public void profileEditRefusesTwoDifferentPasswords() throws Exception {
    String name = Browser.newMember("acct");
    Browser browser = Browser.member(name);
    String page = browser.submit(browser.get("bbs_preUserEdit.do"), "bbs_userEdit", "password", "newpass1",
        "password2", "newpass2", "city", "Porto");
    assertTrue(page, page.contains("The two passwords are not the same."));
    // Nothing was saved: city keeps the empty string the member started with.
    assertEquals("", Forum.query("select city from evletor_author where username='" + name + "'"));
  }

  @Test
  public void guestsMayNotUseTheControlPanelOrFriends() throws Exception {
    Browser guest = new Browser();
    assertTrue(guest.get("bbs_userControlPanel.do?action=mySet").contains("Login failed, or you are not logged in."));
    // Guests get a different refusal text for friends than for the control panel.
    assertTrue(guest.get("bbs_friendList.do").contains("Only registered members can view this."));
  }

  @Test
  public void friendAddRefusesSelfAnUnknownUserAndTwice() throws Exception {
    String name = Browser.newMember("acct");
    String friend = Browser.newMember("acct");
    Browser browser = Browser.member(name);
    assertTrue(browser.get("bbs_friend.do?action=add&friendName=" + name).contains("You cannot do this to yourself."));
    assertTrue(browser.get("bbs_friend.do?action=add&friendName=nobody" + name).contains("The user does not exist."));
    browser.get("bbs_friend.do?action=add&friendName=" + friend);
    assertTrue(browser.get("bbs_friend.do?action=add&friendName=" + friend).contains("This user is already your friend."));
    // Still a single row after the second add.
    assertEquals("1", Forum.query("select count(*) from evletor_friend where friendname='" + friend + "'"));
  }

  @Test
  public void setStyleRefusesAnUnknownStyle() throws Exception {
    assertTrue(new Browser().get("bbs_setStyle.do?styleID=999").contains("The selected style does not exist."));
  }

  /** Every page of an online list (30 users a page, the order the cache keeps) as one text. */
  private static String online(Browser browser, String pages) throws Exception {
    // The page count comes from the Page 1 of N text; pages is the URL prefix that a page number
    // completes.
    Matcher last = Pattern.compile("Page 1 of (\\d+),").matcher(browser.get("bbs_whosOnline.do"));
    assertTrue(last.find());
    StringBuilder all = new StringBuilder();
    // For N = 3 this fetches pages+1, pages+2 and pages+3 and joins them.
    for (int n = 1; n <= Integer.parseInt(last.group(1)); n++)
      all.append(browser.get(pages + n));
    return all.toString();
  }

  /** One request outside any Browser: the given Cookie header, a form body when not null, no redirects. */
  private static HttpURLConnection request(String path, String cookie, String body) throws Exception {
    // Only creates the connection; it is sent when the caller reads headers, status or body.
    HttpURLConnection connection = (HttpURLConnection) new URL(Forum.url + path).openConnection();
    // Redirects are not followed, so the Set-Cookie headers of the first response stay readable.
    connection.setInstanceFollowRedirects(false);
    if (cookie != null)
      connection.setRequestProperty("Cookie", cookie);
    if (body != null) {
      connection.setDoOutput(true);
      // With doOutput set, writing the body turns the request into a POST.
      connection.getOutputStream().write(body.getBytes("UTF-8"));
    }
    return connection;
  }

  /** The cookies a response sets, as a Cookie header. */
  private static String cookies(HttpURLConnection connection) {
    StringBuilder cookies = new StringBuilder();
    for (String cookie : connection.getHeaderFields().get("Set-Cookie"))
      cookies.append(cookie.substring(0, cookie.indexOf(';'))).append("; ");
    return cookies.toString();
  }
}
