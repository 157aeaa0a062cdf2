/*
 * Derives a display browser name, a short version string and an operating system name from a user
 * agent string by substring matching. The parsing constructor normalizes the input, then runs two
 * independent passes. Each pass is an ordered chain of indexOf tests where the first hit wins, so
 * specific tokens sit before the general tokens they contain. The browser pass hands the text
 * after a matched token to extractVersion, which keeps at most six characters. Strings matching
 * nothing get "Unknown" and a warning log entry; the getters only read what the constructor
 * stored.
 */
package net.evletor.browser.bean.data;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * User agent browser.
 */
public class Browser {
    /**
     * Shared logger for warnings about user agents that fall through every browser or OS test.
     */
    private static Log log = LogFactory.getLog(Browser.class);

    /**
     * Searched by both passes. Every token is lowercase and indexOf is case-sensitive, so only
     * lowercase text in this string can match.
     */
    private String userAgent;
    private String browserName;
    /**
     * Stays null unless an extracting branch finds a nonempty version; parseBrowserName then turns
     * null into "".
     */
    private String version;
    private String os;

    /**
     * Parses the browser and operating system from the given user agent
     * string.
     * 
     * @param userAgent  User agent string to parse; null is treated as empty.
     */
    public Browser(String userAgent) {
        // Replacing null with an empty string lets every indexOf and substring call run without a
        // null check; empty input ends as "Unknown" in both passes.
        this.userAgent = (userAgent != null) ? userAgent : "";

        // The two passes read only userAgent and write separate fields, so their order does not
        // change the results.
        this.parseBrowserName();
        this.parseOs();
    }

    /**
     * Parses the browser type and version from the user agent.
     */
    private void parseBrowserName() {
        int index;

        // "msnbot" is tested before "msn" because it contains it; in the other order a crawler
        // would be labelled MSN Explorer.
        if ((index = userAgent.indexOf("msnbot")) > -1) {
            browserName = "Msn bot";
        } else if ((index = userAgent.indexOf("msn")) > -1) {
            browserName = "MSN Explorer";
            // index + 4 skips "msn" and one following separator. Each extracting branch ends the
            // version at the first listed delimiter that is found, falling back to the end of the
            // string.
            String subStr = userAgent.substring(index + 4);
            int n1 = subStr.indexOf(";");
            if (n1 == -1)
                n1 = subStr.indexOf(")");
            if (n1 == -1)
                n1 = subStr.indexOf(" ");
            if (n1 == -1)
                n1 = subStr.length();

            extractVersion(subStr, 0, n1);
        } else if ((index = userAgent.indexOf("msie")) > -1) {
            browserName = "Internet Explorer";
            // Example: "mozilla/4.0 (compatible; msie 6.0; windows nt 5.1)" leaves "6.0; windows
            // nt 5.1)" after skipping "msie ". The ";" is at 3, so the version is "6.0".
            String subStr = userAgent.substring(index + 5);
            int n1 = subStr.indexOf(";");
            if (n1 == -1)
                n1 = subStr.indexOf(")");
            if (n1 == -1)
                n1 = subStr.indexOf(" ");
            if (n1 == -1)
                n1 = subStr.length();

            extractVersion(subStr, 0, n1);
        } else if ((index = userAgent.indexOf("konqueror")) > -1) {
            browserName = "KDE Konqueror";
            String subStr = userAgent.substring(index + 10);
            int n1 = subStr.indexOf(";");
            if (n1 == -1)
                n1 = subStr.length();

            extractVersion(subStr, 0, n1);
        } else if ((index = userAgent.indexOf("opera")) > -1) {
            browserName = "Opera";
            String subStr = userAgent.substring(index + 6);
            int n1 = subStr.indexOf(";");
            if (n1 == -1)
                n1 = subStr.indexOf(" ");
            if (n1 == -1)
                n1 = subStr.length();

            extractVersion(subStr, 0, n1);
        } else if ((index = userAgent.indexOf("firefox")) > -1) {
            browserName = "Firefox";
            // Example: "... firefox/3.6.13" leaves "3.6.13" after skipping "firefox/". With no ";"
            // or space, n1 is its length 6, and all six characters are kept.
            String subStr = userAgent.substring(index + 8);
            int n1 = subStr.indexOf(";");
            if (n1 == -1)
                n1 = subStr.indexOf(" ");
            if (n1 == -1)
                n1 = subStr.length();

            extractVersion(subStr, 0, n1);
        } else if ((index = userAgent.indexOf("safari")) > -1) {
            browserName = "Safari";
            String subStr = userAgent.substring(index + 7);
            int n1 = subStr.indexOf(";");
            if (n1 == -1)
                n1 = subStr.indexOf(" ");
            if (n1 == -1)
                n1 = subStr.length();

            extractVersion(subStr, 0, n1);
        } else if ((index = userAgent.indexOf("netscape")) > -1) {
            browserName = "Netscape Navigator";
            String subStr = userAgent.substring(index + 9);
            int n1 = subStr.indexOf(";");
            if (n1 == -1)
                n1 = subStr.indexOf(" ");
            if (n1 == -1)
                n1 = subStr.length();

            extractVersion(subStr, 0, n1);
        } else if ((index = userAgent.indexOf("x11")) > -1) {
            browserName = "X Windows Browser";
        } else if ((index = userAgent.indexOf("google")) > -1) {
            browserName = "Google bot";
        } else if ((index = userAgent.indexOf("yahoo")) > -1) {
            browserName = "Yahoo bot";
        } else if ((index = userAgent.indexOf("baidu")) > -1) {
            browserName = "Baidu bot";
        } else if ((index = userAgent.indexOf("ia_archiver")) > -1) {
            browserName = "Alexa bot";
        } else if ((index = userAgent.indexOf("webcrawler")) > -1) {
            browserName = "AllthWeb bot";
        } else if ((index = userAgent.indexOf("spider.net")) > -1) {
            browserName = "InfoWeb bot";
        } else if ((index = userAgent.indexOf("ibm")) > -1) {
            browserName = "IBM Almaden bot";
        } else if ((index = userAgent.indexOf("sohu")) > -1) {
            browserName = "Sohu bot";
        } else if (userAgent.indexOf("bot") > -1
                || userAgent.indexOf("crawl") > -1
                || userAgent.indexOf("slurp") > -1
                || userAgent.indexOf("search") > -1
                || userAgent.indexOf("spide") > -1
                || userAgent.indexOf("find") > -1
                || userAgent.indexOf("archive") > -1
                || userAgent.indexOf("libwww") > -1) {
            // Generic fallback, reached only when no named token matched; a token anywhere in the
            // text counts, so any "find" or "search" gives this name.
            browserName = "One bot";
        } else {
            browserName = "Unknown";

            if (log.isWarnEnabled()) {
                log.warn(new StringBuffer("Unknown BrowserName: ")
                        .append(userAgent).toString());
            }
        }

        // The bot, X Windows and Unknown branches never set version, and extracting branches may
        // leave it unset, so getVersion returns "" rather than null after parsing.
        if (version == null) {
            version = "";
        }
    }

    /**
     * Stores the version as the part of subStr between n1 and n2, limited to
     * six characters.
     */
    private void extractVersion(String subStr, int n1, int n2) {
        // Every caller passes 0 for n1. If the delimiter sits at position 0, n2 is 0 and version
        // is left unset.
        if (n2 > n1) {
            // Caps the version at six characters: "10.0.6482" becomes "10.0.6".
            if (n2 - n1 > 6)
                n2 = n1 + 6;

            // Keeps the end index within subStr before the substring call.
            if (n2 > subStr.length())
                n2 = subStr.length();

            version = subStr.substring(n1, n2);
        }
    }

    /**
     * Parses the operating system from the user agent.
     */
    private void parseOs() {
        // Specific Windows tests come before the bare "windows" test, and "win 9x 4.90" comes
        // before "windows 98". Because the first match wins, "windows nt 5.1" gives Windows XP,
        // not Windows X.
        if (userAgent.indexOf("windows 95") > -1
                || userAgent.indexOf("win95") > -1) {
            os = "Windows 95";
        } else if (userAgent.indexOf("win 9x 4.90") > -1) {
            os = "Windows ME";
        } else if (userAgent.indexOf("windows 98") > -1
                || userAgent.indexOf("win98") > -1) {
            os = "Windows 98";
        } else if (userAgent.indexOf("windows nt 4.0") > -1) {
            os = "Windows NT";
        } else if (userAgent.indexOf("windows nt 5.0") > -1) {
            os = "Windows 2000";
        } else if (userAgent.indexOf("windows nt 5.1") > -1) {
            os = "Windows XP";
        } else if (userAgent.indexOf("windows nt 5.2") > -1) {
            os = "Windows 2003";
        } else if (userAgent.indexOf("windows nt 6.0") > -1) {
            os = "Windows Vista";
        } else if (userAgent.indexOf("windows") > -1) {
            os = "Windows X";
        } else if (userAgent.indexOf("linux") > -1) {
            os = "Linux";
        } else if (userAgent.indexOf("unix") > -1) {
            os = "Unix";
        } else if (userAgent.indexOf("sunos") > -1) {
            os = "Solaris";
        } else if (userAgent.indexOf("mac") > -1) {
            os = "Macintosh OS";
        } else if (userAgent.indexOf("netbsd") > -1) {
            os = "NetBSD";
        } else if (userAgent.indexOf("freebsd") > -1) {
            os = "FreeBSD";
        } else if (userAgent.indexOf("powerpc") > -1) {
            os = "PowerPC";
        } else if (userAgent.indexOf("aix") > -1) {
            os = "AIX";
        } else if (userAgent.indexOf("hpux") > -1) {
            os = "HPUX";
        } else if (userAgent.indexOf("bsd") > -1) {
            // The bare "bsd" test comes after netbsd and freebsd, so those keep their own names.
            os = "BSD";
        } else if (userAgent.indexOf("bot") > -1
                || userAgent.indexOf("crawl") > -1
                || userAgent.indexOf("slurp") > -1
                || userAgent.indexOf("search") > -1
                || userAgent.indexOf("spide") > -1
                || userAgent.indexOf("find") > -1
                || userAgent.indexOf("archive") > -1
                || userAgent.indexOf("libwww") > -1) {
            // Uses the same fallback token list as the browser pass, so a generic crawler gets bot
            // labels for both name and OS.
            os = "One Bot";
        } else {
            os = "Unknown";

            if (log.isWarnEnabled()) {
                log.warn(new StringBuffer("Unknown OS: ").append(userAgent)
                        .toString());
            }
        }
    }

    /**
     * Runs no parsing: every field stays null, and each getter returns null.
     */
    public Browser() {}
    
    /**
     * @return Returns the browser name.
     */
    public String getName() {
        return browserName;
    }

    /**
     * @return Returns the version identifier.
     */
    public String getVersion() {
        // Never null after the parsing constructor, though it may be empty.
        return version;
    }

    /**
     * @return Returns the os.
     */
    public String getOs() {
        return os;
    }

}
