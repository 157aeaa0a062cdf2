/*
 * Starts the forum once per test run and gives tests access to its database, mail and settings
 * files. `start` recreates the test database from the schema file and copies the web folder to the
 * path `db.properties` names. It then points that copy's mail settings at an in-process GreenMail
 * SMTP server and serves the copy through embedded Jetty on a loopback port. `url` is set last, so
 * a non-null `url` marks a finished start. `query`, `settings` and `receivedMail` read the
 * `database`, `webapp` and `mail` fields that `start` fills in, so they need `start` to have run
 * first.
 */
package net.evletor.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.internet.MimeMessage;

import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.annotations.ServletContainerInitializersStarter;
import org.eclipse.jetty.plus.annotation.ContainerInitializer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * The real web application (its web.xml, struts-config, JSPs and classes) in embedded Jetty on a
 * free port, against a fresh MariaDB database made from the schema file, with GreenMail as the
 * SMTP server that email.properties names. Started once per test run.
 */
public final class Forum {
  /**
   * Base address that `Browser` resolves paths against; null until `start` has completed.
   */
  public static String url;
  public static GreenMail mail;
  /** The running forum's folder (a fresh copy of src/main/webapp). */
  public static File webapp;
  /**
   * Database name cut from `dbUrl`, which `query` reuses to reach the same schema.
   */
  private static String database;
  /**
   * Current milliseconds modulo 100000000, written in base 36, so at most six characters; it
   * prefixes every name that `unique` hands out in this run.
   */
  private static final String RUN = Long.toString(System.currentTimeMillis() % 100000000L, 36);
  private static int serial;

  private Forum() {
  }

  /**
   * Synchronized, so a second caller waits for the first start and then returns at once because
   * `url` is set.
   */
  public static synchronized void start() throws Exception {
    if (url != null)
      return;
    Properties db = new Properties();
    InputStream in = Forum.class.getResourceAsStream("/db.properties");
    db.load(in);
    in.close();
    String dbUrl = db.getProperty("dbUrl");
    database = dbUrl.replaceAll(".*/([^/?]+).*", "$1");
    // Connects to the server without a database selected, because the database is about to be
    // dropped.
    Connection connection = DriverManager.getConnection(dbUrl.replace("/" + database, "/"), "root", "");
    Statement statement = connection.createStatement();
    statement.execute("drop database if exists " + database);
    statement.execute("create database " + database + " character set utf8mb4");
    statement.execute("use " + database);
    String schema = FileUtils.readFileToString(new File("src/main/sql/evletor.sql"), StandardCharsets.UTF_8);
    // Blanks whole lines that start with `--` and splits on a semicolon followed by whitespace and
    // a newline. Empty chunks, such as the text after the last semicolon, are skipped.
    for (String sql : schema.replaceAll("(?m)^--.*$", "").split(";\\s*\n"))
      if (sql.trim().length() > 0)
        statement.execute(sql);
    connection.close();

    webapp = new File(db.getProperty("evletorPath"));
    // Deletes the previous copy so that files the forum or an earlier run rewrote, such as
    // `email.properties`, start fresh.
    FileUtils.deleteDirectory(webapp);
    FileUtils.copyDirectory(new File("src/main/webapp"), webapp);

    int smtpPort = freePort();
    mail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    mail.start();
    // Rewrites host and port in the copy's own `email.properties`, so mail the forum sends reaches
    // GreenMail and `receivedMail` can find it.
    File emailFile = new File(webapp, "WEB-INF/config/email.properties");
    Properties email = new Properties();
    FileInputStream emailIn = new FileInputStream(emailFile);
    email.load(emailIn);
    emailIn.close();
    email.setProperty("host", "127.0.0.1");
    email.setProperty("port", String.valueOf(smtpPort));
    FileOutputStream emailOut = new FileOutputStream(emailFile);
    email.store(emailOut, null);
    emailOut.close();

    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("127.0.0.1");
    // Port 0 lets the system pick a port; the real one is read back after `server.start`.
    connector.setPort(0);
    server.addConnector(connector);
    WebAppContext context = new WebAppContext(webapp.getPath(), "/");
    // Classes on the test classpath are loaded before the web folder's own jars.
    context.setParentLoaderPriority(true);
    context.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/struts-[^/]*\\.jar$");
    context.setAttribute("org.eclipse.jetty.containerInitializers",
        Arrays.asList(new ContainerInitializer(new JettyJasperInitializer(), null)));
    // Registers the Jasper initializer so the forum's JSPs can be compiled and served.
    context.addBean(new ServletContainerInitializersStarter(context), true);
    // A failing web application makes `server.start` throw instead of leaving the context
    // unavailable.
    context.setThrowUnavailableOnStartupException(true);
    server.setHandler(context);
    server.start();
    url = "http://127.0.0.1:" + connector.getLocalPort() + "/";
  }

  /** The first column of the first row of a query on the test database, or null. */
  public static String query(String sql) throws Exception {
    // Opens a new connection for each call and closes it in the `finally` block; returns null when
    // the query gives no rows.
    Connection connection = DriverManager.getConnection(
        "jdbc:mariadb://127.0.0.1:3306/" + database, "root", "");
    try {
      ResultSet rs = connection.createStatement().executeQuery(sql);
      return rs.next() ? rs.getString(1) : null;
    } finally {
      connection.close();
    }
  }

  /** A name no other call of this run gives: prefix, then letters and digits. */
  public static synchronized String unique(String prefix) {
    // For example, prefix `pm`, `RUN` `abc12` and the third call give `pmabc123`.
    return prefix + RUN + (++serial);
  }

  /** A settings file the running forum keeps under its WEB-INF/config. */
  public static Properties settings(String name) throws Exception {
    Properties settings = new Properties();
    InputStream in = new FileInputStream(new File(webapp, "WEB-INF/config/" + name));
    try {
      settings.load(in);
    } finally {
      in.close();
    }
    return settings;
  }

  /** The first mail received to that address with that subject (null: any), waiting up to 10 s for it. */
  public static MimeMessage receivedMail(String to, String subject) throws Exception {
    // Polls until the 10 s deadline. The deadline is checked only after a scan, so one last scan
    // runs after it passes.
    long end = System.currentTimeMillis() + 10000;
    while (true) {
      MimeMessage[] received = mail.getReceivedMessages();
      for (MimeMessage message : received)
        if ((to == null || to.equals(message.getAllRecipients()[0].toString()))
            && (subject == null || subject.equals(message.getSubject())))
          return message;
      if (System.currentTimeMillis() > end)
        throw new AssertionError("no mail to " + to + " with subject " + subject);
      // Waits up to 500 ms for one message beyond those already scanned, then scans the whole list
      // again.
      mail.waitForIncomingEmail(500, received.length + 1);
    }
  }

  private static int freePort() throws Exception {
    // Binding port 0 gets a free port from the system; the socket is closed so GreenMail can bind
    // that port.
    ServerSocket socket = new ServerSocket(0);
    int port = socket.getLocalPort();
    socket.close();
    return port;
  }

}
