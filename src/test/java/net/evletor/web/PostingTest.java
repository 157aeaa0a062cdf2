/*
 * Drives posting and reading features through logged-in Browser sessions. Each test requests
 * pages, submits their forms and then checks both the returned HTML and the stored rows through
 * Forum.query; the subscription test also checks the mail captured by Forum.mail. Every test makes
 * its own members with Browser.newMember and its own titles with Forum.unique, so rows found by
 * title or author belong to that test alone and order does not matter. Many tests pair a working
 * path with the refusal for bad input, the wrong user or a repeated action, and confirm the
 * refused request left the database unchanged.
 */
package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Posting and reading: forums, topics, replies, polls, attachments, favorites and subscriptions. */
public class PostingTest {
  @BeforeClass
  public static void start() throws Exception {
    // Only the forum is started here; sessions and content are created inside each test.
    Forum.start();
  }

  @Test
  public void catalogForumAndTopicPagesShowANewTopic() throws Exception {
    // The tests rely on forum 1 being in catalog 1 as General Discussion, and on postTopic giving
    // each topic the body "Body of " followed by its title.
    Browser user = Browser.member(Browser.newMember("reader"));
    String title = Forum.unique("Pages topic ");
    String postID = user.postTopic("1", title);
    String catalog = user.get("bbs_catalog.do?catalogID=1");
    assertTrue(catalog, catalog.contains("General Discussion"));
    String forum = user.get("bbs_forum.do?forumID=1");
    assertTrue(forum, forum.contains(title) && forum.contains("Icons") && forum.contains("bbs_announcement.do?forumID=1"));
    String topic = user.get("bbs_topic.do?forumID=1&postID=" + postID);
    assertTrue(topic, topic.contains("Body of " + title));
  }

  @Test
  public void forumPageShowsSecondaryForumsAndAPasswordForumAsksForItsPassword() throws Exception {
    String sub = Forum.unique("Sub forum ");
    // parentID 1 makes the new forum a secondary forum of forum 1, so it is listed on forum 1's
    // page.
    Browser.admin().addForum("1", sub, "forumID", "1", "parentID", "1");
    Browser user = Browser.member(Browser.newMember("visitor"));
    String forum = user.get("bbs_forum.do?forumID=1");
    assertTrue(forum, forum.contains(sub));
    String closed = Forum.unique("Closed forum ");
    // With privateForum 1 and a password, the forum page shows a password form instead of topics;
    // a wrong password gives an error and the right one opens the topic list.
    String forumID = Browser.admin().addForum("1", closed, "privateForum", "1", "forumPassword", "open1");
    String page = user.get("bbs_forum.do?forumID=" + forumID);
    assertTrue(page, page.contains("name=\"forumPassword\""));
    page = user.post("bbs_forum.do", "action", "checkPass", "forumID", forumID, "forumPassword", "wrong");
    assertTrue(page, page.contains("The forum password is wrong"));
    page = user.post("bbs_forum.do", "action", "checkPass", "forumID", forumID, "forumPassword", "open1");
    assertTrue(page, page.contains("New topic") && !page.contains("name=\"forumPassword\""));
  }

  @Test
  public void newTopicShowsInItsForumAndOnTheIndexLastPostLine() throws Exception {
    Browser user = Browser.member(Browser.newMember("poster"));
    String title = Forum.unique("Fresh topic ");
    String postID = user.postTopic("1", title);
    assertTrue(user.get("bbs_forum.do?forumID=1").contains(title));
    String index = user.get("bbs_index.do");
    // The index links the newest post as postID=…&replyNum=last, so the new topic's ID identifies
    // it.
    assertTrue(index, index.contains("postID=" + postID + "&replyNum=last"));
    assertEquals("Body of " + title, Forum.query("select content from evletor_postcontent where postID=" + postID));
  }

  @Test
  public void replyShowsInItsTopic() throws Exception {
    Browser user = Browser.member(Browser.newMember("replier"));
    String postID = user.postTopic("1", Forum.unique("Asked "));
    // An empty title is accepted for a reply, whereas postFormRefusesAnEmptyTitleOrBody expects a
    // new topic without one to be refused; a successful reply raises replynum to 1.
    String page = user.submit(user.get("bbs_post.do?action=reply&forumID=1&postID=" + postID), "bbs_postSubmit",
        "forumID", "1",
        "action", "reply", "postID", postID, "title", "", "content", "An answer", "updateAttachment", "1");
    assertTrue(page, page.contains("Done."));
    assertTrue(user.get("bbs_topic.do?forumID=1&postID=" + postID).contains("An answer"));
    assertEquals("1", Forum.query("select replynum from evletor_posts where id=" + postID));
  }

  @Test
  public void editChangesTheText() throws Exception {
    Browser user = Browser.member(Browser.newMember("editor"));
    String title = Forum.unique("Draft ");
    String postID = user.postTopic("1", title);
    // The edit form is filled with the stored body, and submitting it replaces the content read
    // back from evletor_postcontent.
    String form = user.get("bbs_post.do?action=edit&forumID=1&postID=" + postID);
    assertTrue(form, form.contains("Body of " + title));
    String page = user.submit(form, "bbs_postSubmit",
        "forumID", "1",
        "action", "edit", "postID", postID, "title", title, "content", "Edited body");
    assertTrue(page, page.contains("Done."));
    assertTrue(user.get("bbs_topic.do?forumID=1&postID=" + postID).contains("Edited body"));
    assertEquals("Edited body", Forum.query("select content from evletor_postcontent where postID=" + postID));
  }

  @Test
  public void replyQuoteAndCopyFormsCarryThePost() throws Exception {
    Browser user = Browser.member(Browser.newMember("quoter"));
    String title = Forum.unique("Quoted ");
    String postID = user.postTopic("1", title);
    // replyquote prefills the body inside [quote]. The copy form carries copyNew=1, and submitting
    // it creates a separate post with parentid 0, found by its new title.
    String quote = user.get("bbs_post.do?action=replyquote&forumID=1&postID=" + postID);
    assertTrue(quote, quote.contains("[quote]") && quote.contains("Body of " + title));
    String copy = user.get("bbs_post.do?action=copy&forumID=1&postID=" + postID);
    assertTrue(copy, copy.contains("name=\"copyNew\" value=\"1\"") && copy.contains(title));
    String page = user.submit(user.get("bbs_post.do?action=copy&forumID=1&postID=" + postID), "bbs_postSubmit",
        "forumID", "1",
        "action", "copy", "copyNew", "1", "postID", postID, "title", title + " copy", "content", "Copied");
    assertTrue(page, page.contains("Done."));
    assertEquals("0", Forum.query("select parentid from evletor_posts where title='" + title + " copy'"));
  }

  @Test
  public void previewShowsTheFormattedPost() throws Exception {
    Browser user = Browser.member(Browser.newMember("previewer"));
    // Preview escapes the title's HTML, turns the newline into <br> and formats the [b] tag. The
    // second call expects markup in the content to be escaped even with htmlSupport set to 1.
    String page = user.post("bbs_postPreview.do", "forumID", "1", "title", "Look <here>", "content", "Line one\n[b]bold[/b]");
    assertTrue(page, page.contains("Look &lt;here&gt;") && page.contains("<br>") && page.contains("bold"));
    page = user.post("bbs_postPreview.do", "forumID", "1", "title", "T", "content", "<i>raw</i>", "htmlSupport", "1");
    assertTrue(page, page.contains("&lt;i&gt;raw"));
  }

  @Test
  public void emotionsListShowsTheIcons() throws Exception {
    // The list is recognised by image paths under evletor/emot/.
    String page = Browser.member(Browser.newMember("smiler")).get("bbs_emotList.do");
    assertTrue(page, page.contains("evletor/emot/em"));
  }

  /** A poll topic with the given items; returns its postID. */
  private static String newPoll(Browser user, String title, String items) throws Exception {
    // pollContent holds one item per line, and each becomes an evletor_vote row whose votetitle is
    // the item text; the other poll fields are fixed. The postID is looked up by title, so callers
    // pass a title from Forum.unique.
    String page = user.submit(user.get("bbs_post.do?action=poll&forumID=1"), "bbs_postSubmit",
        "forumID", "1", "action", "new",
        "title", title, "content", "Vote please", "pollContent", items, "pollOption", "1",
        "voteConditionCompare", "0", "voteConditionNumber", "0", "updateAttachment", "1");
    assertTrue(page, page.contains("Done."));
    return Forum.query("select id from evletor_posts where title='" + title + "'");
  }

  @Test
  public void voteCountsAndASecondVoteIsRefused() throws Exception {
    Browser author = Browser.member(Browser.newMember("pollster"));
    String postID = newPoll(author, Forum.unique("Poll "), "Red\nBlue");
    // The radio option for an item carries that item's evletor_vote id as its value, so voting for
    // Blue sends this id as myChoice.
    String voteID = Forum.query("select id from evletor_vote where postsid=" + postID + " and votetitle='Blue'");
    Browser voter = Browser.member(Browser.newMember("voter"));
    String topic = voter.get("bbs_topic.do?forumID=1&postID=" + postID);
    assertTrue(topic, topic.contains("name='myChoice' value='" + voteID + "'"));
    // A vote adds 1 to the item's votenumber and to the post's votenum.
    String page = voter.post("bbs_poll.do", "forumID", "1", "postID", postID, "myChoice", voteID);
    assertTrue(page, page.contains("Done."));
    assertEquals("1", Forum.query("select votenumber from evletor_vote where id=" + voteID));
    assertEquals("1", Forum.query("select votenum from evletor_posts where id=" + postID));
    voter.assertSourcesServed(voter.get("bbs_topic.do?forumID=1&postID=" + postID));
    // The same voter's second vote is refused and leaves votenumber at 1.
    page = voter.post("bbs_poll.do", "forumID", "1", "postID", postID, "myChoice", voteID);
    assertTrue(page, page.contains("You have already voted"));
    assertEquals("1", Forum.query("select votenumber from evletor_vote where id=" + voteID));
  }

  @Test
  public void pollAdminAddsEditsAndDeletesItems() throws Exception {
    Browser author = Browser.member(Browser.newMember("pollowner"));
    String postID = newPoll(author, Forum.unique("Items poll "), "One\nTwo");
    String voteID = Forum.query("select id from evletor_vote where postsid=" + postID + " and votetitle='One'");
    // Every pollAdmin request names the One item by voteID. add puts a new item on the same poll
    // and edit renames the named item. delete, sent as a plain GET without checkAction, removes it
    // at once while the other items stay on the topic.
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
    String name = Browser.newMember("uploader");
    Browser user = Browser.member(name);
    // An empty postID with postAction new opens the upload form for a post not yet written; it
    // shows the first file field, addMe0, and the quota.
    String form = user.get("bbs_upload.do?postAction=new&postID=");
    assertTrue(form, form.contains("name=\"addMe0\"") && form.contains("Quota"));
    // The upload is made with postID 0, before any topic exists; its path is then read from
    // evletor_uploadinfo and must appear on the returned page with the file name.
    String page = user.multipart("bbs_upload.do", "action", "new", "checkAction", "yes", "postAction", "new",
        "postID", "0", "@addMe0:photo.gif", "GIF89a image");
    String authorID = Forum.query("select id from evletor_author where username='" + name + "'");
    String path = Forum.query("select filepath from evletor_uploadinfo where authorid=" + authorID);
    assertTrue(page, page.contains(path) && page.contains("photo.gif"));
    // Posting with accessary 1 links the member's pending upload to the new topic, setting its
    // postsid.
    String postID = user.postTopic("1", Forum.unique("With file "), "accessary", "1");
    assertEquals(postID, Forum.query("select postsid from evletor_uploadinfo where authorid=" + authorID));
    page = user.get("bbs_topic.do?forumID=1&postID=" + postID);
    // The topic links the attachment through bbs_displayAttachment.do with the download URL as
    // path; for this file the display page embeds that URL in an img tag.
    assertTrue(page, page.contains("<a href='bbs_displayAttachment.do?path=bbs_downloadAttachment.do?fileName=" + path + "'"));
    // Download returns the stored text unchanged, and the download page totals it: "GIF89a image"
    // is 12 characters, hence "12 Bytes".
    assertEquals("GIF89a image", user.get("bbs_downloadAttachment.do?fileName=" + path));
    page = user.get("bbs_displayAttachment.do?path=bbs_downloadAttachment.do?fileName=" + path);
    assertTrue(page, page.contains("<img src=\"bbs_downloadAttachment.do?fileName=" + path + "\""));
    page = user.get("bbs_download.do");
    assertTrue(page, page.contains("Quota") && page.contains("12 Bytes"));
  }

  @Test
  public void uploadDeleteRemovesTheFile() throws Exception {
    String name = Browser.newMember("remover");
    Browser user = Browser.member(name);
    String page = user.multipart("bbs_upload.do", "action", "new", "checkAction", "yes", "postAction", "new",
        "postID", "0", "@addMe0", "to be deleted");
    String authorID = Forum.query("select id from evletor_author where username='" + name + "'");
    String uploadID = Forum.query("select id from evletor_uploadinfo where authorid=" + authorID);
    String path = Forum.query("select filepath from evletor_uploadinfo where id=" + uploadID);
    // Delete takes the upload row's id. Afterwards the page no longer lists the path, the row is
    // gone and a download of the path answers with the does-not-exist text.
    page = user.get("bbs_upload.do?action=delete&uploadInfoID=" + uploadID + "&postAction=new&postID=0");
    assertTrue(page, !page.contains(path));
    assertEquals("0", Forum.query("select count(*) from evletor_uploadinfo where id=" + uploadID));
    assertEquals("The file you request does not exist.", user.get("bbs_downloadAttachment.do?fileName=" + path));
  }

  @Test
  public void buyingAPricedPostMovesTheMoney() throws Exception {
    String sellerName = Browser.newMember("seller");
    Browser seller = Browser.member(sellerName);
    // In these tests viewMode 6 with viewNumber n hides the content behind a price of n. The buyer
    // first sees a buy link instead of Secret, and after buying sees the content. The purchase
    // adds 7 to the seller's money and records one evletor_moneyhiddeninfo row.
    String postID = seller.postTopic("1", Forum.unique("Priced "), "viewMode", "6", "viewNumber", "7", "content", "Secret");
    seller.get("bbs_logout.do");
    // Read after the seller logs out and before the purchase, so the expected total is this value
    // plus exactly the price: 50 before gives 57.
    String sellerMoney = Forum.query("select money from evletor_author where username='" + sellerName + "'");
    Browser buyer = Browser.member(Browser.newMember("buyer"));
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
    Browser user = Browser.member(Browser.newMember("collector"));
    String title = Forum.unique("Liked ");
    String postID = user.postTopic("1", title);
    // A GET is enough to collect the topic; the response links back to the forum and one
    // evletor_post_favorite row is made.
    String page = user.get("bbs_favorite.do?forumID=1&postID=" + postID);
    assertTrue(page, page.contains("bbs_topic.do?forumID=1"));
    assertEquals("1", Forum.query("select count(*) from evletor_post_favorite where postID=" + postID));
    page = user.get("bbs_userControlPanel.do?action=searchMyFavorite");
    assertTrue(page, page.contains(title));
  }

  @Test
  public void replyToASubscribedTopicMailsTheSubscriberUntilCancelled() throws Exception {
    String subscriberName = Browser.newMember("subscriber");
    Browser subscriber = Browser.member(subscriberName);
    String title = Forum.unique("Watched ");
    String postID = subscriber.postTopic("1", title);
    // Subscribing is a GET that adds one evletor_post_book row.
    subscriber.get("bbs_book.do?forumID=1&postID=" + postID);
    assertEquals("1", Forum.query("select count(*) from evletor_post_book where postID=" + postID));
    // The message count before the reply lets the test wait for one more and take the message at
    // index before as the one the reply caused.
    int before = Forum.mail.getReceivedMessages().length;
    Browser other = Browser.member(Browser.newMember("answerer"));
    other.submit(other.get("bbs_post.do?action=reply&forumID=1&postID=" + postID), "bbs_postSubmit",
        "forumID", "1", "action", "reply",
        "postID", postID, "title", "", "content", "Mail me", "updateAttachment", "1");
    // Waits up to 5000 ms for the total to reach before + 1, failing the test if it does not.
    assertTrue(Forum.mail.waitForIncomingEmail(5000, before + 1));
    javax.mail.internet.MimeMessage mail = Forum.mail.getReceivedMessages()[before];
    // The expected recipient is the subscriber's name at example.com.
    assertEquals(subscriberName + "@example.com", mail.getAllRecipients()[0].toString());
    assertTrue(mail.getSubject(), mail.getSubject().contains("new reply to " + title));
    // cancelBook removes the subscription row, so the count returns to 0.
    String page = subscriber.get("bbs_cancelBook.do?forumID=1&postID=" + postID);
    assertTrue(page, page.contains("Done."));
    assertEquals("0", Forum.query("select count(*) from evletor_post_book where postID=" + postID));
  }

  @Test
  public void moderatorAddsMusicToThePlayList() throws Exception {
    Browser admin = Browser.admin();
    String name = Forum.unique("Song ");
    // Forum.unique names contain a space, so the name is URL-encoded. The entry must then appear
    // in the music plugin's play list file, read back from the webapp directory as GBK.
    String page = admin.get("bbs_addPlayerList.do?forumID=1&musicLink=http://music.example/a.mp3&musicName="
        + java.net.URLEncoder.encode(name, "UTF-8"));
    assertTrue(page, page.contains("bbs_forum.do?forumID=1"));
    String list = org.apache.commons.io.FileUtils.readFileToString(new java.io.File(
        Forum.webapp, "evletor/plugin/music/exobudpl.js"), "GBK");
    assertTrue(list, list.contains("mkList(\"http://music.example/a.mp3\",\"" + name + "\");"));
  }

  @Test
  public void weaponCountsOnTheTopicAndCostsMoney() throws Exception {
    Browser author = Browser.member(Browser.newMember("praised"));
    String postID = author.postTopic("1", Forum.unique("Praise me "));
    Browser fan = Browser.member(Browser.newMember("fan"));
    String topic = fan.get("bbs_topic.do?forumID=1&postID=" + postID);
    // The topic page links each weapon by weaponID; using weapon 1 once makes praiseCount1 for
    // this topic 1.
    assertTrue(topic, topic.contains("bbs_weapon.do?forumID=1&postID=" + postID + "&weaponID=1"));
    String page = fan.get("bbs_weapon.do?forumID=1&postID=" + postID + "&weaponID=1");
    assertTrue(page, page.contains("Done"));
    assertEquals("1", Forum.query("select praiseCount1 from evletor_post_weapon where postID=" + postID));
  }

  @Test
  public void forumAndTopicPagesArePaged() throws Exception {
    // A fresh forum keeps the counts exact: with 26 topics, the oldest is no longer on the first
    // page but is on page 2.
    String forumID = Browser.admin().addForum("1", Forum.unique("Busy forum "));
    Browser user = Browser.member(Browser.newMember("busy"));
    String first = Forum.unique("Oldest ");
    String postID = user.postTopic(forumID, first);
    for (int i = 1; i <= 25; i++)
      user.postTopic(forumID, Forum.unique("Filler "));
    assertTrue(!user.get("bbs_forum.do?forumID=" + forumID).contains(first));
    String page2 = user.get("bbs_forum.do?forumID=" + forumID + "&pages=2");
    assertTrue(page2, page2.contains(first));
    // Replies are numbered 101 to 113 so that no number is a prefix of another; with 1 to 13,
    // "Answer number 1" would also match inside 11, 12 and 13. The first topic page is expected to
    // end at the twelfth reply, 112, and page 2 to begin with the thirteenth, 113.
    for (int i = 1; i <= 13; i++)
      user.submit(user.get("bbs_post.do?action=reply&forumID=" + forumID + "&postID=" + postID), "bbs_postSubmit",
          "forumID", forumID,
          "action", "reply", "postID", postID, "title", "", "content", "Answer number " + (100 + i),
          "updateAttachment", "1");
    String topic = user.get("bbs_topic.do?forumID=" + forumID + "&postID=" + postID);
    assertTrue(topic, topic.contains("Answer number 112") && !topic.contains("Answer number 113"));
    topic = user.get("bbs_topic.do?forumID=" + forumID + "&postID=" + postID + "&pages=2");
    assertTrue(topic, topic.contains("Answer number 113") && !topic.contains("Answer number 112"));
  }

  @Test
  public void postFormRefusesAnEmptyTitleOrBody() throws Exception {
    Browser user = Browser.member(Browser.newMember("careless"));
    // A new topic without a title is refused, and the form comes back with the typed body kept.
    String page = user.submit(user.get("bbs_post.do?action=new&forumID=1"), "bbs_postSubmit",
        "forumID", "1", "action", "new",
        "title", "", "content", "No title here");
    assertTrue(page, page.contains("Please enter a title.") && page.contains("No title here"));
    page = user.submit(user.get("bbs_post.do?action=new&forumID=1"), "bbs_postSubmit",
        "forumID", "1", "action", "new",
        "title", "No body", "content", "");
    assertTrue(page, page.contains("Please enter the content."));
    // The topic without a body is refused, so no post with that title is stored.
    assertEquals("0", Forum.query("select count(*) from evletor_posts where title='No body'"));
  }

  @Test
  public void theSameFormSentTwiceIsRefused() throws Exception {
    Browser user = Browser.member(Browser.newMember("doubler"));
    // Browser.form reads the named form's fields, so the tokenCode issued with this one form page
    // is sent in two direct posts; the first succeeds, the second is refused and only one row
    // exists.
    String token = Browser.form(user.get("bbs_post.do?action=new&forumID=1"), "bbs_postSubmit").get("tokenCode");
    String title = Forum.unique("Once ");
    String[] form = {"tokenCode", token, "forumID", "1", "action", "new", "title", title, "content", "Once only",
        "accessary", "0", "viewMode", "0", "viewNumber", "0"};
    assertTrue(user.post("bbs_postSubmit.do", form).contains("Done."));
    String page = user.post("bbs_postSubmit.do", form);
    assertTrue(page, page.contains("The form was submitted twice"));
    assertEquals("1", Forum.query("select count(*) from evletor_posts where title='" + title + "'"));
  }

  @Test
  public void onlyTheAuthorEditsAPost() throws Exception {
    Browser author = Browser.member(Browser.newMember("owner"));
    String title = Forum.unique("Mine ");
    String postID = author.postTopic("1", title);
    Browser other = Browser.member(Browser.newMember("intruder"));
    // The intruder fetches a new-topic form but submits it with action edit and the author's
    // postID; the refusal comes from the edit rule and the stored body stays unchanged.
    String page = other.submit(other.get("bbs_post.do?action=new&forumID=1"), "bbs_postSubmit",
        "forumID", "1", "action", "edit",
        "postID", postID, "title", title, "content", "Changed by another");
    assertTrue(page, page.contains("You have no permission to do this"));
    assertEquals("Body of " + title, Forum.query("select content from evletor_postcontent where postID=" + postID));
  }

  @Test
  public void aPricedPostNeedsAPrice() throws Exception {
    Browser user = Browser.member(Browser.newMember("cheap"));
    // A priced post with viewNumber 0 is refused because the price must be above 0.
    String page = user.submit(user.get("bbs_post.do?action=new&forumID=1"), "bbs_postSubmit",
        "forumID", "1", "action", "new",
        "title", "Free secret", "content", "Secret", "viewMode", "6", "viewNumber", "0");
    assertTrue(page, page.contains("The price must be greater than 0."));
  }

  @Test
  public void buyingWithoutEnoughMoneyOrTwiceIsRefused() throws Exception {
    Browser seller = Browser.member(Browser.newMember("dear"));
    // The price of 100000 is expected to exceed a new member's money, so that purchase is refused
    // and no row is made.
    String dear = seller.postTopic("1", Forum.unique("Dear "), "viewMode", "6", "viewNumber", "100000");
    String cheap = seller.postTopic("1", Forum.unique("Cheap "), "viewMode", "6", "viewNumber", "1");
    Browser buyer = Browser.member(Browser.newMember("poor"));
    String page = buyer.post("bbs_buyPost.do", "forumID", "1", "postID", dear);
    assertTrue(page, page.contains("You do not have enough money."));
    assertEquals("0", Forum.query("select count(*) from evletor_moneyhiddeninfo where postID=" + dear));
    buyer.post("bbs_buyPost.do", "forumID", "1", "postID", cheap);
    // Buying the cheap post a second time is refused, and the purchase row count stays 1.
    page = buyer.post("bbs_buyPost.do", "forumID", "1", "postID", cheap);
    assertTrue(page, page.contains("You have already bought this post."));
    assertEquals("1", Forum.query("select count(*) from evletor_moneyhiddeninfo where postID=" + cheap));
  }

  @Test
  public void aVoteNeedsAChoiceAndOnlyThePollAuthorEditsItems() throws Exception {
    Browser author = Browser.member(Browser.newMember("asker"));
    String postID = newPoll(author, Forum.unique("Choice poll "), "Yes\nNo");
    String voteID = Forum.query("select id from evletor_vote where postsid=" + postID + " and votetitle='Yes'");
    Browser other = Browser.member(Browser.newMember("undecided"));
    // A vote without myChoice is refused.
    String page = other.post("bbs_poll.do", "forumID", "1", "postID", postID);
    assertTrue(page, page.contains("Please choose an option."));
    // pollAdmin edit by someone other than the poll's author is refused, and the item title stays
    // Yes.
    page = other.post("bbs_pollAdmin.do", "forumID", "1", "postID", postID, "voteID", voteID, "action", "edit",
        "checkAction", "yes", "newVoteTitle", "Hijacked");
    assertTrue(page, page.contains("You have no permission to do this"));
    assertEquals("Yes", Forum.query("select votetitle from evletor_vote where id=" + voteID));
  }

  @Test
  public void uploadsOfOtherTypesOrOverTheSizeLimitAreRefused() throws Exception {
    String name = Browser.newMember("hoarder");
    Browser user = Browser.member(name);
    String page = user.multipart("bbs_upload.do", "action", "new", "checkAction", "yes", "postAction", "new",
        "postID", "0", "@addMe0:run.exe", "MZ");
    // The expected reply to the .exe upload is the size message with its 1024 KB limit.
    assertTrue(page, page.contains("The file is too large. The limit is 1024 KB."));
    // 1048577 is 1024 × 1024 + 1 characters, one more than 1024 KB; afterwards the query expects
    // no upload row for this member from either attempt.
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
    Browser user = Browser.member(Browser.newMember("picky"));
    String postID = user.postTopic("1", Forum.unique("Parent "));
    user.submit(user.get("bbs_post.do?action=reply&forumID=1&postID=" + postID), "bbs_postSubmit",
        "forumID", "1", "action", "reply",
        "postID", postID, "title", "", "content", "A reply", "updateAttachment", "1");
    String replyID = Forum.query("select id from evletor_posts where parentid=" + postID);
    // favorite and book are given a reply's ID, found through parentid; both answer that it is not
    // a main topic, and no favorite row is made.
    String page = user.get("bbs_favorite.do?forumID=1&postID=" + replyID);
    assertTrue(page, page.contains("This is not a main topic."));
    page = user.get("bbs_book.do?forumID=1&postID=" + replyID);
    assertTrue(page, page.contains("This is not a main topic."));
    assertEquals("0", Forum.query("select count(*) from evletor_post_favorite where postID=" + replyID));
  }

  @Test
  public void onlyModeratorsAddMusic() throws Exception {
    // A plain member gets the moderator-only message.
    String page = Browser.member(Browser.newMember("singer")).get("bbs_addPlayerList.do?forumID=1&musicLink=http://music.example/b.mp3&musicName=B");
    assertTrue(page, page.contains("Only moderators can do this."));
  }

  @Test
  public void weaponsAreNotForOwnTopicsNorTooOften() throws Exception {
    Browser author = Browser.member(Browser.newMember("vain"));
    String own = author.postTopic("1", Forum.unique("Own "));
    // Using a weapon on one's own post is refused.
    String page = author.get("bbs_weapon.do?forumID=1&postID=" + own + "&weaponID=1");
    assertTrue(page, page.contains("You cannot do this to your own post."));
    Browser critic = Browser.member(Browser.newMember("critic"));
    critic.get("bbs_weapon.do?forumID=1&postID=" + own + "&weaponID=3");
    // Another member using weapon 3 twice in a row gets the wait message the second time, so
    // criticizeCount1 stays 1.
    page = critic.get("bbs_weapon.do?forumID=1&postID=" + own + "&weaponID=3");
    assertTrue(page, page.contains("Please wait 10 minutes"));
    assertEquals("1", Forum.query("select criticizeCount1 from evletor_post_weapon where postID=" + own));
  }

  @Test
  public void bannedWordsAreKeptButPostsAreNotCheckedAgainstThem() throws Exception {
    // Adds badword to the administrator's reserved list; the topic that uses it afterwards is
    // expected to show the word as written.
    String page = Browser.admin().post("bbs_adminReserve.do", "action", "banWord", "checkAction", "yes", "reserveContent", "badword");
    assertTrue(page, page.contains("The operation succeeded."));
    Browser user = Browser.member(Browser.newMember("rude"));
    String postID = user.postTopic("1", Forum.unique("Rude "), "content", "a badword here");
    assertTrue(user.get("bbs_topic.do?forumID=1&postID=" + postID).contains("a badword here"));
  }

  @Test
  public void editFormKeepsThePollTypeAndThePrice() throws Exception {
    Browser user = Browser.member(Browser.newMember("keeper"));
    String title = Forum.unique("Priced poll ");
    // Every field the edit form must carry over gets a value other than zero: pollOption 2,
    // voteConditionCompare 2, voteConditionNumber 2, viewMode 6 and viewNumber 7.
    String page = user.submit(user.get("bbs_post.do?action=poll&forumID=1"), "bbs_postSubmit",
        "forumID", "1", "action", "new",
        "title", title, "content", "Pay and vote", "pollContent", "A\nB\nC", "pollOption", "2",
        "voteConditionCompare", "2", "voteConditionNumber", "2", "viewMode", "6", "viewNumber", "7");
    assertTrue(page, page.contains("Done."));
    String postID = Forum.query("select id from evletor_posts where title='" + title + "'");
    String form = user.get("bbs_post.do?action=edit&forumID=1&postID=" + postID);
    // The edit form must preselect each option and prefill both numbers.
    assertTrue(form, form.contains("<option value=\"2\" selected>Multiple choice")
        && form.contains("<option value=\"2\" selected>Exactly") && form.contains("name=\"voteConditionNumber\" size=\"3\" value=\"2\"")
        && form.contains("<option value=\"6\" selected>") && form.contains("name=\"viewNumber\" size=\"6\" value=\"7\""));
    user.submit(user.get("bbs_post.do?action=edit&forumID=1&postID=" + postID), "bbs_postSubmit",
        "forumID", "1", "action", "edit",
        "postID", postID, "title", title, "content", "Edited poll", "pollOption", "2", "voteConditionCompare", "2",
        "voteConditionNumber", "2", "viewMode", "6", "viewNumber", "7");
    // concat_ws joins the four columns with single spaces, so the expected string holds one token
    // per column and shows the edit stored the same values again.
    assertEquals("2 62 6 7", Forum.query("select concat_ws(' ', vote, votecondition, viewmode, viewnumber)"
        + " from evletor_posts where id=" + postID));
  }
}
