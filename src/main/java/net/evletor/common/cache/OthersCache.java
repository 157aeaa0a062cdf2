/*
 * Holds the forum's extra options in one shared instance: online-time experience, which home-page
 * blocks are shown, praise and criticize titles, pictures and numbers, and a weapon interval. The
 * instance is built when the class loads, and its constructor reads others.properties once from
 * the directory that PropertiesCache reports. Callers read and change values through getters and
 * setters, which only touch memory. reset then writes every field back to the same file under the
 * same keys, so the next start-up load sees those values. No method reloads the file after
 * start-up.
 */
package net.evletor.common.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 本类用于处理附加选项信息的系统属性。
 */
public class OthersCache {

    /**
     * Shared logger; load and save failures are reported through it at fatal level instead of
     * being thrown to callers.
     */
    private static final Log log = LogFactory.getLog(OthersCache.class);

    /*在线时间换积分功能属性*/
    private boolean experienceOnlineEnabled;
    /**
     * Read from and written to the key experiencePerMin, not experiencePerHour; loadProperties and
     * reset both use that key, so the value round-trips.
     */
    private short experiencePerHour;

    /*系统首页帖子显示属性*/
    private boolean homePagePostEnabled;
    /**
     * Parsed with Short.parseShort, so the file value must lie between -32768 and 32767; a value
     * such as 40000 throws and stops loading at this field.
     */
    private short homePagePostNumber;
    /**
     * Interval values here and below are plain ints taken from the file; this class sets no unit
     * for them.
     */
    private int homePagePostInterval;

    /*系统首页热帖选择属性*/
    private boolean homePageHotEnabled;
    /**
     * Defaults to 60 when the key is absent, against 10 for the post interval.
     */
    private int homePageHotInterval;
    private boolean homePageHotElite;

    /*系统首页明星选择属性*/
    private boolean homePageStarEnabled;
    /**
     * Also defaults to 60 when the key is absent.
     */
    private int     homePageStarInterval;

    /*系统首页统计选择属性*/
    private boolean homePageStatEnabled;

    /*系统首页游戏选择属性*/
    private boolean homePageGameEnabled;

    /*系统首页风格选择属性*/
    private boolean homePageStyleEnabled;

    /*系统首页下载选择属性*/
    private boolean homePageDownloadEnabled;

    /*系统首页登录功能选择属性*/
    private boolean homePageLoginEnabled;

    /*系统首页注册功能选择属性*/
    private boolean homePageRegisterEnabled;

    /*系统首页注销功能选择属性*/
    private boolean homePageLogoutEnabled;

    /*支持标题1*/
    private String praiseTitle1;
    /*支持标题2*/
    private String praiseTitle2;

    /*反对标题1*/
    private String criticizeTitle1;
    /*反对标题2*/
    private String criticizeTitle2;

    /*支持画面*/
    private String praisePic1;
    private String praisePic2;

    /*反对画面*/
    private String criticizePic1;
    private String criticizePic2;

    /**
     * Default to 1 and 2 when missing from the file; any non-integer text stops the load at that
     * key.
     */
    private int praiseNum1;
    private int praiseNum2;

    private int criticizeNum1;
    private int criticizeNum2;

    /**
     * Loaded with a default of 10 and saved together with the home-page options.
     */
    private int weaponInterval;

    /**
     * Created eagerly during class initialisation, so the file is read once before the first
     * getInstance call returns, and class-init locking makes the loaded values visible to all
     * threads.
     */
    private static OthersCache instance = new OthersCache();

    /**
     * Private, so the static instance is the only one; all setup is delegated to loadProperties,
     * which catches every Exception, so construction does not fail on a bad or missing file.
     */
    private OthersCache() {
        loadProperties();
    }

    /**
     * Always returns the same object; nothing is loaded or reloaded here.
     */
    public static OthersCache getInstance() {
        if (log.isDebugEnabled()) {
            log.debug("Gets a new instance of EmailCache.");
        }
        return instance;
    }

    /**
     * 根据系统属性文件来配置本类的相关属性。
     */
    private void loadProperties() {
        // Declared outside the try so the finally block can close the stream when reading or
        // parsing fails partway.
        FileInputStream in = null;
        // If the file cannot be opened, the exception comes before any assignment, so every field
        // keeps its Java default (false, 0 or null), not the defaults passed to getProperty below.
        try {
            //Load the system properties file
            in = new FileInputStream(new StringBuffer()
                    .append(PropertiesCache.getInstance().getPropertiesDirectory())
                    .append("/others.properties").toString());

            // Keys missing from the file fall back to the defaults passed to getProperty; keys
            // that are present but malformed throw instead.
            Properties p = new Properties();
            p.load(in);

            //Configure the experience per hour feature
            this.experienceOnlineEnabled = Boolean.valueOf(p.getProperty("experienceOnlineEnabled", "false")).booleanValue();
            // Fields are assigned in this fixed order, and a NumberFormatException at any parse
            // leaves that field and every later one at its Java default rather than its
            // getProperty default.
            this.experiencePerHour = Short.parseShort(p.getProperty("experiencePerMin", "10"));

            //Configure the home page's post feature
            this.homePagePostEnabled = Boolean.valueOf(p.getProperty("homePagePostEnabled", "true")).booleanValue();
            this.homePagePostNumber = Short.parseShort(p.getProperty("homePagePostNumber", "10"));
            // If this key held "abc", parseInt would throw here, so homePagePostEnabled and
            // homePagePostNumber keep their loaded values while every field from
            // homePageHotEnabled on stays false, 0 or null.
            this.homePagePostInterval = Integer.parseInt(p.getProperty("homePagePostInterval", "10"));

            // Boolean.valueOf gives true only for "true" in any letter case; a value such as "yes"
            // or "1" is read as false without any error.
            this.homePageHotEnabled = Boolean.valueOf(p.getProperty("homePageHotEnabled", "true")).booleanValue();
            this.homePageHotElite = Boolean.valueOf(p.getProperty("homePageHotElite", "false")).booleanValue();
            this.homePageHotInterval = Integer.parseInt(p.getProperty("homePageHotInterval", "60"));

            this.homePageStarEnabled = Boolean.valueOf(p.getProperty("homePageStarEnabled", "true")).booleanValue();
            this.homePageStarInterval = Integer.parseInt(p.getProperty("homePageStarInterval", "60"));

            // Read between the star and stat options, so a bad value here also leaves the stat,
            // game, style, download, register, login and logout flags and all praise and criticize
            // fields unset.
            this.weaponInterval = Integer.parseInt(p.getProperty("weaponInterval", "10"));

            this.homePageStatEnabled = Boolean.valueOf(p.getProperty("homePageStatEnabled", "true")).booleanValue();

            this.homePageGameEnabled = Boolean.valueOf(p.getProperty("homePageGameEnabled", "true")).booleanValue();

            this.homePageStyleEnabled = Boolean.valueOf(p.getProperty("homePageStyleEnabled", "true")).booleanValue();

            this.homePageDownloadEnabled = Boolean.valueOf(p.getProperty("homePageDownloadEnabled", "false")).booleanValue();

            this.homePageRegisterEnabled = Boolean.valueOf(p.getProperty("homePageRegisterEnabled", "true")).booleanValue();

            this.homePageLoginEnabled = Boolean.valueOf(p.getProperty("homePageLoginEnabled", "true")).booleanValue();

            this.homePageLogoutEnabled = Boolean.valueOf(p.getProperty("homePageLogoutEnabled", "true")).booleanValue();

            // String options default to an empty string, so after a full load none is null; this
            // matters to reset because Properties.setProperty throws NullPointerException for a
            // null value.
            this.praiseTitle1     = p.getProperty("praiseTitle1", "");
            this.praiseTitle2     = p.getProperty("praiseTitle2", "");
            this.praisePic1       = p.getProperty("praisePic1", "");
            this.praisePic2       = p.getProperty("praisePic2", "");
            // Parsed after the praise titles and pictures, so a bad praiseNum1 leaves those loaded
            // but both praise numbers and all criticize fields unset.
            this.praiseNum1       = Integer.parseInt(p.getProperty("praiseNum1","1"));
            this.praiseNum2       = Integer.parseInt(p.getProperty("praiseNum2","2"));

            this.criticizeTitle1 = p.getProperty("criticizeTitle1", "");
            this.criticizeTitle2 = p.getProperty("criticizeTitle2", "");
            this.criticizePic1   = p.getProperty("criticizePic1", "");
            this.criticizePic2   = p.getProperty("criticizePic2", "");
            this.criticizeNum1   = Integer.parseInt(p.getProperty("criticizeNum1","1"));
            this.criticizeNum2   = Integer.parseInt(p.getProperty("criticizeNum2","2"));

            // Closes on success, and the finally block closes again, which has no effect on an
            // already closed FileInputStream; clear empties a table whose values are already
            // copied into fields.
            in.close();
            p.clear();

        } catch (Exception e) {
            // Only the exception's toString is logged, not its stack trace; the instance is still
            // created with whatever fields were set before the failure.
            log.fatal("Error occurs while doing the method of void init() in OthersCache.class: " + e.toString());
        } finally {
            // Runs on both paths; a failure while closing is swallowed because loading has already
            // finished or failed.
            if (in != null) {
                try { in.close(); } catch (IOException ignored) { }
            }
        }
    }

    /**
     * Getters and setters act only on the in-memory singleton, so a change is seen by every later
     * getInstance caller but reaches the file only when reset runs.
     */
    public boolean isExperienceOnlineEnabled() {
        return experienceOnlineEnabled;
    }

    public short getExperiencePerHour() {
        return experiencePerHour;
    }

    public void setExperienceOnlineEnabled(boolean enabled) {
        this.experienceOnlineEnabled = enabled;
    }

    /**
     * Whatever is set here is written back under the experiencePerMin key by reset.
     */
    public void setExperiencePerHour(short experience) {
        this.experiencePerHour = experience;
    }

    public boolean isHomePagePostEnabled() {
        return homePagePostEnabled;
    }

    public short getHomePagePostNumber() {
        return homePagePostNumber;
    }

    public int getHomePagePostInterval() {
        return homePagePostInterval;
    }

    public boolean isHomePageHotEnabled() {
        return homePageHotEnabled;
    }

    public int getHomePageHotInterval() {
        return homePageHotInterval;
    }

    public boolean isHomePageHotElite() {
        return homePageHotElite;
    }

    public boolean isHomePageStarEnabled() {
        return homePageStarEnabled;
    }

    public int getHomePageStarInterval() {
        return homePageStarInterval;
    }

    public boolean isHomePageGameEnabled() {
        return homePageGameEnabled;
    }

    public boolean isHomePageStatEnabled() {
        return homePageStatEnabled;
    }

    public boolean isHomePageStyleEnabled() {
        return homePageStyleEnabled;
    }

    public boolean isHomePageDownloadEnabled() {
        return homePageDownloadEnabled;
    }

    public boolean isHomePageLoginEnabled() {
        return homePageLoginEnabled;
    }

    public boolean isHomePageRegisterEnabled() {
        return homePageRegisterEnabled;
    }

    public boolean isHomePageLogoutEnabled() {
        return homePageLogoutEnabled;
    }

    public void setHomePagePostEnabled(boolean homePagePostEnabled) {
        this.homePagePostEnabled = homePagePostEnabled;
    }

    /**
     * reset writes this as decimal text, which Short.parseShort can read back on the next load
     * because it came from a short.
     */
    public void setHomePagePostNumber(short homePagePostNumber) {
        this.homePagePostNumber = homePagePostNumber;
    }

    public void setHomePagePostInterval(int homePagePostInterval) {
        this.homePagePostInterval = homePagePostInterval;
    }

    public void setHomePageHotEnabled(boolean homePageHotEnabled) {
        this.homePageHotEnabled = homePageHotEnabled;
    }

    public void setHomePageHotInterval(int homePageHotInterval) {
        this.homePageHotInterval = homePageHotInterval;
    }

    public void setHomePageHotElite(boolean homePageHotElite) {
        this.homePageHotElite = homePageHotElite;
    }

    public void setHomePageStarEnabled(boolean homePageStarEnabled) {
        this.homePageStarEnabled = homePageStarEnabled;
    }

    public void setHomePageStarInterval(int homePageStarInterval) {
        this.homePageStarInterval = homePageStarInterval;
    }

    public void setHomePageGameEnabled(boolean homePageGameEnabled) {
        this.homePageGameEnabled = homePageGameEnabled;
    }

    public void setHomePageStatEnabled(boolean homePageStatEnabled) {
        this.homePageStatEnabled = homePageStatEnabled;
    }

    public void setHomePageStyleEnabled(boolean homePageStyleEnabled) {
        this.homePageStyleEnabled = homePageStyleEnabled;
    }

    public void setHomePageDownloadEnabled(boolean homePageDownloadEnabled) {
        this.homePageDownloadEnabled = homePageDownloadEnabled;
    }

    public void setHomePageLoginEnabled(boolean homePageLoginEnabled) {
        this.homePageLoginEnabled = homePageLoginEnabled;
    }

    public void setHomePageRegisterEnabled(boolean homePageRegisterEnabled) {
        this.homePageRegisterEnabled = homePageRegisterEnabled;
    }

    public void setHomePageLogoutEnabled(boolean homePageLogoutEnabled) {
        this.homePageLogoutEnabled = homePageLogoutEnabled;
    }
    
    /**
     * The string setters accept null; a null title or picture makes the next reset fail at
     * setProperty before the file is opened, so the file keeps its previous contents.
     */
    public int getCriticizeNum1() {
		return criticizeNum1;
	}

	public int getCriticizeNum2() {
		return criticizeNum2;
	}

	public String getCriticizePic1() {
		return criticizePic1;
	}

	public String getCriticizePic2() {
		return criticizePic2;
	}

	public String getCriticizeTitle1() {
		return criticizeTitle1;
	}

	public String getCriticizeTitle2() {
		return criticizeTitle2;
	}

	public int getPraiseNum1() {
		return praiseNum1;
	}

	public int getPraiseNum2() {
		return praiseNum2;
	}

	public String getPraisePic1() {
		return praisePic1;
	}

	public String getPraisePic2() {
		return praisePic2;
	}

	public String getPraiseTitle1() {
		return praiseTitle1;
	}

	public String getPraiseTitle2() {
		return praiseTitle2;
	}

	public void setCriticizeNum1(int criticizeNum1) {
		this.criticizeNum1 = criticizeNum1;
	}

	public void setCriticizeNum2(int criticizeNum2) {
		this.criticizeNum2 = criticizeNum2;
	}

	public void setCriticizePic1(String criticizePic1) {
		this.criticizePic1 = criticizePic1;
	}

	public void setCriticizePic2(String criticizePic2) {
		this.criticizePic2 = criticizePic2;
	}

	public void setCriticizeTitle1(String criticizeTitle1) {
		this.criticizeTitle1 = criticizeTitle1;
	}

	public void setCriticizeTitle2(String criticizeTitle2) {
		this.criticizeTitle2 = criticizeTitle2;
	}

	public void setPraiseNum1(int praiseNum1) {
		this.praiseNum1 = praiseNum1;
	}

	public void setPraiseNum2(int praiseNum2) {
		this.praiseNum2 = praiseNum2;
	}

	public void setPraisePic1(String praisePic1) {
		this.praisePic1 = praisePic1;
	}

	public void setPraisePic2(String praisePic2) {
		this.praisePic2 = praisePic2;
	}

	public void setPraiseTitle1(String praiseTitle1) {
		this.praiseTitle1 = praiseTitle1;
	}

	public void setPraiseTitle2(String praiseTitle2) {
		this.praiseTitle2 = praiseTitle2;
	}

    public int getWeaponInterval() {
        return weaponInterval;
    }

    /**
     * Any int is accepted; reset writes it as decimal text, and Integer.parseInt reads it back on
     * the next start.
     */
    public void setWeaponInterval(int weaponInterval) {
        this.weaponInterval = weaponInterval;
    }

    /**
     * 将缓冲的数据写入文件。
     */
    public void reset() {
        // Declared outside the try for the finally block; the stream is opened only after the
        // table is fully built, so a failure while building leaves the file untouched.
        FileOutputStream out = null;
        try {
            // A fresh table is built from the fields alone, so keys in the file that this class
            // does not know are dropped when the file is rewritten.
            Properties p = new Properties();
            p.setProperty("experienceOnlineEnabled", String.valueOf(this.experienceOnlineEnabled));
            // Same key that loadProperties reads for experiencePerHour.
            p.setProperty("experiencePerMin", String.valueOf(this.experiencePerHour));

            p.setProperty("homePagePostEnabled", String.valueOf(this.homePagePostEnabled));
            p.setProperty("homePagePostNumber", String.valueOf(this.homePagePostNumber));
            p.setProperty("homePagePostInterval", String.valueOf(this.homePagePostInterval));

            p.setProperty("homePageHotEnabled", String.valueOf(this.homePageHotEnabled));
            p.setProperty("homePageHotInterval", String.valueOf(this.homePageHotInterval));
            p.setProperty("homePageHotElite", String.valueOf(this.homePageHotElite));

            p.setProperty("homePageStarEnabled", String.valueOf(this.homePageStarEnabled));
            p.setProperty("homePageStarInterval", String.valueOf(this.homePageStarInterval));

            p.setProperty("weaponInterval", String.valueOf(this.weaponInterval));

            p.setProperty("homePageStatEnabled", String.valueOf(this.homePageStatEnabled));

            p.setProperty("homePageGameEnabled", String.valueOf(this.homePageGameEnabled));

            p.setProperty("homePageStyleEnabled", String.valueOf(this.homePageStyleEnabled));

            p.setProperty("homePageDownloadEnabled", String.valueOf(this.homePageDownloadEnabled));

            p.setProperty("homePageRegisterEnabled", String.valueOf(this.homePageRegisterEnabled));

            p.setProperty("homePageLoginEnabled", String.valueOf(this.homePageLoginEnabled));

            p.setProperty("homePageLogoutEnabled", String.valueOf(this.homePageLogoutEnabled));

            // Strings are put as they are; a null field throws NullPointerException here, the
            // catch logs it, and the file is never opened.
            p.setProperty("praiseTitle1", this.praiseTitle1);
            p.setProperty("praiseTitle2", this.praiseTitle2);
            p.setProperty("praisePic1", this.praisePic1);
            p.setProperty("praisePic2", this.praisePic2);
            p.setProperty("praiseNum1", String.valueOf(this.praiseNum1));
            p.setProperty("praiseNum2", String.valueOf(this.praiseNum2));

            p.setProperty("criticizeTitle1", this.criticizeTitle1);
            p.setProperty("criticizeTitle2", this.criticizeTitle2);
            p.setProperty("criticizePic1", this.criticizePic1);
            p.setProperty("criticizePic2", this.criticizePic2);
            p.setProperty("criticizeNum1", String.valueOf(this.criticizeNum1));
            p.setProperty("criticizeNum2", String.valueOf(this.criticizeNum2));

            // Opening the stream truncates the existing file; if store then fails, the file can be
            // left empty or partly written.
            out = new FileOutputStream(new StringBuffer()
                    .append(PropertiesCache.getInstance().getPropertiesDirectory())
                    .append("/others.properties").toString());

            // store writes the text as header comment lines, starting a second comment line at the
            // '#' after the line break, then a timestamp line and the key=value pairs, whose order
            // does not follow the order set above.
            p.store(out, "Others specific configuration options\r\n#Warning: Please modifies the values from admincenter,not here.");
            out.close();
            p.clear();

        } catch(Exception e) {
            // Failures are only logged; callers get no signal that the save failed, and the
            // in-memory values stay as set.
            log.fatal("Error occurs while doing the method of void reset() in OthersCache.class: " + e.toString());
        } finally {
            // Closes the stream if store threw after it was opened; after a successful save the
            // earlier close makes this a no-op.
            if (out != null) {
                try { out.close(); } catch (IOException ignored) { }
            }
        }
    }

}
