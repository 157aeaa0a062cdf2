/*
 * Static entry point that returns the Browser for a request by going through the shared
 * BrowserCache, so callers need no reference to the cache.
 */
package net.evletor.browser.proxy;

import javax.servlet.http.HttpServletRequest;

import net.evletor.browser.bean.data.Browser;
import net.evletor.browser.cache.BrowserCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BrowserProxy {

    private static Log log = LogFactory.getLog(BrowserProxy.class);

    /**
     * Method getBrowser(HttpServletRequest request)
     *
     * @param request
     * @return Browser
     */
    public static Browser getBrowser(HttpServletRequest request) {

        if (log.isDebugEnabled()) {
            log.debug("Gets the instance of Browser from proxy.");
        }

        // Caching and User-Agent normalization happen inside BrowserCache; this only adds a debug
        // log.
        return BrowserCache.getInstance().getBrowser(request);
    }
}
