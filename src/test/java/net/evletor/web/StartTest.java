/*
 * Checks that a started forum serves the seeded catalog and forum on its index page, together with
 * every source that page refers to, to an anonymous Browser. It also checks that the common
 * forward action shows the page it is named after and falls back to the error page when no name is
 * given.
 */
package net.evletor.web;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
  @BeforeClass
  public static void start() throws Exception {
    Forum.start();
  }

  @Test
  public void indexShowsTheSeededCatalogAndForum() throws Exception {
    Browser browser = new Browser();
    String page = browser.get("bbs_index.do");
    assertTrue(page, page.contains("General Discussion") && page.contains("<img src='evletor/images/logo.gif'"));
    browser.assertSourcesServed(page);
  }

  @Test
  public void commonForwardGoesToTheNamedForwardAndWithoutOneShowsTheFailedPage() throws Exception {
    Browser browser = new Browser();
    String page = browser.get("bbs_commonForward.do?forward=commonSuccess");
    assertTrue(page, page.contains("<h3>Done</h3>"));
    page = browser.get("bbs_commonForward.do");
    // With no forward parameter the action shows the error page with its parameter message.
    assertTrue(page, page.contains("<h3>Error</h3>") && page.contains("\u53c2\u6570\u9519\u8bef"));
  }
}
