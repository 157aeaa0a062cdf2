/*
 * Turns forum markup such as [b]…[/b], [url]…[/url] or [color=red]…[/color] into HTML through a
 * chain of regular-expression replacements, each delegated to EvleTorFilter.getFilterString with a
 * pattern, an HTML template and a count. The one-argument getFilterString applies the types in
 * filterTypes in order, each pass reading the previous pass's output. The two-argument form
 * applies only the named type, and it is the only way to reach the Auto, Flash, Font, Img, Object,
 * Smile and Sound filters. escapeTagString deletes tags instead. The constructor is private, so
 * the class is used through the instance returned by getInstance.
 */
package net.evletor.util;

import net.evletor.filter.EvleTorFilter;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilterUtils {
  private static Log log = LogFactory.getLog(FilterUtils.class);
  
  /**
   * Created eagerly at class initialization; it carries no per-call state, since each method works
   * only on its argument and the static logger.
   */
  private static FilterUtils filterUtils = new FilterUtils();
  
  /**
   * The default chain for the one-argument getFilterString, applied in this order. Names must
   * equal the strings tested in convertString exactly, because an unknown name falls through and
   * leaves the text unchanged.
   */
  private static final String[] filterTypes = { "URLFilter", "EmailFilter",
      "ColorFilter", "CssFilter", "TextStyleFilter",
      "CodeFilter"};
  
  private FilterUtils() {
    super();
  }
  
  public static FilterUtils getInstance() {
    if (log.isDebugEnabled()) {
      log.debug("Gets a instance of ForumFilter.");
    }
    return filterUtils;
  }
  
  public String getFilterString(String source) {
    if (log.isDebugEnabled()) {
      log.debug("Converts the String using all the types.");
    }
    return convertString(source);
  }
 
  /**
   * filterType is the receiver of equals in convertString, so a null type throws
   * NullPointerException here, while an unlisted name returns source unchanged.
   */
  public String getFilterString(String source, String filterType) {
    if (log.isDebugEnabled()) {
      log.debug("Converts the String using the special type.");
    }
    return convertString(source, filterType);
  }

  /**
   * Keeps the enclosed text and drops the tags, so '[b]hi[/b]' becomes 'hi'. A bracket pair is
   * removed only if it holds no whitespace, so '[a b]' stays as written.
   */
  public String escapeTagString(String source) {
    if (log.isDebugEnabled()) {
      log.debug("Converts the String by removing all tag.");
    }
    source = EvleTorFilter.getFilterString(source, "(\\[\\S+?\\])", "", 1);
    source = EvleTorFilter.getFilterString(source, "(\\[\\/\\S+?\\])", "", 1);
    return source;
  }  
  
  /**
   * If any pass throws, the error is logged and the text comes back with the earlier passes
   * already applied, because source is reassigned after each pass.
   */
  private String convertString(String source) {
    try {
      for (int i = 0; i < filterTypes.length; i++) {
        source = convertString(source, filterTypes[i]);
      }
    } catch (Exception ex) {
      log.error(new StringBuffer(
          "Error occurs when do method String covertString(str) in "
          + "ForumFilter.class:\n")
          .append(ex.toString()).toString());
    }
    return source;
  }
  
  private String convertString(String source, String filterType) {
    if (filterType.equals("AutoFilter")) {
      return getAutoFilter(source);
    } else if (filterType.equals("CodeFilter")) {
      return getCodeFilter(source);
    } else if (filterType.equals("ColorFilter")) {
      return getColorFilter(source);
    } else if (filterType.equals("CssFilter")) {
      return getCssFilter(source);
    } else if (filterType.equals("EmailFilter")) {
      return getEmailFilter(source);
    } else if (filterType.equals("FlashFilter")) {
      return getFlashFilter(source);
    } else if (filterType.equals("FontFilter")) {
      return getFontFilter(source);
    } else if (filterType.equals("ImgFilter")) {
      return getImgFilter(source);
    } else if (filterType.equals("ObjectFilter")) {
      return getObjectFilter(source);
    } else if (filterType.equals("SmileFilter")) {
      return getSmileFilter(source);
    } else if (filterType.equals("SoundFilter")) {
      return getSoundFilter(source);
    } else if (filterType.equals("TextStyleFilter")) {
      return getTextStyleFilter(source);
    } else if (filterType.equals("URLFilter")) {
      return getURLFilter(source);
    } else {
      return source;
    }
  }  
  
  private String getAutoFilter(String source) {
    source = EvleTorFilter
        .getFilterString(source, "((https?|ftp|gopher|news|telnet):\\/\\/|www"
            + "\\.)([^ \\r\\n\\(\\)\\*\\^\\$!`\"'\\|\\[\\]\\{\\};<>]+)(?!\\"
            + "[\\/url|\\[\\/img|\\[\\/swf|\\[\\/mp|\\[\\/qt|\\[\\/rm|\\[\\/s"
            + "ound)(?=[,.]*([\\s)[]|$))"
            , "[url]$0[/url]", 1);
    return source;    
  }  
  
  /**
   * [quote] and [code] yield the same table, so both blocks render alike; $2 is the enclosed text.
   */
  private String getCodeFilter(String source) {
    source = EvleTorFilter.getFilterString(source,
        "(\\[quote\\])(.+?)(\\[\\/quote\\])", "<table class=tableCommonStyle "
        + "cellpadding=3 cellspacing=1 border=0 align=center><tr><td class="
        + "quote>$2</td></tr></table><br>"
        ,3);
    source = EvleTorFilter.getFilterString(source,
        "(\\[code\\])(.+?)(\\[\\/code\\])", "<table class=tableCommonStyle "
        + "cellpadding=3 cellspacing=1 border=0 align=center><tr><td class="
        + "quote>$2</td></tr></table><br>"
        ,3);
    return source;    
  }  
  
  /**
   * '[color=red]hi[/color]' gives '<font color="red">hi</font>'. The colour value may contain
   * neither '[' nor a double quote.
   */
  private String getColorFilter(String source) {
    source = EvleTorFilter.getFilterString(source,
        "(\\[color=([^\\[\"]+)\\])(.+?)(\\[\\/color\\])",
        "<font color=\"$2\">$3</font>",4);
    return source;    
  }  
  
  private String getCssFilter(String source) {  
    source = EvleTorFilter
        .getFilterString(source, "(\\[fly\\])(.+?)(\\[\\/fly\\])",
            "<marquee width=90% behavior=alternate scrollamount=3>$2</marquee>",
            3);
    source = EvleTorFilter.getFilterString(source,
        "(\\[move\\])(.+?)(\\[\\/move\\])",
        "<marquee width=90% scrollamount=3>$2</marquee>",
        3);
    return source;    
  }
  
  private String getEmailFilter(String source) {
    source = EvleTorFilter.getFilterString(source,
        "(\\[email\\])([^\\s\"]+\\@[^\\s\"]+?)(\\[\\/email\\])",
        "<a href=\"mailto:$2\">$2</a>",
        3);
    source = EvleTorFilter.getFilterString(source,
        "(\\[email=([^\\[\"]+)\\])(\\S+?)(\\[\\/email\\])",
        "<a href=\"mailto:$2\">$3</a>",4);
    return source;    
  }
  
  private String getFlashFilter(String source) {
    source = EvleTorFilter
        .getFilterString(source, "(\\[swf\\])([^\\s\"]+?)(\\[\\/swf\\])"
            , "<br><a href=\"bbs_displayAttachment.do?path=$2\" target=_blank>"
            + "全屏浏览</a>:<br><OBJECT codeBase=http://download.macromedia.com"
            + "/pub/shockwave/cabs/flash/swflash.cab#version=4,0,2,0 classid="
            + "clsid:D27CDB6E-AE6D-11cf-96B8-444553540000 width=500 height=400>"
            + "<PARAM NAME=movie VALUE=\"$2\"><PARAM NAME=quality VALUE=high>"
            + "<embed src=\"$2\" quality=high pluginspage='http://www.macromedia"
            + ".com/shockwave/download/index.cgi?P1_Prod_Version=ShockwaveFlash' type="
            + "'application/x-shockwave-flash' width=500 height=400>$2</embed>"
            + "</OBJECT>"
            ,3);
    return source;
  }
  
  /**
   * size accepts only a single digit from 1 to 6, so '[size=7]' stays as markup; face may be
   * empty.
   */
  private String getFontFilter(String source) {
    source = EvleTorFilter.getFilterString(source,
        "(\\[size=([1-6])\\])(.+?)(\\[\\/size\\])", "<font size=$2>$3</font>",
        4);
    source = EvleTorFilter.getFilterString(source,
        "(\\[face=([^\\]\"]*)\\])(.+?)(\\[\\/face\\])", "<font face=\"$2\">$3</font>",
        4);
    source = EvleTorFilter.getFilterString(source,
        "(\\[align=([^\\[\"]+)\\])(.+?)(\\[\\/align\\])",
        "<div align=\"$2\">$3</div>",4);
    return source;    
  }  
  
  /**
   * The path may not contain whitespace or quotes; it serves both as the image source and as the
   * path parameter of the attachment link.
   */
  private String getImgFilter(String source) {
    source = EvleTorFilter
        .getFilterString(source,
        "(\\[img\\])([^\\s\"]+?)(\\[\\/img\\])",
        "<a href=\"bbs_displayAttachment.do?path=$2\" target=\"_blank\">"
        + "<img src=\"$2\" border=0 alt=\"Display in a new window\" "
        + "onmousewheel=\"return zoomImg(this)\" onload=\"javascript:if"
        + "(this.width>screen.width-333)this.width=screen.width-333;"
        + "\"></a>"
        ,3);
    return source;    
  }  
  
  private String getObjectFilter(String source) {
    source = EvleTorFilter.getFilterString(source,
        "(\\[qt=([0-5]?[0-9]{0,2}),([0-5]?[0-9]{0,2})\\])(http:\\/\\/[^\\s\"]+?)(\\[\\/qt])",
        "<embed src=\"$4\" width=$2 height=$3 autoplay=true loop=false controller="
        + "true playeveryframe=false cache=false scale=TOFIT bgcolor=#000000 kioskmode"
        + "=false targetcache=false pluginspage=http://www.apple.com/quicktime/>"
        ,5);
    source = EvleTorFilter.getFilterString(source,
        "(\\[mp=([0-5]?[0-9]{0,2}),([0-5]?[0-9]{0,2})\\])((?:http:\\/\\/|mms:\\/"
        + "\\/|mmst:\\/\\/|mmsu:\\/\\/)[^\\s\"'<>]*)(\\[\\/mp])",
        "<object align=middle classid=CLSID:22d6f312-b0f6-11d0-94ab-0080c74c"
        + "7e95 class=OBJECT id=MediaPlayer width=$2 height=$3 ><param name="
        + "ShowStatusBar value=-1><param name=Filename value=$4><embed type=application/x-oleobject "
        + "codebase=http://activex.microsoft.com/activex/controls/mplayer/"
        + "en/nsmp2inf.cab#Version=5,1,52,701 flename=mp src=$4 width=$2 "
        + "height=$3></embed></object><script language=javascript>musicUrl="
        + "'$4';</script>"
        ,5);
    source = EvleTorFilter.getFilterString(source,
        "(\\[rm=([0-5]?[0-9]{0,2}),([0-5]?[0-9]{0,2})\\])((?:http:\\/\\/|rtsp:\\/"
        + "\\/)[^\\s\"'<>]*)(\\[\\/rm])"
        ,"<br><OBJECT classid=clsid:CFCDAA03-8BE4-11cf-B84B-0020AFBBCCFA class="
        + "OBJECT id=RAOCX width=$2 height=$3><PARAM NAME=SRC VALUE=$4><PARAM NAME=CONSOLE "
        + "VALUE=Clip1><PARAM NAME=CONTROLS VALUE=imagewindow><PARAM NAME="
        + "AUTOSTART VALUE=0></OBJECT><br><OBJECT classid=CLSID:CFCDAA03-8BE4-11CF-B84B-"
        + "0020AFBBCCFA width=$2 height=32 id=video2><PARAM NAME=SRC VALUE=$4>"
        + "<PARAM NAME=AUTOSTART VALUE=1><PARAM NAME=CONTROLS VALUE=controlpanel><PARAM NAME="
        + "CONSOLE VALUE=Clip1></OBJECT>"
        ,5);
    return source;    
  }  
  
  /**
   * One to three digits select an image, so '[em=12]' becomes em12.gif; the tag has no closing
   * form.
   */
  private String getSmileFilter(String source) {
    source = EvleTorFilter.getFilterString(source, "(\\[em=([0-9]?[0-9]?[0-9]{1})\\])"
        , "<img src=evletor/emot/em$2.gif border=0>"
        ,3);
    return source;    
  }  
  
  private String getSoundFilter(String source) {
    source = EvleTorFilter.getFilterString(source, "(\\[sound\\])(http:\\/\\/\\S+?)(\\[\\/sound\\])"
           ,"<bgsound src=$2 border=0><img src=evletor/images/mid.gif "
           + "width=16 height=16 alt='BgSound'>"
           ,3);
    return source;    
  }  
  
  private String getTextStyleFilter(String source) {
    source = EvleTorFilter.getFilterString(source, "(\\[b\\])(.+?)(\\[\\/b\\])"
        , "<b>$2</b>",3);
    source = EvleTorFilter.getFilterString(source, "(\\[i\\])(.+?)(\\[\\/i\\])"
        , "<i>$2</i>",3);
    source = EvleTorFilter.getFilterString(source, "(\\[u\\])(.+?)(\\[\\/u\\])"
        , "<u>$2</u>",3);
    source = EvleTorFilter.getFilterString(source, 
        "(\\[center\\])(.+?)(\\[\\/center\\])", "<center>$2</center>",
        3);
    return source;    
  }  
  
  private String getURLFilter(String source) {
    source = EvleTorFilter.getFilterString(source,
        "(\\[url\\])((http:\\/\\/|ftp:\\/\\/|bbs_download|download)[^\\s\"]+?)"
        + "(\\[\\/url\\])"
        , "<a href=\"$2\" target=_blank><span class=topicHref>$2</span></a>"
        ,3);
    source = EvleTorFilter.getFilterString(source,
        "(\\[url\\])([^\\s\"]+?)(\\[\\/url\\])"
        , "<a href=\"http://$2\" target=_blank><span class=topicHref>$2</span></a>"
        ,3);
    // Group 3 here is the scheme alternation, so the link text is $4 rather than $3 as in the next
    // pass.
    source = EvleTorFilter.getFilterString(source,
        "(\\[url=((http:\\/\\/|ftp:\\/\\/|bbs_download|download)[^\\s\"]+[^\\[\"]*)\\])"
        + "(\\S+?)(\\[\\/url\\])",
        "<a href=\"$2\" target=_blank><span class=topicHref>$4</span></a>"
        ,5);
    source = EvleTorFilter.getFilterString(source,
        "(\\[url=([^\\[\"]+)\\])(\\S+?)(\\[\\/url\\])",
        "<a href=\"http://$2\" target=_blank><span class=topicHref>$3</span></a>"
        ,4);
    return source;    
  }  
  
}
