/*
 * Caches Browser objects keyed by the lowercased User-Agent header of a request, building a new
 * Browser only when no entry for that key exists. A single instance is created in the static
 * initializer and handed out by getInstance. The public getBrowser normalizes the header and hands
 * it to the synchronized private lookup, which calls addToMap on a miss. Once the map holds
 * MAX_SIZE entries it is emptied entirely before the next insert, and reset empties it on demand.
 */
package net.evletor.browser.cache;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;

import net.evletor.browser.bean.data.Browser;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @see javax.servlet.http.HttpServlet
 */
public class BrowserCache extends HttpServlet {

    private static Log log = LogFactory.getLog(BrowserCache.class);
    private static final int MAX_SIZE = 50;

    private static Map browserMap = null;
    private static BrowserCache instance = null;

    static {
        // An initial capacity one above MAX_SIZE and a load factor near 1 keep the map from
        // resizing before the size cap forces a clear.
        browserMap = new HashMap(MAX_SIZE + 1, 0.99f);
        instance = new BrowserCache();
    }

    /**
     * Only the static initializer calls this, so all callers share the one instance from
     * getInstance.
     */
    private BrowserCache() { }

    /**
     * Method getInstance()
     *
     * @return BrowserCache
     */
    public static BrowserCache getInstance() {

        if (log.isDebugEnabled()) {
            log.debug("Gets a instance of BrowserCache.");
        }
        return instance;
    }

    /**
     * Method getBrowser(HttpServletRequest request)
     *
     * @param request
     * @return Browser
     */
    public Browser getBrowser(HttpServletRequest request) {

        String userAgent = request.getHeader("User-Agent");
        // A missing header becomes "", so all such requests share one entry; lowercasing makes
        // "Mozilla/5.0" and "mozilla/5.0" map to the same Browser.
        userAgent = (userAgent == null ? "" : userAgent.toLowerCase());
        if (log.isInfoEnabled()) {
            log.info(
                new StringBuffer("Gets a instance of browser with userAgent: ")
                    .append(userAgent)
                    .toString());
        }

        return getBrowser(userAgent);

    }

    /**
    * Method reset()
    *
    */
    public synchronized void reset() {
        clearMap();
    }

    /**
     * Method getBrowser(String userAgent)
     *
     * @param userAgent
     * @return Browser
     */
    private synchronized Browser getBrowser(String userAgent) {

        // The check and the get run under the same instance lock as addToMap, so a key cannot be
        // cleared between them by another thread.
        if (browserMap.containsKey(userAgent)) {
            if (log.isDebugEnabled()) {
                log.debug("This userAgent existes, will return from cache.");
            }

            return (Browser) browserMap.get(userAgent);
        } else {
            if (log.isDebugEnabled()) {
                log.debug(
                    "This userAgent doesn't exist, will construct a new one.");
            }

            Browser browser = new Browser(userAgent);
            if (log.isDebugEnabled()) {
                log.debug("Completely constructed, add to cache.");
            }

            addToMap(userAgent, browser);
            return browser;
        }
    }

    /**
     * Method addToMap(String userAgent, Browser browser)
     *
     * @param userAgent
     * @param browser
     */
    private synchronized void addToMap(String userAgent, Browser browser) {

        // The whole map is dropped rather than one entry evicted: with 50 entries cached, the 51st
        // distinct agent leaves the map holding only itself.
        if (browserMap.size() >= MAX_SIZE) {
            if (log.isWarnEnabled()) {
                log.warn(
                    "Reaches max size, drops all the objects cached in the map of BrowserCache.");
            }
            clearMap();
        }

        browserMap.put(userAgent, browser);
    }

    /**
    * Method clearMap()
    *
    */
    private void clearMap() {

        if (log.isWarnEnabled()) {
            log.warn("Executes map.clear().");
        }
        browserMap.clear();
    }

}
