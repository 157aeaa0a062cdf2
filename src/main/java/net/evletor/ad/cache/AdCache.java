/*
 * Holds the settings of four ad slots (top, left, right and floating) in one shared object that is
 * loaded from ad.properties and written back to it. The private constructor reads the file once,
 * parses each slot's position, link, width and height, and then runs each slot's setXSwf method.
 * That method marks the slot as Flash when its position ends in ".swf" and replaces zero sizes
 * with defaults. Changing a position through its setter runs the same check again. save() writes
 * the current values back to the same file, so edits reach the file only when it is called.
 */
package net.evletor.ad.cache;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 广告缓存数据访问层.
 * 广告数据的缓存处理类.
 * 此数据类，实现了硬盘和缓存数据的同步
 */

public class AdCache {
  private static final Log log = LogFactory.getLog(AdCache.class);

  /**
   * Each position string is what the setXSwf methods test: a value ending in ".swf" marks the slot
   * as Flash.
   */
  private String topPosition; //顶部广告条位置
  private boolean topBgGround; //是否使用背景
  private String topLink; //顶部广告条链接
  private int topWidth; //顶部广告条宽度
  private int topHeight; //顶部广告条高度
  /**
   * The four isXSwf flags are never read from or written to the file; they are recomputed from the
   * position whenever it is loaded or set.
   */
  private boolean isTopSwf; //用来判定顶部广告条是否为Swf文件

  private String leftPosition; //左侧广告位置
  private String leftLink; //左侧广告链接
  private int leftWidth; //左侧广告宽度
  private int leftHeight; //左侧广告高度
  private boolean isLeftSwf; //用来判定左侧广告条是否为Swf文件

  private String rightPosition; //右侧广告位置
  private String rightLink; //右侧广告链接
  private int rightWidth; //右侧广告宽度
  private int rightHeight; //右侧广告高度
  private boolean isRightSwf; //用来判定右侧广告条是否为Swf文件

  private String floatPosition; //浮动广告位置
  private String floatLink; //浮动广告链接
  private int floatWidth; //浮动广告宽度
  private int floatHeight; //浮动广告高度
  private boolean isFloatSwf; //用来判定浮动广告条是否为Swf文件

  /**
   * Created when the class is initialised, so the file is read at that moment and PropertiesCache
   * must already be able to supply its directory.
   */
  private static final AdCache instance = new AdCache(); //初始化广告缓存数据

  /**
   * 私有构造函数.
   */
  private AdCache() {
    loadConfig();
  }

  /**
   * 获取AdCache的数据实体.
   * @return 返回广告缓存数据实例.
   */
  public static AdCache getInstance() {
    // Returns the same shared object on every call, whatever the debug message says.
    if (log.isDebugEnabled())
      log.debug("Gets a new instance of AdCache.");

    return instance;
  }

  /**
   * 缓存数据的初始化方法.
   */
  private void loadConfig() {
    if (log.isInfoEnabled())
      log.info("Starts to parse the config file named ad.properties, "
               + "and read it to Memory.");

    try {
      if (log.isDebugEnabled())
        log.debug("Loads config file(ad.properties) into the Object of "
                  + "Properties.");

      // The file lives in the directory reported by PropertiesCache; if it is missing, the
      // constructor throws, the catch below logs it, and every String field stays null and every
      // int stays 0.
      FileInputStream pin = new FileInputStream(PropertiesCache.
          getInstance().getPropertiesDirectory() + "/ad.properties");
      Properties prop = new Properties();
      try {
        prop.load(pin); //获取广告缓存文件
      } finally {
        // Closing in finally releases the file handle even when load fails on malformed content.
        pin.close();
      }

      // Absent keys fall back to an empty string, so positions and links are never null after a
      // successful load.
      topPosition = prop.getProperty("topPosition", ""); //载入顶部广告条位置
      topLink = prop.getProperty("topLink", ""); //载入顶部广告条链接
      // Boolean.valueOf yields true only for "true" in any letter case; any other text, such as
      // "yes", gives false.
      topBgGround = Boolean.valueOf(prop.getProperty("topBgGround", "false")).
          booleanValue();
      // parseInt throws on text like "60px" or an empty value. The catch below then stops the
      // load, so fields after the bad one keep Java defaults and no swf flag is computed.
      topWidth = Integer.parseInt(prop.getProperty("topWidth", "0")); //载入顶部广告条宽度
      topHeight = Integer.parseInt(prop.getProperty("topHeight", "0")); //载入顶部广告条高度

      leftPosition = prop.getProperty("leftPosition", ""); //载入左侧广告条位置
      leftLink = prop.getProperty("leftLink", ""); //载入左侧广告条链接
      leftWidth = Integer.parseInt(prop.getProperty("leftWidth", "0")); //载入左侧广告条宽度
      leftHeight = Integer.parseInt(prop.getProperty("leftHeight", "0")); //载入左侧广告条高度

      rightPosition = prop.getProperty("rightPosition", ""); //载入右侧广告条位置
      rightLink = prop.getProperty("rightLink", ""); //载入右侧广告条链接
      rightWidth = Integer.parseInt(prop.getProperty("rightWidth", "0")); //载入右侧广告条宽度
      rightHeight = Integer.parseInt(prop.getProperty("rightHeight", "0")); //载入右侧广告条高度

      floatPosition = prop.getProperty("floatPosition", ""); //载入浮动广告条位置
      floatLink = prop.getProperty("floatLink", ""); //载入浮动广告条链接
      floatWidth = Integer.parseInt(prop.getProperty("floatWidth", "0")); //载入浮动广告条宽度
      floatHeight = Integer.parseInt(prop.getProperty("floatHeight", "0")); //载入浮动广告条高度

      // These calls must follow the size parsing: they fill in defaults only where the parsed size
      // is 0, and parsing later would overwrite those defaults.
      this.setTopSwf();
      this.setLeftSwf();
      this.setRightSwf();
      this.setFloatSwf();

      prop.clear();
    } catch (Exception e) {
      // Failures are only logged, so the object still exists with whatever fields were set before
      // the error.
      log.fatal("Error occurs while doing the method of void init()" +
                " in AdCache.class: " +
                e.toString());
    }
  }

  /**
   * 获取浮动广告条高度.
   * @return 返回浮动广告条高度.
   */
  public int getFloatHeight() {
    return floatHeight;
  }

  /**
   * 获取浮动广告条链接.
   * @return 返回浮动广告条链接.
   */
  public String getFloatLink() {
    return floatLink;
  }

  /**
   * 获取浮动广告条位置.
   * @return 返回浮动广告条位置.
   */
  public String getFloatPosition() {
    return floatPosition;
  }

  /**
   * 获取浮动广告条宽度.
   * @return 返回浮动广告条宽度.
   */
  public int getFloatWidth() {
    return floatWidth;
  }

  /**
   * 获取左侧广告条高度.
   * @return 返回左侧广告条高度.
   */
  public int getLeftHeight() {
    return leftHeight;
  }

  /**
   * 获取左侧广告条链接.
   * @return 返回左侧广告条链接.
   */
  public String getLeftLink() {
    return leftLink;
  }

  /**
   * 获取左侧广告条位置.
   * @return 返回左侧广告条位置.
   */
  public String getLeftPosition() {
    return leftPosition;
  }

  /**
   * 获取左侧广告宽度.
   * @return 返回左侧广告宽度.
   */
  public int getLeftWidth() {
    return leftWidth;
  }

  /**
   * 获取右侧广告条高度.
   * @return 返回右侧广告条高度.
   */
  public int getRightHeight() {
    return rightHeight;
  }

  /**
   * 获取右侧广告条链接.
   * @return 返回右侧广告条链接.
   */
  public String getRightLink() {
    return rightLink;
  }

  /**
   * 获取右侧广告条位置.
   * @return 返回右侧广告条位置.
   */
  public String getRightPosition() {
    return rightPosition;
  }

  /**
   * 获取右侧广告条宽度.
   * @return 返回右侧广告条宽度.
   */
  public int getRightWidth() {
    return rightWidth;
  }

  /**
   * 获取顶部广告条高度.
   * @return 返回顶部广告条高度.
   */
  public int getTopHeight() {
    return topHeight;
  }

  /**
   * 获取顶部广告条链接.
   * @return 返回顶部广告条链接.
   */
  public String getTopLink() {
    return topLink;
  }

  /**
   * 获取是否设置顶部广告条背景.
   * @return 返回是否设置顶部广告条背景.
   */
  public boolean isTopBgGround() {
    return topBgGround;
  }

  /**
   * 获取顶部广告条位置.
   * @return 返回顶部广告条位置.
   */
  public String getTopPosition() {
    return topPosition;
  }

  /**
   * 获取顶部广告条宽度.
   * @return 返回顶部广告条宽度.
   */
  public int getTopWidth() {
    return topWidth;
  }

  /**
   * 设置浮动广告条高度.
   * @param floatHeight 欲设置的浮动广告条高度.
   */
  public void setFloatHeight(final int floatHeight) {
    this.floatHeight = floatHeight;
  }

  /**
   * 设置浮动广告条链接.
   * @param floatLink 欲设置的浮动广告条链接.
   */
  public void setFloatLink(final String floatLink) {
    this.floatLink = floatLink;
  }

  /**
   * 设置浮动广告条位置.
   * @param floatPosition 欲设置的浮动广告条位置.
   */
  public void setFloatPosition(final String floatPosition) {
    this.floatPosition = floatPosition;
    // Re-deriving the Flash flag here keeps it in step with the new position, and it may also fill
    // in a default size that is still 0.
    this.setFloatSwf();
  }

  /**
   * 设置浮动广告条宽度.
   * @param floatWidth 欲设置的浮动广告条宽度.
   */
  public void setFloatWidth(final int floatWidth) {
    this.floatWidth = floatWidth;
  }

  /**
   * 设置左侧广告条高度.
   * @param leftHeight 欲设置的左侧广告条高度.
   */
  public void setLeftHeight(final int leftHeight) {
    this.leftHeight = leftHeight;
  }

  /**
   * 设置左侧广告条链接.
   * @param leftLink 欲设置的左侧广告条链接.
   */
  public void setLeftLink(final String leftLink) {
    this.leftLink = leftLink;
  }

  /**
   * 设置左侧广告条位置.
   * @param leftPosition 欲设置的左侧广告条位置.
   */
  public void setLeftPosition(final String leftPosition) {
    this.leftPosition = leftPosition;
    // Unlike top and float, the left and right checks apply their 80 by 80 default sizes even when
    // the new position is not Flash.
    this.setLeftSwf();
  }

  /**
   * 设置左侧广告条宽度.
   * @param leftWidth 欲设置的左侧广告条宽度.
   */
  public void setLeftWidth(final int leftWidth) {
    this.leftWidth = leftWidth;
  }

  /**
   * 设置右侧广告条高度.
   * @param rightHeight 欲设置的右侧广告条高度.
   */
  public void setRightHeight(final int rightHeight) {
    this.rightHeight = rightHeight;
  }

  /**
   * 设置右侧广告链接.
   * @param rightLink 欲设置的右侧广告条链接.
   */
  public void setRightLink(final String rightLink) {
    this.rightLink = rightLink;
  }

  /**
   * 设置右侧广告条位置.
   * @param rightPosition 欲设置的右侧广告条位置.
   */
  public void setRightPosition(final String rightPosition) {
    this.rightPosition = rightPosition;
    this.setRightSwf();
  }

  /**
   * 设置右侧广告条宽度.
   * @param rightWidth 欲设置的右侧广告条宽度.
   */
  public void setRightWidth(final int rightWidth) {
    this.rightWidth = rightWidth;
  }

  /**
   * 设置顶部广告条高度.
   * @param topHeight 欲设置的顶部广告条高度.
   */
  public void setTopHeight(final int topHeight) {
    // The width and height setters do not apply defaults, so setting 0 leaves 0 until the matching
    // position setter runs again.
    this.topHeight = topHeight;
  }

  /**
   * 设置顶部广告条链接.
   * @param topLink 欲设置的顶部广告条链接.
   */
  public void setTopLink(final String topLink) {
    this.topLink = topLink;
  }

  /**
   * 设置顶部广告条位置.
   * @param topPosition 欲设置的顶部广告条位置.
   */
  public void setTopPosition(final String topPosition) {
    this.topPosition = topPosition;
    this.setTopSwf();
  }

  /**
   * 设置顶部广告条是否使用背景.
   * @param topBgGround 是否使用顶部广告条背景.
   */
  public void setTopBgGround(boolean topBgGround) {
    this.topBgGround = topBgGround;
  }

  /**
   * 设置顶部广告条宽度.
   * @param topWidth 欲设置的顶部广告条宽度.
   */
  public void setTopWidth(final int topWidth) {
    this.topWidth = topWidth;
  }
  /**
   * 判断浮动广告条是否为Swf文件.
   * @return 浮动广告条是否为Swf文件.
   */
  public boolean isFloatSwf() {
    return isFloatSwf;
  }
  /**
   * 判断左侧广告条是否为Swf文件.
   * @return 左侧广告条是否为Swf文件.
   */
  public boolean isLeftSwf() {
    return isLeftSwf;
  }
  /**
   * 判断右侧广告条是否为Swf文件.
   * @return 右侧广告条是否为Swf文件.
   */
  public boolean isRightSwf() {
    return isRightSwf;
  }
  /**
   * 判断顶部广告条是否为Swf文件.
   * @return 顶部广告条是否为Swf文件.
   */
  public boolean isTopSwf() {
    return isTopSwf;
  }

  /**
   * 设置浮动广告条是否为Flash文件并设置初始值.
   */
  public void setFloatSwf() {
    // Example: position "ad.swf" with width and height both 0 gives a Flash slot of 100 by 100.
    // Position "ad.SWF" is not Flash, because endsWith is case sensitive, and its sizes are left
    // as they are.
    if ( (floatPosition.length() > 0) && (floatPosition.endsWith(".swf"))) {
      this.isFloatSwf = true;

      if (this.floatWidth == 0)
        this.floatWidth = 100;
      if (this.floatHeight == 0)
        this.floatHeight = 100;
    } else {
      this.isFloatSwf = false;
    }
  }
  /**
   * 设置左侧广告条是否为Flash文件并设置初始值.
   */
  public void setLeftSwf() {
    // A null position makes length() throw here, so a slot's position must be set before its swf
    // check runs.
    if ( (leftPosition.length() > 0) && (leftPosition.endsWith(".swf"))) {
      this.isLeftSwf = true;
    } else {
      this.isLeftSwf = false;
    }

    // Runs for every left position. For example, "banner.gif" with width 0 sets isLeftSwf to false
    // and the width to 80.
    if (this.leftWidth == 0)
      this.leftWidth = 80;
    if (this.leftHeight == 0)
      this.leftHeight = 80;
  }
  /**
   * 设置右侧广告条是否为Flash文件并设置初始值.
   */
  public void setRightSwf() {
    if ( (rightPosition.length() > 0) && (rightPosition.endsWith(".swf"))) {
      this.isRightSwf = true;
    } else {
      this.isRightSwf = false;
    }

    if (this.rightWidth == 0)
      this.rightWidth = 80;
    if (this.rightHeight == 0)
      this.rightHeight = 80;
  }
  /**
   * 设置顶部广告条是否为Flash文件并设置初始值.
   */
  public void setTopSwf() {
    // Example: "head.swf" with no topWidth or topHeight in the file parses both as 0, then gets
    // 400 by 60; an explicit width of 728 is kept.
    if ( (topPosition.length() > 0) && (topPosition.endsWith(".swf"))) {
      this.isTopSwf = true;

      if (this.topWidth == 0)
        this.topWidth = 400;
      if (this.topHeight == 0)
        this.topHeight = 60;
    } else {
      this.isTopSwf = false;
    }
  }

  /**
   * 广告数据的保存方法,使缓存和硬盘文件同步.
   */
  public void save() {
    try {
      // Writes every stored field except the swf flags, which are rebuilt from the positions on
      // the next load.
      Properties prop = new Properties();

      // Properties rejects null values, so a null String field throws here and the catch logs it.
      // Nothing has been written at that point.
      prop.setProperty("topPosition", this.topPosition);
      prop.setProperty("topBgGround", String.valueOf(this.topBgGround));
      prop.setProperty("topLink", this.topLink);
      prop.setProperty("topWidth", String.valueOf(this.topWidth));
      prop.setProperty("topHeight", String.valueOf(this.topHeight));

      prop.setProperty("leftPosition", this.leftPosition);
      prop.setProperty("leftLink", this.leftLink);
      prop.setProperty("leftWidth", String.valueOf(this.leftWidth));
      prop.setProperty("leftHeight", String.valueOf(this.leftHeight));

      prop.setProperty("rightPosition", this.rightPosition);
      prop.setProperty("rightLink", this.rightLink);
      prop.setProperty("rightWidth", String.valueOf(this.rightWidth));
      prop.setProperty("rightHeight", String.valueOf(this.rightHeight));

      prop.setProperty("floatPosition", this.floatPosition);
      prop.setProperty("floatLink", this.floatLink);
      prop.setProperty("floatWidth", String.valueOf(this.floatWidth));
      prop.setProperty("floatHeight", String.valueOf(this.floatHeight));

      // The file is opened only after all values are collected, so a failure while building the
      // properties leaves the existing file as it was. Opening the stream truncates the file.
      FileOutputStream pout = new FileOutputStream(PropertiesCache.
          getInstance().getPropertiesDirectory() + "/ad.properties");
      try {
        // The embedded line break splits the header into two comment lines; the second already
        // starts with '#', so store writes it unchanged.
        prop.store(pout,
                   "Ad specific configuration options\r\n" +
                   "#Warning: Please modifies the values from admincenter,not here.");
      } finally {
        pout.close();
      }
      prop.clear();
    } catch (Exception e) {
      // Errors are logged and swallowed, so callers cannot tell from the return whether the file
      // was updated.
      log.fatal("Error occurs while doing the method of void save() in AdCache.class: " +
                e.toString());
    }
  }
}
