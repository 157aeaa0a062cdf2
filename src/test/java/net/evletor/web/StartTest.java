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
    String page = new Browser().get("bbs_index.do");
    assertTrue(page, page.contains("General Discussion"));
  }
}
