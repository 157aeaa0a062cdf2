package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/** Posting and reading: forums, topics, replies, polls, attachments, favorites and subscriptions. */
public class PostingTest {
  private static int users;

  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
  }

  /** A new user through the register pages, logged in. */
  private static Browser newUser(String name) throws Exception {
    Browser browser = new Browser();
    browser.get("bbs_registerAgree.do");
    String page = browser.get("bbs_preRegister.do?action=agree");
    page = browser.multipart("bbs_register.do", "userName", name, "password", "secret1", "password2", "secret1",
        "email", name + "@example.com", "showEmail", "0", "imageWidth", "0", "imageHeight", "0",
        "homePage", "", "qq", "", "icq", "", "imageUrl", "", "imageName", "", "newMemberTitle", "",
        "newSocialPart", "", "introdution", "", "signature", "", "lostQuestion", "", "lostAnswer", "",
        "b_year", "", "b_month", "", "b_day", "",
        "org.apache.struts.taglib.html.TOKEN", field(page, "org.apache.struts.taglib.html.TOKEN"),
        "validateCode", Browser.validateCode(page), "@addMe", "");
    page = browser.login(name, "secret1");
    assertTrue(page, page.contains(name));
    return browser;
  }

  /** The value of a hidden field on a page. */
  private static String field(String page, String name) {
    Matcher value = Pattern.compile("name=\"" + Pattern.quote(name) + "\" value=\"([^\"]*)\"").matcher(page);
    assertTrue(page, value.find());
    return value.group(1);
  }

  private static String uniqueName(String prefix) {
    return prefix + System.currentTimeMillis() % 100000 + (++users);
  }

  private static Browser admin() throws Exception {
    Browser admin = new Browser();
    admin.login("admin", "admin");
    return admin;
  }

  /** The default fields with the fields given put over them (name, value, ...). */
  private static String[] merge(String[] defaults, String... fields) {
    java.util.Map<String, String> form = new java.util.LinkedHashMap<String, String>();
    for (int i = 0; i < defaults.length; i += 2)
      form.put(defaults[i], defaults[i + 1]);
    for (int i = 0; i < fields.length; i += 2)
      form.put(fields[i], fields[i + 1]);
    java.util.List<String> all = new java.util.ArrayList<String>();
    for (java.util.Map.Entry<String, String> entry : form.entrySet()) {
      all.add(entry.getKey());
      all.add(entry.getValue());
    }
    return all.toArray(new String[0]);
  }

  /** Opens the post form at formPath and submits it with its token, defaults and the fields given. */
  private static String submit(Browser browser, String formPath, String... fields) throws Exception {
    return browser.post("bbs_postSubmit.do", merge(new String[] {"tokenCode", field(browser.get(formPath), "tokenCode"),
        "accessary", "0", "viewMode", "0", "viewNumber", "0"}, fields));
  }

  /** A new topic in forum 1; returns its postID. */
  private static String newTopic(Browser browser, String title, String... fields) throws Exception {
    return newTopicIn("1", browser, title, fields);
  }

  private static String newTopicIn(String forumID, Browser browser, String title, String... fields) throws Exception {
    String page = submit(browser, "bbs_post.do?action=new&forumID=" + forumID, merge(new String[] {"forumID", forumID,
        "action", "new", "title", title, "content", "Body of " + title, "updateAttachment", "1"}, fields));
    assertTrue(page, page.contains("Done."));
    return Forum.query("select id from evletor_posts where title='" + title + "'");
  }

  @Test
  public void catalogForumAndTopicPagesShowANewTopic() throws Exception {
    Browser user = newUser(uniqueName("reader"));
    String title = uniqueName("Pages topic ");
    String postID = newTopic(user, title);
    String catalog = user.get("bbs_catalog.do?catalogID=1");
    assertTrue(catalog, catalog.contains("General Discussion"));
    String forum = user.get("bbs_forum.do?forumID=1");
    assertTrue(forum, forum.contains(title) && forum.contains("Icons") && forum.contains("bbs_announcement.do?forumID=1"));
    String topic = user.get("bbs_topic.do?forumID=1&postID=" + postID);
    assertTrue(topic, topic.contains("Body of " + title));
  }

  /** A forum added by the admin in catalog 1 (below parentID when not 0); returns its forumID. */
  private static String newForum(String name, String parentID, String... fields) throws Exception {
    admin().post("bbs_adminForumManager.do", merge(new String[] {"action", "add", "catalogID", "1", "forumID",
        parentID, "checkAction", "yes", "parentID", parentID, "forumName", name, "forumDescription", "", "htmlStat", "0",
        "lyCodeStat", "1", "privateForum", "0", "forumPassword", "", "indexForum", "1", "startNewThreads", "all",
        "ratings", "0", "disablePost", "0", "isValidate", "0", "teamLogo", "", "teamUrl", ""}, fields));
    return Forum.query("select id from evletor_db where dbname='" + name + "'");
  }

  @Test
  public void forumPageShowsSecondaryForumsAndAPasswordForumAsksForItsPassword() throws Exception {
    String sub = uniqueName("Sub forum ");
    newForum(sub, "1");
    Browser user = newUser(uniqueName("visitor"));
    String forum = user.get("bbs_forum.do?forumID=1");
    assertTrue(forum, forum.contains(sub));
    String closed = uniqueName("Closed forum ");
    String forumID = newForum(closed, "0", "privateForum", "1", "forumPassword", "open1");
    String page = user.get("bbs_forum.do?forumID=" + forumID);
    assertTrue(page, page.contains("name=\"forumPassword\""));
    page = user.post("bbs_forum.do", "action", "checkPass", "forumID", forumID, "forumPassword", "wrong");
    assertTrue(page, page.contains("The forum password is wrong"));
    page = user.post("bbs_forum.do", "action", "checkPass", "forumID", forumID, "forumPassword", "open1");
    assertTrue(page, page.contains("New topic") && !page.contains("name=\"forumPassword\""));
  }

  @Test
  public void newTopicShowsInItsForumAndOnTheIndexLastPostLine() throws Exception {
    Browser user = newUser(uniqueName("poster"));
    String title = uniqueName("Fresh topic ");
    String postID = newTopic(user, title);
    assertTrue(user.get("bbs_forum.do?forumID=1").contains(title));
    String index = user.get("bbs_index.do");
    assertTrue(index, index.contains("postID=" + postID + "&replyNum=last"));
    assertEquals("Body of " + title, Forum.query("select content from evletor_postcontent where postID=" + postID));
  }

  @Test
  public void replyShowsInItsTopic() throws Exception {
    Browser user = newUser(uniqueName("replier"));
    String postID = newTopic(user, uniqueName("Asked "));
    String page = submit(user, "bbs_post.do?action=reply&forumID=1&postID=" + postID, "forumID", "1",
        "action", "reply", "postID", postID, "title", "", "content", "An answer", "updateAttachment", "1");
    assertTrue(page, page.contains("Done."));
    assertTrue(user.get("bbs_topic.do?forumID=1&postID=" + postID).contains("An answer"));
    assertEquals("1", Forum.query("select replynum from evletor_posts where id=" + postID));
  }

  @Test
  public void editChangesTheText() throws Exception {
    Browser user = newUser(uniqueName("editor"));
    String title = uniqueName("Draft ");
    String postID = newTopic(user, title);
    String form = user.get("bbs_post.do?action=edit&forumID=1&postID=" + postID);
    assertTrue(form, form.contains("Body of " + title));
    String page = submit(user, "bbs_post.do?action=edit&forumID=1&postID=" + postID, "forumID", "1",
        "action", "edit", "postID", postID, "title", title, "content", "Edited body");
    assertTrue(page, page.contains("Done."));
    assertTrue(user.get("bbs_topic.do?forumID=1&postID=" + postID).contains("Edited body"));
    assertEquals("Edited body", Forum.query("select content from evletor_postcontent where postID=" + postID));
  }

  @Test
  public void replyQuoteAndCopyFormsCarryThePost() throws Exception {
    Browser user = newUser(uniqueName("quoter"));
    String title = uniqueName("Quoted ");
    String postID = newTopic(user, title);
    String quote = user.get("bbs_post.do?action=replyquote&forumID=1&postID=" + postID);
    assertTrue(quote, quote.contains("[quote]") && quote.contains("Body of " + title));
    String copy = user.get("bbs_post.do?action=copy&forumID=1&postID=" + postID);
    assertTrue(copy, copy.contains("name=\"copyNew\" value=\"1\"") && copy.contains(title));
    String page = submit(user, "bbs_post.do?action=copy&forumID=1&postID=" + postID, "forumID", "1",
        "action", "copy", "copyNew", "1", "postID", postID, "title", title + " copy", "content", "Copied");
    assertTrue(page, page.contains("Done."));
    assertEquals("0", Forum.query("select parentid from evletor_posts where title='" + title + " copy'"));
  }

  @Test
  public void previewShowsTheFormattedPost() throws Exception {
    Browser user = newUser(uniqueName("previewer"));
    String page = user.post("bbs_postPreview.do", "forumID", "1", "title", "Look <here>", "content", "Line one\n[b]bold[/b]");
    assertTrue(page, page.contains("Look &lt;here&gt;") && page.contains("<br>") && page.contains("bold"));
  }

  @Test
  public void emotionsListShowsTheIcons() throws Exception {
    String page = newUser(uniqueName("smiler")).get("bbs_emotList.do");
    assertTrue(page, page.contains("evletor/emot/em"));
  }

  /** A poll topic with the given items; returns its postID. */
  private static String newPoll(Browser user, String title, String items) throws Exception {
    String page = submit(user, "bbs_post.do?action=poll&forumID=1", "forumID", "1", "action", "new",
        "title", title, "content", "Vote please", "pollContent", items, "pollOption", "1",
        "voteConditionCompare", "0", "voteConditionNumber", "0", "updateAttachment", "1");
    assertTrue(page, page.contains("Done."));
    return Forum.query("select id from evletor_posts where title='" + title + "'");
  }

  @Test
  public void voteCountsAndASecondVoteIsRefused() throws Exception {
    Browser author = newUser(uniqueName("pollster"));
    String postID = newPoll(author, uniqueName("Poll "), "Red\nBlue");
    String voteID = Forum.query("select id from evletor_vote where postsid=" + postID + " and votetitle='Blue'");
    Browser voter = newUser(uniqueName("voter"));
    String topic = voter.get("bbs_topic.do?forumID=1&postID=" + postID);
    assertTrue(topic, topic.contains("name='myChoice' value='" + voteID + "'"));
    String page = voter.post("bbs_poll.do", "forumID", "1", "postID", postID, "myChoice", voteID);
    assertTrue(page, page.contains("Done."));
    assertEquals("1", Forum.query("select votenumber from evletor_vote where id=" + voteID));
    assertEquals("1", Forum.query("select votenum from evletor_posts where id=" + postID));
    page = voter.post("bbs_poll.do", "forumID", "1", "postID", postID, "myChoice", voteID);
    assertTrue(page, page.contains("You have already voted"));
    assertEquals("1", Forum.query("select votenumber from evletor_vote where id=" + voteID));
  }

  @Test
  public void pollAdminAddsEditsAndDeletesItems() throws Exception {
    Browser author = newUser(uniqueName("pollowner"));
    String postID = newPoll(author, uniqueName("Items poll "), "One\nTwo");
    String voteID = Forum.query("select id from evletor_vote where postsid=" + postID + " and votetitle='One'");
    String base = "bbs_pollAdmin.do?forumID=1&postID=" + postID + "&voteID=" + voteID;
    String form = author.get(base + "&action=add");
    assertTrue(form, form.contains("newVoteTitle"));
    author.post("bbs_pollAdmin.do", "forumID", "1", "postID", postID, "voteID", voteID, "action", "add",
        "checkAction", "yes", "newVoteTitle", "Three");
    assertEquals("1", Forum.query("select count(*) from evletor_vote where postsid=" + postID + " and votetitle='Three'"));
    form = author.get(base + "&action=edit");
    assertTrue(form, form.contains("One"));
    author.post("bbs_pollAdmin.do", "forumID", "1", "postID", postID, "voteID", voteID, "action", "edit",
        "checkAction", "yes", "newVoteTitle", "Uno");
    assertEquals("Uno", Forum.query("select votetitle from evletor_vote where id=" + voteID));
    String page = author.get(base + "&action=delete");
    assertTrue(page, page.contains("Done."));
    assertEquals("0", Forum.query("select count(*) from evletor_vote where id=" + voteID));
    assertTrue(author.get("bbs_topic.do?forumID=1&postID=" + postID).contains("Three"));
  }

  @Test
  public void uploadedAttachmentIsKeptWithItsPostAndGivenBack() throws Exception {
    String name = uniqueName("uploader");
    Browser user = newUser(name);
    String form = user.get("bbs_upload.do?postAction=new&postID=");
    assertTrue(form, form.contains("name=\"addMe0\"") && form.contains("Quota"));
    String page = user.multipart("bbs_upload.do", "action", "new", "checkAction", "yes", "postAction", "new",
        "postID", "0", "@addMe0:photo.gif", "GIF89a image");
    String authorID = Forum.query("select id from evletor_author where username='" + name + "'");
    String path = Forum.query("select filepath from evletor_uploadinfo where authorid=" + authorID);
    assertTrue(page, page.contains(path) && page.contains("photo.gif"));
    String postID = newTopic(user, uniqueName("With file "), "accessary", "1");
    assertEquals(postID, Forum.query("select postsid from evletor_uploadinfo where authorid=" + authorID));
    page = user.get("bbs_topic.do?forumID=1&postID=" + postID);
    assertTrue(page, page.contains("<a href='bbs_displayAttachment.do?path=bbs_downloadAttachment.do?fileName=" + path + "'"));
    assertEquals("GIF89a image", user.get("bbs_downloadAttachment.do?fileName=" + path));
    page = user.get("bbs_displayAttachment.do?path=bbs_downloadAttachment.do?fileName=" + path);
    assertTrue(page, page.contains("<img src=\"bbs_downloadAttachment.do?fileName=" + path + "\""));
    page = user.get("bbs_download.do");
    assertTrue(page, page.contains("Quota") && page.contains("12 Bytes"));
  }

  @Test
  public void uploadDeleteRemovesTheFile() throws Exception {
    String name = uniqueName("remover");
    Browser user = newUser(name);
    String page = user.multipart("bbs_upload.do", "action", "new", "checkAction", "yes", "postAction", "new",
        "postID", "0", "@addMe0", "to be deleted");
    String authorID = Forum.query("select id from evletor_author where username='" + name + "'");
    String uploadID = Forum.query("select id from evletor_uploadinfo where authorid=" + authorID);
    String path = Forum.query("select filepath from evletor_uploadinfo where id=" + uploadID);
    page = user.get("bbs_upload.do?action=delete&uploadInfoID=" + uploadID + "&postAction=new&postID=0");
    assertTrue(page, !page.contains(path));
    assertEquals("0", Forum.query("select count(*) from evletor_uploadinfo where id=" + uploadID));
    assertEquals("The file you request does not exist.", user.get("bbs_downloadAttachment.do?fileName=" + path));
  }

  @Test
  public void buyingAPricedPostMovesTheMoney() throws Exception {
    String sellerName = uniqueName("seller");
    Browser seller = newUser(sellerName);
    String postID = newTopic(seller, uniqueName("Priced "), "viewMode", "6", "viewNumber", "7", "content", "Secret");
    seller.get("bbs_logout.do");
    String sellerMoney = Forum.query("select money from evletor_author where username='" + sellerName + "'");
    Browser buyer = newUser(uniqueName("buyer"));
    String topic = buyer.get("bbs_topic.do?forumID=1&postID=" + postID);
    assertTrue(topic, topic.contains("bbs_buyPost.do") && !topic.contains("Secret"));
    String page = buyer.post("bbs_buyPost.do", "forumID", "1", "postID", postID);
    assertTrue(page, page.contains("Done."));
    assertEquals(String.valueOf(Integer.parseInt(sellerMoney) + 7),
        Forum.query("select money from evletor_author where username='" + sellerName + "'"));
    assertEquals("1", Forum.query("select count(*) from evletor_moneyhiddeninfo where postID=" + postID));
    assertTrue(buyer.get("bbs_topic.do?forumID=1&postID=" + postID).contains("Secret"));
  }

  @Test
  public void favoriteIsKeptAndListed() throws Exception {
    Browser user = newUser(uniqueName("collector"));
    String title = uniqueName("Liked ");
    String postID = newTopic(user, title);
    String page = user.get("bbs_favorite.do?forumID=1&postID=" + postID);
    assertTrue(page, page.contains("bbs_topic.do?forumID=1"));
    assertEquals("1", Forum.query("select count(*) from evletor_post_favorite where postID=" + postID));
    page = user.get("bbs_userControlPanel.do?action=searchMyFavorite");
    assertTrue(page, page.contains(title));
  }

  @Test
  public void replyToASubscribedTopicMailsTheSubscriberUntilCancelled() throws Exception {
    String subscriberName = uniqueName("subscriber");
    Browser subscriber = newUser(subscriberName);
    String title = uniqueName("Watched ");
    String postID = newTopic(subscriber, title);
    subscriber.get("bbs_book.do?forumID=1&postID=" + postID);
    assertEquals("1", Forum.query("select count(*) from evletor_post_book where postID=" + postID));
    int before = Forum.mail.getReceivedMessages().length;
    Browser other = newUser(uniqueName("answerer"));
    submit(other, "bbs_post.do?action=reply&forumID=1&postID=" + postID, "forumID", "1", "action", "reply",
        "postID", postID, "title", "", "content", "Mail me", "updateAttachment", "1");
    assertTrue(Forum.mail.waitForIncomingEmail(5000, before + 1));
    javax.mail.internet.MimeMessage mail = Forum.mail.getReceivedMessages()[before];
    assertEquals(subscriberName + "@example.com", mail.getAllRecipients()[0].toString());
    assertTrue(mail.getSubject(), mail.getSubject().contains("new reply to " + title));
    String page = subscriber.get("bbs_cancelBook.do?forumID=1&postID=" + postID);
    assertTrue(page, page.contains("Done."));
    assertEquals("0", Forum.query("select count(*) from evletor_post_book where postID=" + postID));
  }

  @Test
  public void moderatorAddsMusicToThePlayList() throws Exception {
    Browser admin = admin();
    String name = uniqueName("Song ");
    String page = admin.get("bbs_addPlayerList.do?forumID=1&musicLink=http://music.example/a.mp3&musicName="
        + java.net.URLEncoder.encode(name, "UTF-8"));
    assertTrue(page, page.contains("bbs_forum.do?forumID=1"));
    java.util.Properties db = new java.util.Properties();
    db.load(PostingTest.class.getResourceAsStream("/db.properties"));
    String list = org.apache.commons.io.FileUtils.readFileToString(new java.io.File(
        db.getProperty("evletorPath"), "evletor/plugin/music/exobudpl.js"), "GBK");
    assertTrue(list, list.contains("mkList(\"http://music.example/a.mp3\",\"" + name + "\");"));
  }

  @Test
  public void weaponCountsOnTheTopicAndCostsMoney() throws Exception {
    Browser author = newUser(uniqueName("praised"));
    String postID = newTopic(author, uniqueName("Praise me "));
    Browser fan = newUser(uniqueName("fan"));
    String topic = fan.get("bbs_topic.do?forumID=1&postID=" + postID);
    assertTrue(topic, topic.contains("bbs_weapon.do?forumID=1&postID=" + postID + "&weaponID=1"));
    String page = fan.get("bbs_weapon.do?forumID=1&postID=" + postID + "&weaponID=1");
    assertTrue(page, page.contains("Done"));
    assertEquals("1", Forum.query("select praiseCount1 from evletor_post_weapon where postID=" + postID));
  }

  @Test
  public void forumAndTopicPagesArePaged() throws Exception {
    String forumID = newForum(uniqueName("Busy forum "), "0");
    Browser user = newUser(uniqueName("busy"));
    String first = uniqueName("Oldest ");
    String postID = newTopicIn(forumID, user, first);
    for (int i = 1; i <= 25; i++)
      newTopicIn(forumID, user, uniqueName("Filler "));
    assertTrue(!user.get("bbs_forum.do?forumID=" + forumID).contains(first));
    String page2 = user.get("bbs_forum.do?forumID=" + forumID + "&pages=2");
    assertTrue(page2, page2.contains(first));
    for (int i = 1; i <= 13; i++)
      submit(user, "bbs_post.do?action=reply&forumID=" + forumID + "&postID=" + postID, "forumID", forumID,
          "action", "reply", "postID", postID, "title", "", "content", "Answer number " + (100 + i),
          "updateAttachment", "1");
    String topic = user.get("bbs_topic.do?forumID=" + forumID + "&postID=" + postID);
    assertTrue(topic, topic.contains("Answer number 112") && !topic.contains("Answer number 113"));
    topic = user.get("bbs_topic.do?forumID=" + forumID + "&postID=" + postID + "&pages=2");
    assertTrue(topic, topic.contains("Answer number 113") && !topic.contains("Answer number 112"));
  }

  @Test
  public void postFormRefusesAnEmptyTitleOrBody() throws Exception {
    Browser user = newUser(uniqueName("careless"));
    String page = submit(user, "bbs_post.do?action=new&forumID=1", "forumID", "1", "action", "new",
        "title", "", "content", "No title here");
    assertTrue(page, page.contains("Please enter a title.") && page.contains("No title here"));
    page = submit(user, "bbs_post.do?action=new&forumID=1", "forumID", "1", "action", "new",
        "title", "No body", "content", "");
    assertTrue(page, page.contains("Please enter the content."));
    assertEquals("0", Forum.query("select count(*) from evletor_posts where title='No body'"));
  }

  @Test
  public void theSameFormSentTwiceIsRefused() throws Exception {
    Browser user = newUser(uniqueName("doubler"));
    String token = field(user.get("bbs_post.do?action=new&forumID=1"), "tokenCode");
    String title = uniqueName("Once ");
    String[] form = {"tokenCode", token, "forumID", "1", "action", "new", "title", title, "content", "Once only",
        "accessary", "0", "viewMode", "0", "viewNumber", "0"};
    assertTrue(user.post("bbs_postSubmit.do", form).contains("Done."));
    String page = user.post("bbs_postSubmit.do", form);
    assertTrue(page, page.contains("The form was submitted twice"));
    assertEquals("1", Forum.query("select count(*) from evletor_posts where title='" + title + "'"));
  }

  @Test
  public void onlyTheAuthorEditsAPost() throws Exception {
    Browser author = newUser(uniqueName("owner"));
    String title = uniqueName("Mine ");
    String postID = newTopic(author, title);
    Browser other = newUser(uniqueName("intruder"));
    String page = submit(other, "bbs_post.do?action=new&forumID=1", "forumID", "1", "action", "edit",
        "postID", postID, "title", title, "content", "Changed by another");
    assertTrue(page, page.contains("You have no permission to do this"));
    assertEquals("Body of " + title, Forum.query("select content from evletor_postcontent where postID=" + postID));
  }

  @Test
  public void aPricedPostNeedsAPrice() throws Exception {
    Browser user = newUser(uniqueName("cheap"));
    String page = submit(user, "bbs_post.do?action=new&forumID=1", "forumID", "1", "action", "new",
        "title", "Free secret", "content", "Secret", "viewMode", "6", "viewNumber", "0");
    assertTrue(page, page.contains("The price must be greater than 0."));
  }

  @Test
  public void buyingWithoutEnoughMoneyOrTwiceIsRefused() throws Exception {
    Browser seller = newUser(uniqueName("dear"));
    String dear = newTopic(seller, uniqueName("Dear "), "viewMode", "6", "viewNumber", "100000");
    String cheap = newTopic(seller, uniqueName("Cheap "), "viewMode", "6", "viewNumber", "1");
    Browser buyer = newUser(uniqueName("poor"));
    String page = buyer.post("bbs_buyPost.do", "forumID", "1", "postID", dear);
    assertTrue(page, page.contains("You do not have enough money."));
    assertEquals("0", Forum.query("select count(*) from evletor_moneyhiddeninfo where postID=" + dear));
    buyer.post("bbs_buyPost.do", "forumID", "1", "postID", cheap);
    page = buyer.post("bbs_buyPost.do", "forumID", "1", "postID", cheap);
    assertTrue(page, page.contains("You have already bought this post."));
    assertEquals("1", Forum.query("select count(*) from evletor_moneyhiddeninfo where postID=" + cheap));
  }

  @Test
  public void aVoteNeedsAChoiceAndOnlyThePollAuthorEditsItems() throws Exception {
    Browser author = newUser(uniqueName("asker"));
    String postID = newPoll(author, uniqueName("Choice poll "), "Yes\nNo");
    String voteID = Forum.query("select id from evletor_vote where postsid=" + postID + " and votetitle='Yes'");
    Browser other = newUser(uniqueName("undecided"));
    String page = other.post("bbs_poll.do", "forumID", "1", "postID", postID);
    assertTrue(page, page.contains("Please choose an option."));
    page = other.post("bbs_pollAdmin.do", "forumID", "1", "postID", postID, "voteID", voteID, "action", "edit",
        "checkAction", "yes", "newVoteTitle", "Hijacked");
    assertTrue(page, page.contains("You have no permission to do this"));
    assertEquals("Yes", Forum.query("select votetitle from evletor_vote where id=" + voteID));
  }

  @Test
  public void uploadsOfOtherTypesOrOverTheSizeLimitAreRefused() throws Exception {
    String name = uniqueName("hoarder");
    Browser user = newUser(name);
    String page = user.multipart("bbs_upload.do", "action", "new", "checkAction", "yes", "postAction", "new",
        "postID", "0", "@addMe0:run.exe", "MZ");
    assertTrue(page, page.contains("The file is too large. The limit is 1024 KB."));
    char[] big = new char[1048577];
    java.util.Arrays.fill(big, 'x');
    page = user.multipart("bbs_upload.do", "action", "new", "checkAction", "yes", "postAction", "new",
        "postID", "0", "@addMe0", new String(big));
    assertTrue(page, page.contains("The file is too large."));
    assertEquals("0", Forum.query("select count(*) from evletor_uploadinfo u, evletor_author a"
        + " where u.authorid=a.id and a.username='" + name + "'"));
  }

  @Test
  public void aReplyIsNoTopicToCollectOrSubscribe() throws Exception {
    Browser user = newUser(uniqueName("picky"));
    String postID = newTopic(user, uniqueName("Parent "));
    submit(user, "bbs_post.do?action=reply&forumID=1&postID=" + postID, "forumID", "1", "action", "reply",
        "postID", postID, "title", "", "content", "A reply", "updateAttachment", "1");
    String replyID = Forum.query("select id from evletor_posts where parentid=" + postID);
    String page = user.get("bbs_favorite.do?forumID=1&postID=" + replyID);
    assertTrue(page, page.contains("This is not a main topic."));
    page = user.get("bbs_book.do?forumID=1&postID=" + replyID);
    assertTrue(page, page.contains("This is not a main topic."));
    assertEquals("0", Forum.query("select count(*) from evletor_post_favorite where postID=" + replyID));
  }

  @Test
  public void onlyModeratorsAddMusic() throws Exception {
    String page = newUser(uniqueName("singer")).get("bbs_addPlayerList.do?forumID=1&musicLink=http://music.example/b.mp3&musicName=B");
    assertTrue(page, page.contains("Only moderators can do this."));
  }

  @Test
  public void weaponsAreNotForOwnTopicsNorTooOften() throws Exception {
    Browser author = newUser(uniqueName("vain"));
    String own = newTopic(author, uniqueName("Own "));
    String page = author.get("bbs_weapon.do?forumID=1&postID=" + own + "&weaponID=1");
    assertTrue(page, page.contains("You cannot do this to your own post."));
    Browser critic = newUser(uniqueName("critic"));
    critic.get("bbs_weapon.do?forumID=1&postID=" + own + "&weaponID=3");
    page = critic.get("bbs_weapon.do?forumID=1&postID=" + own + "&weaponID=3");
    assertTrue(page, page.contains("Please wait 10 minutes"));
    assertEquals("1", Forum.query("select criticizeCount1 from evletor_post_weapon where postID=" + own));
  }

  @Test
  public void bannedWordsAreKeptButPostsAreNotCheckedAgainstThem() throws Exception {
    String page = admin().post("bbs_adminReserve.do", "action", "banWord", "checkAction", "yes", "reserveContent", "badword");
    assertTrue(page, page.contains("The operation succeeded."));
    Browser user = newUser(uniqueName("rude"));
    String postID = newTopic(user, uniqueName("Rude "), "content", "a badword here");
    assertTrue(user.get("bbs_topic.do?forumID=1&postID=" + postID).contains("a badword here"));
  }

  @Test
  public void editFormKeepsThePollTypeAndThePrice() throws Exception {
    Browser user = newUser(uniqueName("keeper"));
    String title = uniqueName("Priced poll ");
    String page = submit(user, "bbs_post.do?action=poll&forumID=1", "forumID", "1", "action", "new",
        "title", title, "content", "Pay and vote", "pollContent", "A\nB\nC", "pollOption", "2",
        "voteConditionCompare", "2", "voteConditionNumber", "2", "viewMode", "6", "viewNumber", "7");
    assertTrue(page, page.contains("Done."));
    String postID = Forum.query("select id from evletor_posts where title='" + title + "'");
    String form = user.get("bbs_post.do?action=edit&forumID=1&postID=" + postID);
    assertTrue(form, form.contains("<option value=\"2\" selected>Multiple choice")
        && form.contains("<option value=\"2\" selected>Exactly") && form.contains("name=\"voteConditionNumber\" size=\"3\" value=\"2\"")
        && form.contains("<option value=\"6\" selected>") && form.contains("name=\"viewNumber\" size=\"6\" value=\"7\""));
    submit(user, "bbs_post.do?action=edit&forumID=1&postID=" + postID, "forumID", "1", "action", "edit",
        "postID", postID, "title", title, "content", "Edited poll", "pollOption", "2", "voteConditionCompare", "2",
        "voteConditionNumber", "2", "viewMode", "6", "viewNumber", "7");
    assertEquals("2 62 6 7", Forum.query("select concat_ws(' ', vote, votecondition, viewmode, viewnumber)"
        + " from evletor_posts where id=" + postID));
  }
}
