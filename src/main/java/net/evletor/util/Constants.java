/*
 * Gathers the forum application's fixed settings in one holder that cannot be instantiated:
 * feature switches, page sizes, initial container capacities, refresh and expiry intervals, shared
 * objects, stored-attribute keys and product strings. Intervals are milliseconds built as long
 * products, so 2*60*1000L is 120000 (two minutes) and 48*60*60*1000L is 172800000 (two days). The
 * primitive and String values are compile-time constants that the compiler copies into every class
 * reading them, so changing one means rebuilding those classes too. PROCESSORNUMBER, MESSAGE,
 * RANDOM, blankList and BASE64 are instead created once when the class is first initialized, and
 * all readers share those objects.
 */
package net.evletor.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.codec.binary.Base64;
import org.apache.struts.util.MessageResources;

/**
 * <p>
 * Title:应用参数
 * </p>
 */
public final class Constants {
  
  /**
   * Private and empty so the class cannot be instantiated from outside; with the final modifier on
   * the class, Constants stays a plain namespace of static members.
   */
  private Constants(){}
  
  /*
   * JDK版本
   */
  public static final short JDKVERSION = 14;  
  
  /*
   * 数据库类型
   */
  public static final short DBMODE = 1;
  
  /**
   * Oracle版本
   */  
  public static final short ORACLEVERSION = 10;
  
  /*
   * 是否使用us8859-1转码，中国用户请设置为本常量为0 如果是英文系统请设置为本常量为1
   */
  public static final short SERVERNAME = 0;
  
  /*
   * 加密位数 8:8位，16:16位，32:32位
   */
  public static final short MD5BITS = 8;
  
  /*
   * 是否启用申请管理员功能 如果启用则值为true,反之为false
   */
  public static final boolean APPLYENABLED = false;
 
  /*
   * 是否启用隐身功能 如果启用则值为true,反之为false
   */
  public static final boolean HIDDENENABLED = false;     
  
  /*
   * 是否将用户添加到玩家列表中 如果添加则值为true,反之为false
   */
  public static final boolean ADDTOPLAYERLISTENABLED = true;  
  
  /*
   * 服务器CPU数目
   */
  public static final int PROCESSORNUMBER = Runtime.getRuntime().availableProcessors();  
  
  /*
   * Lucene 版本号
   */
  public static final byte LUCENEVERSION = 19;
  
  /*
    用于定时搜索更新IndexSearcher。此处设置两分钟
   */
  public static final long SEARCHERREFRESHINTERVAL = 2*60*1000L;
  
  /*
   * 是否商业源码
   */
  public static final boolean ISCOMMERCIALVERSION = false;
  
  /*
   * 是否启用内容审查功能
   */
  public static final boolean BANWORDENABLED=false; 
  
  /*
   * t3协议URL
   */  
  public static final String WEBLOGICURL="t3://127.0.0.1:80";
  
  /*
   * SESSION初始容器大小
   */  
  public static final int INITBROWSERSIZE=50;
  
  /*
   * 数据库连接池初始容器大小
   */  
  public static final int INITDBCONNECTSIZE =100;
  
  /*
   * 公告初始容器大小
   */
  public static final int INITANNOUNCEMENTSIZE = 20;
  
  /*
   * 简易公告初始容器大小
   */
  public static final int INITBULLETINSIZE = 20;
  
  /*
   * 初始访问次数
   */
  public static final int INITVISITTIMES = 50;
  
  /*
   * 论坛列表分页数
   */
  public static final int FORUMLISTNUMBERPERPAGE = 25;
  
  /*
   * Home page 最大生日用户数量
   */
  public static final int MAXBIRTHDAYUSERNUMBER = 30;  
  
  /*
   * 好友列表最大好友数
   */
  public static final int MAXFRIENDNUMBER = 30;      
    
  /*
   * 最大份额生成数
   */
  public static final int MAXGENERATORID = 999999999;
 
  /*
   * 首页最后更新话题最大字符数
   */
  public static final int MAXLASTTITLELENGTH = 20;
  
  /*
   * 版块话题列表标题最大字符数
   */
  public static final int MAXLISTTITLELENGTH = 26;
  
  /*
   * 在线用户刷新间隔
   */
  public static final long ONLINEUSERREFRESHINTERVAL = 2*60*1000L;
  
  /*
   * 简易公告刷新间隔
   */
  public static final long BULLETINEFRESHINTERVAL = 10*60*1000L;
  
  /*
   * 简易公告锁定间隔
   */
  public static final long BULLETINLOCKINTERVAL = 60*60*1000L;
  
  /*
   * 简易公告过期间隔
   */
  public static final long BULLETINEXPIREDINTERVAL = 48*60*60*1000L;  
  
  /*
   * 邮件是否支持HTML 如果支持则值为1,反之，则为0
   */
  public static final short EMAILSUPPORTHTML = 1;  
  
  /*
   * 主题列表中，对主题回复的内容截取字符数 如果大于本参数将使用省略号...进行截取
   */
  public static final short REPLYCONTENTLENGTH = 50;

  /*
   * 新话题设置
   */
  public static final long NEWPOSTINTERVAL = 7*24*60*60*1000L;
  
  /*
   * 检查服务状态间隔时间
   */
  public static final long CHKTIMESTATUSINTERVAL = 10*60*1000L;

  /*
   * 首页统计信息刷新时间
   */
  public static final long HOMEPAGESTATINTERVAL = 24*60*60*1000L;  

  /*
   * 是否显示游客在线 值为true时显示，反之不显示
   */
  public static final boolean VIEWONLINEGUEST = true;

  /*
   * 在线列表分页数
   */
  public static final int ONLINENUMBERPERPAGE = 30;

  /*
   * 管理列表分页数
   */
  public static final int ADMINNUMBERPERPAGE = 20;
  /*
   * 搜索分页数
   */
  public static final int SEARCHNUMBERPERPAGE = 20;

  /*
   * 管理用户分页数
   */
  public static final int MANAGERUSERNUMBERPERPAGE = 80;

  /*
   * 用户审定分页数
   */
  public static final int GROUPUSERNUMBERPERPAGE = 30;
  
  /*
   * 上传附件分页
   */
  public static final int FILENUMBERPERPAGE = 20;
  
  /*
   * 好友好友列表分页
   */
  public static final int BOOKNUMBERPERPAGE = 20;
  
  /*
   * 管理后台日志分页
   */
  public static final int LOGNUMBERPERPAGE = 20;
  
  /*
   * 消息盒子分页
   */
  public static final int MSGNUMBERPERPAGE = 20;    

  /*
   * 未回复主题数目
   */
  public static final int NOREPLYNUMBER = 80;

  /*
   * 启用守护进程则为true,反之为false
   */
  public static final boolean DAEMONENABLED = true;  

  /*
   * MESSAGE对象, 地址指向国际化资源文件
   */
  public static final MessageResources MESSAGE = MessageResources
      .getMessageResources("resources.application");
  
  /*
   * 随机数生成器
   */
  public static final Random RANDOM = new Random();

  /*
   * 空表
   */
  public static final List blankList = new ArrayList(1);
  
  /*
   * Base64实例
   */
  public static final Base64 BASE64 = new Base64();

  /*
   * session 里各个单元内影射的对象
   */
  public static final String AD_KEY = "adBean";
  /**
   * Code that stores an attribute and code that reads it must use the same constant. Every value
   * in this block is distinct, so no two keys overwrite each other's entry. Most end in Bean, but
   * a few short ones such as pageUtils, rand, token and skin do not.
   */
  public static final String ADMINLIST_KEY = "adminListBean";
  public static final String ALLIANCE_KEY = "allianceBean";
  public static final String ALLIANCELIST_KEY = "allianceListBean";
  public static final String ANNOUNCEMENT_KEY = "announcementBean";
  public static final String ANNOUNCEMENTLIST_KEY = "announcementListBean";
  public static final String BULLETIN_KEY = "bulletinBean";
  public static final String BULLETINLIST_KEY = "bulletinListBean";
  public static final String CATALOGLIST_KEY = "catalogListBean";
  public static final String CATALOG_KEY = "catalogBean";
  /**
   * These three are the only keys here that share one leading prefix instead of ending in Bean.
   * Renaming any of them changes the stored name, so a value saved under the old name is no longer
   * found.
   */
  public static final String COOKIEUSERNAME_KEY = "evletorUserName";
  public static final String COOKIEPASSWORD_KEY = "evletorPassword";
  public static final String COOKIEUSERID_KEY = "evletorUserID";
  public static final String EMAIL_KEY = "emailBean";
  public static final String EMAILTEMPLATE_KEY = "emailTemplateBean";
  public static final String ENCOURAGE_KEY = "encourageBean";
  public static final String FORUMCHECKPASSNAV_KEY = "forumCheckPassNavBean";
  public static final String FORUMID_KEY = "forumIDBean";
  public static final String FORUM_KEY = "forumBean";
  public static final String FORUMLIST_KEY = "forumListBean";
  public static final String FORUMNAV_KEY = "forumNavBean";
  public static final String FRAME_KEY = "frameBean";
  public static final String FRIEND_KEY = "friendBean";
  public static final String GLOBALS_KEY = "globalsBean";
  public static final String GRADE_KEY = "gradeBean";
  public static final String GRADELIST_KEY = "gradeListBean";
  public static final String GROUP_KEY = "groupBean";
  public static final String GROUPLIST_KEY = "groupListBean";
  public static final String HOMEPAGESTAT_KEY = "homePageStatBean";
  public static final String ICON_KEY = "iconBean";
  public static final String INBOX_KEY = "inboxBean";
  public static final String INBOXLIST_KEY = "inboxListBean";
  public static final String LASTSTATUS_KEY = "lastStatusBean";
  public static final String MSGDELPOST_KEY = "msgDelPostBean";
  public static final String MSGMOVEPOST_KEY = "msgMovePostBean";
  public static final String MSGNEWREGISTER_KEY = "msgNewRegisterBean";
  public static final String ONLINE_KEY = "onlineBean";
  public static final String OTHERS_KEY = "othersBean";
  public static final String OUTBOXLIST_KEY = "outboxListBean";
  /**
   * The stored name is exactly this text, unlike its Bean-suffixed neighbours, so lookups must go
   * through the constant rather than a name inferred from the pattern.
   */
  public static final String PAGEUTILS_KEY = "pageUtils";
  public static final String PUBLICSTYLE_KEY = "publicStyleBean";
  public static final String RANDOMVALUE_KEY = "rand";
  public static final String TOKEN_KEY = "token";
  public static final String REPLY_KEY = "replyBean";
  public static final String RESERVELIST_KEY = "reserveListBean";
  public static final String RUNTIME_KEY = "runTimeBean";
  public static final String SKIN_KEY = "skin";
  public static final String STYLE_KEY = "styleBean";
  public static final String STYLEID_KEY = "styleIDBean";
  public static final String STATUS_KEY = "statusBean";
  public static final String TOPIC_KEY = "topicBean";
  public static final String TOPICLIST_KEY = "topicListBean";
  public static final String UPLOADLIST_KEY = "uploadListBean";
  public static final String USER_KEY = "userBean";
  public static final String USERARRAY_KEY = "userArrayBean";
  public static final String USERDATA_KEY = "userDataBean";
  public static final String USERLIST_KEY = "userListBean";
  public static final String USERNEWAGREEMENT_KEY = "userNewAgreementBean";
  public static final String VOTELIST_KEY = "voteListBean";
  public static final String WEAPON_KEY = "weaponBean";

  /**
   * Ends with an open query parameter, so the string only forms a complete address once a value is
   * appended after it.
   */
  public static final String QQLINK = "http://search.tencent.com/cgi-bin/friend/user_show_info?ln=";
  public static final String PROGRAMMER = "developer";
  public static final String PROGRAMEMAIL = "developer@mail.example";
  public static final String SUPPORT = "http://www.forum.example";
  public static final String VERSION = "ver 6.4.stable";
  /**
   * Contains non-ASCII characters, so it only reads correctly when the source file is compiled
   * with a matching character encoding.
   */
  public static final String TITLE = "EvleTor『凌云论坛』";
  /**
   * A digit string kept as a String rather than a number, so its exact digits are preserved and it
   * can be joined to other text without conversion.
   */
  public static final String QQ = "10000000";
  
}
