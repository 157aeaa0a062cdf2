package net.evletor.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A browser's place against the started forum: GET and form POST with its own cookies, following
 * redirects, and the pages' forms sent as a browser sends them. Each instance is one visitor.
 */
public class Browser {
  private static final String PASSWORD = "secret1";
  private final CookieManager cookies = new CookieManager();
  public int status;

  /** The administrator (admin / admin), logged in through the login page. */
  public static Browser admin() throws Exception {
    return member("admin", "admin");
  }

  /** A visitor logged in as a member made by newMember. */
  public static Browser member(String name) throws Exception {
    return member(name, PASSWORD);
  }

  /** A visitor logged in as that user, shown as such. */
  public static Browser member(String name, String password) throws Exception {
    Browser browser = new Browser();
    String page = browser.login(name, password);
    if (!page.contains("'>" + name + "</a></b>"))
      throw new AssertionError("not logged in as " + name + ": " + page);
    return browser;
  }

  /** Registers a new member named Forum.unique(prefix) through the register pages (see register); its name. */
  public static String newMember(String prefix) throws Exception {
    String name = Forum.unique(prefix);
    Browser browser = new Browser();
    String page = browser.register(browser.get("bbs_preRegister.do?action=agree"), name);
    if (!page.contains("<h3>Registered</h3>") || !page.contains("User name: " + name))
      throw new AssertionError("not registered: " + page);
    return name;
  }

  /**
   * Sends the register form shown on page for name: password secret1, email name@example.com, question
   * "Pet?" with answer "cat", the validate code shown; with some fields changed (see submit).
   */
  public String register(String page, String name, String... changes) throws Exception {
    return submit(page, "bbs_register", with(new String[] {"userName", name, "password", PASSWORD, "password2",
        PASSWORD, "email", name + "@example.com", "lostQuestion", "Pet?", "lostAnswer", "cat",
        "validateCode", validateCode(page)}, changes));
  }

  /** Adds a forum to the catalog through the admin's add form, with plain settings or the changes given; its id. */
  public String addForum(String catalogID, String name, String... changes) throws Exception {
    String page = submit(get("bbs_adminForumManager.do?action=add&catalogID=" + catalogID), "bbs_adminForumManager",
        with(new String[] {"forumName", name, "parentID", "0", "htmlStat", "0", "lyCodeStat", "1", "privateForum", "0",
            "indexForum", "1", "startNewThreads", "all", "ratings", "0", "disablePost", "0", "isValidate", "0"}, changes));
    if (!page.contains("The operation succeeded."))
      throw new AssertionError("forum not added: " + page);
    return Forum.query("select id from evletor_db where dbname='" + name + "'");
  }

  /** Posts a new topic through the forum's post form, its content "Body of " + title or the changes given; its id. */
  public String postTopic(String forumID, String title, String... changes) throws Exception {
    String page = submit(get("bbs_post.do?action=new&forumID=" + forumID), "bbs_postSubmit",
        with(new String[] {"title", title, "content", "Body of " + title}, changes));
    String id = Forum.query("select id from evletor_posts where title='" + title + "' union "
        + "select id from evletor_postvalidate where title='" + title + "'");
    if (!page.contains("Done.") || id == null)
      throw new AssertionError("topic not posted: " + page);
    return id;
  }

  private static String[] with(String[] fields, String... changes) {
    List<String> all = new ArrayList<String>(Arrays.asList(fields));
    all.addAll(Arrays.asList(changes));
    return all.toArray(new String[0]);
  }

  /** Logs in through the login page, typing the validate code it shows. */
  public String login(String userName, String password) throws Exception {
    return post("bbs_login.do", "userName", userName, "password", password, "cookieDate", "0",
        "validateCode", validateCode(get("bbs_preLogin.do")));
  }

  /** The validate code a page shows as text (the session's rand). */
  public static String validateCode(String page) {
    Matcher code = Pattern.compile("<b>(\\d{4,})</b>").matcher(page);
    if (!code.find())
      throw new AssertionError("no validate code on the page: " + page);
    return code.group(1);
  }

  /**
   * Sends the form of the page whose form tag contains marker as a browser does (see form), with some
   * fields changed: name, value, ... (a null value leaves the field out). A form with a file input goes
   * as multipart.
   */
  public String submit(String page, String marker, String... changes) throws Exception {
    Map<String, String> fields = form(page, marker);
    for (int i = 0; i < changes.length; i += 2)
      if (changes[i + 1] == null)
        fields.remove(changes[i]);
      else
        fields.put(changes[i], changes[i + 1]);
    String action = fields.remove("");
    boolean files = false;
    List<String> pairs = new ArrayList<String>();
    for (Map.Entry<String, String> field : fields.entrySet()) {
      files |= field.getKey().startsWith("@");
      pairs.add(field.getKey());
      pairs.add(field.getValue());
    }
    String[] all = pairs.toArray(new String[0]);
    return files ? multipart(action, all) : post(action, all);
  }

  /**
   * The fields a browser sends with the first form on the page whose form tag contains marker: inputs
   * (checked boxes only; a file input, empty, as "@name" for multipart), textareas and selected
   * options; the form's action under the key "".
   */
  public static Map<String, String> form(String page, String marker) {
    Matcher form = Pattern.compile("(?s)<form([^>]*)>(.*?)</form>").matcher(page);
    while (form.find()) {
      if (!form.group(1).contains(marker))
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
            fields.put((type.equals("file") ? "@" : "") + input.get("name"),
                input.containsKey("value") && !type.equals("file") ? input.get("value") : "");
        } else if (field.group(2) != null) {
          fields.put(attributes(field.group(2)).get("name"), unescape(field.group(3)));
        } else {
          String value = "";
          Matcher option = Pattern.compile("<option([^>]*)>").matcher(field.group(5));
          for (boolean first = true; option.find(); first = false) {
            Map<String, String> attributes = attributes(option.group(1));
            if (first || attributes.containsKey("selected"))
              value = attributes.containsKey("value") ? attributes.get("value") : "";
          }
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

  /** The address (unescaped) of the first link on the page whose address contains part or whose text is part. */
  public static String link(String page, String part) {
    Matcher link = Pattern.compile("(?s)<a [^>]*?href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(page);
    while (link.find())
      if (link.group(1).contains(part) || link.group(2).equals(part))
        return unescape(link.group(1));
    throw new AssertionError("no link with " + part + ": " + page);
  }

  /** Fails unless every image and script that the page names with src= answers 200. */
  public void assertSourcesServed(String page) throws Exception {
    Matcher source = Pattern.compile("src=['\"]?([^'\" >]+)").matcher(page);
    while (source.find()) {
      get(unescape(source.group(1)));
      if (status != 200)
        throw new AssertionError(source.group(1) + " answers " + status);
    }
  }

  public static String unescape(String html) {
    return html.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
        .replace("&amp;", "&");
  }

  public String get(String path) throws Exception {
    return request(path, null);
  }

  /** Posts the form fields given as name, value, name, value... */
  public String post(String path, String... fields) throws Exception {
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < fields.length; i += 2)
      body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
          .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
    return request(path, body.toString());
  }

  /**
   * Posts a multipart form: name, value, ... where a name starting with "@" is a file part
   * (file name "a.txt", or the one after a colon as in "@addMe0:b.gif", with the value as content; an empty
   * value sends an empty file field).
   */
  public String multipart(String path, String... fields) throws Exception {
    StringBuilder body = new StringBuilder();
    for (int i = 0; i < fields.length; i += 2) {
      String name = fields[i];
      body.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"");
      String[] file = name.split(":", 2);
      if (name.startsWith("@"))
        body.append(file[0].substring(1)).append("\"; filename=\"")
            .append(fields[i + 1].length() == 0 ? "" : file.length > 1 ? file[1] : "a.txt")
            .append("\"\r\nContent-Type: application/octet-stream");
      else
        body.append(name).append('"');
      body.append("\r\n\r\n").append(fields[i + 1]).append("\r\n");
    }
    contentType = "multipart/form-data; boundary=" + BOUNDARY;
    try {
      return request(path, body.append("--").append(BOUNDARY).append("--\r\n").toString());
    } finally {
      contentType = FORM;
    }
  }

  private static final String BOUNDARY = "----evletorTestBoundary";
  private static final String FORM = "application/x-www-form-urlencoded; charset=UTF-8";
  private String contentType = FORM;

  private String request(String path, String body) throws Exception {
    URL url = new URL(new URL(Forum.url), path);
    for (int hop = 0; hop < 5; hop++) {
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      connection.setInstanceFollowRedirects(false);
      URI uri = url.toURI();
      for (Map.Entry<String, List<String>> header : cookies.get(uri,
          Collections.<String, List<String>>emptyMap()).entrySet())
        for (String value : header.getValue())
          connection.addRequestProperty(header.getKey(), value);
      if (body != null) {
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", contentType);
        OutputStream out = connection.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
      }
      status = connection.getResponseCode();
      cookies.put(uri, connection.getHeaderFields());
      String location = connection.getHeaderField("Location");
      if (status / 100 == 3 && location != null) {
        url = new URL(url, location);
        body = null;
        continue;
      }
      InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; in != null && (n = in.read(buffer)) > 0;)
        bytes.write(buffer, 0, n);
      return bytes.toString("UTF-8");
    }
    throw new IllegalStateException("too many redirects: " + url);
  }
}
