/*
 * Holds the apply settings, reading them from apply.properties in the directory given by
 * PropertiesCache and writing them back in save. The single instance is built when the class
 * loads, so init runs only once and later edits to the file are not read again. hideForumIDAll is
 * a comma-separated list of forum ids. hideForumIDArray is its split form, and isHideForum tests
 * membership against the string form.
 */
package net.evletor.apply;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ApplyCache {

    private static final Log log = LogFactory.getLog(ApplyCache.class);

    private String hideForumIDAll;

    private String[] hideForumIDArray;

    private String emailTemplate;

    /**
     * Created eagerly during class initialization, so if init fails the instance still exists and
     * its unassigned fields stay null.
     */
    private static final ApplyCache instance = new ApplyCache();

    // 构造函数，初始化属性
    private ApplyCache() {
        init();
    }

    public static ApplyCache getInstance() {
        return instance;
    }

    private void init() {
        try {
            FileInputStream input = new FileInputStream(PropertiesCache
                    .getInstance().getPropertiesDirectory()
                    + "/apply.properties");
            Properties dbProps = new Properties();
            try {
                dbProps.load(input);
            } finally {
                input.close();
            }
            // A missing key gives an empty string. Trimming comes before the trailing-comma check,
            // so "3,7, " is also reduced to "3,7".
            this.hideForumIDAll = dbProps.getProperty("hideForumIDAll", "")
                    .trim();
            if (this.hideForumIDAll.length() > 0
                    && this.hideForumIDAll.charAt(this.hideForumIDAll.length() - 1) == ',') {
                // 移除尾部的“，”符号
                this.hideForumIDAll = this.hideForumIDAll.substring(0, this.hideForumIDAll.length() - 1);
            }
            this.hideForumIDArray = StringUtils.split(this.hideForumIDAll, ",");
            this.emailTemplate = dbProps.getProperty("emailTemplate", "");
            dbProps.clear();
        } catch (Exception e) {
            // Any failure, including a missing file, is only logged, and fields not yet assigned
            // stay null.
            ApplyCache.log.fatal("Error occurs while doing the method of void init() in ApplyCache.class: " + e.toString());
        }
    }

    /**
     * Writes only the two string settings. hideForumIDArray is not stored; init rebuilds it from
     * hideForumIDAll when the class next loads.
     */
    public void save() {
        try {
            Properties dbProps = new Properties();
            dbProps.setProperty("hideForumIDAll", this.hideForumIDAll);
            dbProps.setProperty("emailTemplate", this.emailTemplate);
            FileOutputStream out = new FileOutputStream(PropertiesCache
                    .getInstance().getPropertiesDirectory()
                    + "/apply.properties");
            try {
                // The embedded line break and leading # turn the warning into a second comment
                // line in the file.
                dbProps.store(out, "Apply specific configuration options\r\n"
                        + "#Warning: Please modifies the values from admincenter,not here.");
            } finally {
                out.close();
            }
            dbProps.clear();
        } catch (Exception ex) {
            ApplyCache.log.fatal("Error occurs while doing the method of void reset() in ApplyCache.class: " + ex.toString());
        }
    }

    public String getHideForumIDAll() {
        return this.hideForumIDAll;
    }

    public String[] getHideForumIDArray() {
        return this.hideForumIDArray;
    }

    /**
     * Strips at most one trailing comma and does not trim or update hideForumIDArray, so callers
     * that change the list also call setHideForumIDArray to keep the two in step. A null argument
     * throws NullPointerException.
     */
    public void setHideForumIDAll(String hideForumIDAll) {
        this.hideForumIDAll = hideForumIDAll.length() > 0
                && hideForumIDAll.charAt(hideForumIDAll.length() - 1) == ','
                ? hideForumIDAll.substring(0, hideForumIDAll.length() - 1)
                : hideForumIDAll;
    }

    public void setHideForumIDArray(String[] hideForumIDArray) {
        this.hideForumIDArray = hideForumIDArray;
    }

    public String getEmailTemplate() {
        return this.emailTemplate;
    }

    public void setEmailTemplate(String emailTemplate) {
        this.emailTemplate = emailTemplate;
    }

    /**
     * Wraps both the list and the id in commas so only whole entries match. With "3,17", id 17
     * finds ",17," in ",3,17,", while id 1 finds no ",1,".
     */
    public boolean isHideForum(int forumID) {
        return (new StringBuffer(",").append(this.hideForumIDAll).append(",").toString())
                .indexOf(new StringBuffer(",").append(forumID).append(",").toString()) != -1;
    }

}
