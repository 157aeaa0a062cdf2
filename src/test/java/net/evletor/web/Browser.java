package net.evletor.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A browser's place against the started forum: GET and form POST with its own cookies, following
 * redirects. Each instance is one visitor.
 */
public class Browser {
  private final CookieManager cookies = new CookieManager();
  public int status;

  /** Logs in through the login page, typing the validate code it shows. */
  public String login(String userName, String password) throws Exception {
    return post("bbs_login.do", "userName", userName, "password", password, "cookieDate", "0",
        "validateCode", validateCode(get("bbs_preLogin.do")));
  }

  /** The validate code a page shows as text (the session's rand). */
  public static String validateCode(String page) {
    java.util.regex.Matcher code = java.util.regex.Pattern.compile("<b>(\\d{4,})</b>").matcher(page);
    if (!code.find())
      throw new AssertionError("no validate code on the page: " + page);
    return code.group(1);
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
    URL url = new URL(path.startsWith("http") ? path : Forum.url + path);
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
