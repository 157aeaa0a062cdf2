/*
 * Holds the registration agreement text, read when the class loads from user/userNewAgreement.txt
 * under the template directory, as the "agreement" property of a properties file. setAgreement
 * changes only the value in memory. reset writes the current value back to that file, replacing
 * its contents, and does not read it again. A failure in either method is logged as fatal and goes
 * no further.
 */
package net.evletor.user.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 新会员注册时的协议模板
 * 
 */
public class UserNewAgreementCache {
    /** 日志器 */
    private static final Log log = LogFactory.getLog(UserNewAgreementCache.class);

    /** 新会员注册时的协议信息 */

    private String agreement;

    /** 实例 */
    private static UserNewAgreementCache instance;

    static {
        instance = new UserNewAgreementCache();
    }

    /**
     * 构造函数
     */
    private UserNewAgreementCache() {
        init();
    }

    /**
     * 得到该类的实例
     * 
     * @return 该类的实例
     */
    public static UserNewAgreementCache getInstance() {
        return instance;
    }

    /**
     * 初始化操作
     */
    private void init() {
        try {
            FileInputStream fis = new FileInputStream(new StringBuffer().append(PropertiesCache.getInstance().getTemplateDirectory()).append(
                    "/user/userNewAgreement.txt").toString());
            Properties prop = new Properties();
            try {
                prop.load(fis);
            } finally {
                // Closing in finally releases the file even when load throws.
                fis.close();
            }
            // A file without the key yields "Hello"; if reading fails, agreement stays null.
            agreement = prop.getProperty("agreement", "Hello");

            prop.clear();
        } catch (Exception e) {
            log.fatal(new StringBuffer().append("Error occurs while doing the method of void init() in UserNewAgreementCache.class: ").append(
                    e.toString()).toString());
        }

    }

    /**
     * 得到新会员协议模板
     * 
     * @return 新会员协议模板
     */
    public String getAgreement() {
        return agreement;
    }

    /**
     * 设置新会员协议模板
     * 
     * @param agreement 新会员协议模板
     */
    public void setAgreement(String agreement) {
        this.agreement = agreement;
    }

    /**
     * 重置方法
     */
    public void reset() {
        try {
            Properties prop = new Properties();
            // Properties rejects a null value, so while agreement is null this throws before the
            // file is opened, and the file is left untouched.
            prop.setProperty("agreement", agreement);

            // Opening the stream empties the existing file, so it holds only what store writes
            // next.
            FileOutputStream fos = new FileOutputStream(new StringBuffer().append(PropertiesCache.getInstance().getTemplateDirectory()).append(
                    "/user/userNewAgreement.txt").toString());
            try {
                prop.store(fos, "The agreement's template when user register.\r\n#Warning: Please modifies the values from admincenter,not here.");
            } finally {
                fos.close();
            }
            prop.clear();
        } catch (Exception e) {
            log.fatal(new StringBuffer().append("Error occurs while doing the method of void reset() in UserNewAgreementCache.class: ").append(
                    e.toString()).toString());
        }

    }

}
