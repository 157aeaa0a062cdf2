/*
 * Exercises the forum's search, statistics chart, home page and information pages over HTTP as a
 * freshly registered member. The class setup starts the forum once, has the admin add a forum
 * whose name carries STAMP, and registers the member whose Browser every test then shares. Topics
 * posted in one test stay in the database, so each test puts STAMP in its own titles and words to
 * find only what it posted.
 */
package net.evletor.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.evletor.post.search.util.SearchIndexer;

import org.junit.BeforeClass;
import org.junit.Test;

/** Search, statistics and the other site pages, seen by a registered user. */
public class SitePagesTest {
  /**
   * The last seven digits of the clock keep names apart from earlier runs against the same data,
   * e.g. 123456789 % 10000000 gives "3456789".
   */
  private static final String STAMP = Long.toString(System.currentTimeMillis() % 10000000L);
  private static Browser admin, user;
  private static String forumID, userName;

  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
    admin = Browser.admin();
    forumID = admin.addForum("1", "Pages" + STAMP);
    // The generated name is kept because the author search and the group page look for it.
    user = Browser.member(userName = Browser.newMember("sp"));
  }

  @Test
  public void searchFindsPostedTopics() throws Exception {
    String word = "quokka" + STAMP;
    // The word is unique to this run, so the search below must find exactly this one topic.
    String id = user.postTopic(forumID, "About the " + word);
    // The forum's searcher reopens every two minutes; an earlier search of this run may hold one.
    SearchIndexer.closeSearcher();
    assertTrue(user.get("bbs_preSearch.do?forumID=" + forumID).contains("name=\"searchString\""));
    String found = user.post("bbs_search.do", "searchString", word, "typeOfSearch", "1", "typeOfTopic", "2",
        "typeOfTitle", "2", "typeOfElite", "0", "searchForumID", "0", "searchDate", "0", "beforeAfter", "after");
    // Each page is passed as the assertion message so a failure shows the HTML that was served.
    assertTrue(found, found.contains("postID=" + id) && found.contains("1 results found"));
    String byAuthor = user.get("bbs_search.do?action=url&searchString=" + userName
        + "&typeOfSearch=0&typeOfTopic=0&typeOfTitle=0&searchForumID=0");
    assertTrue(byAuthor, byAuthor.contains("About the " + word));
    String newPosts = user.get("bbs_userControlPanel.do?action=searchNewPost");
    assertTrue(newPosts, newPosts.contains("About the " + word));
    String forum = user.get("bbs_forum.do?forumID=" + forumID);
    // The unanswered-topics search is opened through a link taken from the forum page, and lists
    // the new topic because nobody has replied.
    String unanswered = user.get(Browser.link(forum, "bbs_searchInForum.do?forumID=" + forumID + "&action=1"));
    assertTrue(unanswered, unanswered.contains("postID=" + id + "\">About the " + word));
    String byOthers = user.get(Browser.link(forum, "bbs_searchInForum.do?forumID=" + forumID + "&action=2"));
    // The header proves the result page rendered, while the user's own topic must be left out of
    // the posts by others.
    assertTrue(byOthers, byOthers.contains("<td>Title</td>") && !byOthers.contains("About the " + word));
  }

  @Test
  public void searchMistakesShowTheirMessage() throws Exception {
    assertTrue(user.post("bbs_search.do", "searchString", "").contains("Please enter the text to search for."));
    // A Browser that has never logged in is sent to the login message instead of the results.
    assertTrue(new Browser().get("bbs_searchInForum.do?forumID=" + forumID + "&action=1").contains(
        "Please log in first."));
    // Leaving out the action parameter makes the request invalid.
    assertTrue(user.get("bbs_searchInForum.do?forumID=" + forumID).contains(
        "You have no permission to do this, or the request is invalid."));
  }

  @Test
  public void statisticsChartsAreServed() throws Exception {
    String page = user.get("bbs_stat.do");
    // The capture group keeps the relative chart URL without its surrounding quotes.
    Matcher chart = Pattern.compile("<img src='(servlet/displayChart\\?fileName=[^']+\\.png)'").matcher(page);
    assertTrue(page, chart.find());
    // the chart's URL is shared by every visitor, so another browser (another session) loads it too
    for (Browser browser : new Browser[] {user, new Browser()}) {
      String image = browser.get(chart.group(1));
      assertEquals(200, browser.status);
      // The body must open with the PNG signature, whose first byte is not valid text and so reads
      // back as the replacement character.
      assertTrue(image.startsWith("\uFFFDPNG"));
    }
  }

  @Test
  public void homePageTagsShowTopicsForumsAndStars() throws Exception {
    String id = user.postTopic(forumID, "Fresh " + STAMP);
    // the new-topic list is reloaded every homePagePostInterval minutes, or when the admin resets it
    admin.post("bbs_adminResetCacheManager.do", "action", "reset", "checkAction", "yes", "cacheName",
        "homePageNewTopic");
    String index = user.get("bbs_index.do");
    assertTrue(index, index.contains("<a href='bbs_topic.do?forumID=" + forumID + "&postID=" + id + "'>Fresh " + STAMP
        + "</a>"));
    assertTrue(index, index.contains("Forum stars"));
    assertTrue(index, index.contains("Pages" + STAMP));
    assertTrue(index, index.contains("Jump to"));
    assertTrue(index, index.contains("bbs_forum.do?forumID=" + forumID));
  }

  @Test
  public void informationPagesShow() throws Exception {
    assertTrue(user.get("bbs_homePageGroup.do").contains(">" + userName + "</a>"));
    assertTrue(user.get("bbs_lookInfo.do").contains("Newcomer"));
    assertTrue(user.get("bbs_help.do").contains("bbs_lookInfo.do"));
    assertTrue(user.get("bbs_team.do").contains("<span class=superUser>admin</span>"));
    assertTrue(user.get("bbs_lycode.do").contains("&lt;a href="));
    assertTrue(user.get("bbs_errorPage.do").contains("<h3>Error</h3>"));
  }

}
