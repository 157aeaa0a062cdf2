/*
 * Builds the online-user list page. It makes sure a user session exists, counts online users for
 * the whole board or for one forum, fetches one page of them, and writes each entry into a script
 * call string. The "action" parameter decides what is emitted: "0" skips the list and uses an
 * empty PageUtils, "3" leaves out the reshow script, and any other value produces both. The
 * viewer's user mode decides how much of each listed IP is shown. The results go into request
 * attributes that the "success" view reads.
 */
package net.evletor.user.action;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.icon.bean.IIcon;
import net.evletor.icon.proxy.IconProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.style.bean.IStyle;
import net.evletor.style.proxy.StyleProxy;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

/**
 * 当前在线用户处理Action
 */
public class OnlineAction extends BaseAction {
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {

    ActionMessages errors = new ActionMessages();

    int forumID = ParameterUtils.getInt(request, "forumID");
    int pages = ParameterUtils.getInt(request, "pages");
    int count = 0;
    String action = ParameterUtils.getString(request, "action");

    StringBuffer sb = new StringBuffer();
    UserSession userSession = getUserSession(request);
    // With no session, a cookie login is tried through BaseAction.userLogin. Any error sends the
    // request to "errorPage"; otherwise the session it created is read again, so userSession is
    // non-null after this block.
    if (userSession == null) {
      //检测用户是否有Cookie
      errors = super.userLogin(request,response);
      if (!errors.isEmpty()) {
        return mapping.findForward("errorPage");
      } else {
        userSession = getUserSession(request);
      }
    }

    IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
    IIcon icon = IconProxy.getIcon();
    IStyle style = StyleProxy.getStyle(userSession.getStyleID());

    // Every action except "3" starts the output with a call to reshow for the current forum.
    if (!action.equals("3")) {
      sb.append("<script>reshow(nowForumID);</script>");
    }

    PageUtils pageUtils=null;
    if (!action.equals("0")) {
      short userMode = userSession.getUserMode();

      OnlineUserCache onlineUserCache = UserProxy.getOnlineUserCache();
      // forumID 0 means the whole board. For a single forum the count adds logged-in users and
      // guests, which together make up the list that getOnlineUserList pages over.
      if (forumID == 0)
        count = onlineUserCache.getTotalOnlineCount();
      else {
        count = onlineUserCache.getOnlineUserCount(forumID) +
            onlineUserCache.getOnlineGuestCount(forumID);
      }

      // Pages hold 30 entries. getFrom is one-based, so it is lowered by one to give the
      // zero-based start of the range passed to the cache.
      pageUtils = new PageUtils(count, pages, 30);
      pageUtils.setForumID(forumID);

      // 从配置文件中读取提示用户被隐藏的字符串信息
      String keepSecret = Constants.MESSAGE.getMessage(request.getLocale(),
          "common.evletor.keepsecret"); //"保密"
      String pvtIP = publicStyle.getPvtIP();

      // 以下将在线的全部用户信息按照一定格式写到onlineUserBuffer中
      StringBuffer onlineUserBuffer = new StringBuffer();
      List onlineUserList = (forumID == 0) ? onlineUserCache.
          getTotalOnlineUserList(pageUtils.getFrom() - 1, pageUtils.getTo()) :
          onlineUserCache.
          getOnlineUserList(forumID, pageUtils.getFrom() - 1, pageUtils.getTo());

      String onlineUserIP, onlineUserLoginTime, onlineUserLastActiveTime;
      IOnlineUser onlineUser;
      int m = onlineUserList.size();
      for (int i = 0; i < m; i++) {
        onlineUser = (IOnlineUser) onlineUserList.get(i);
        onlineUserIP = onlineUser.getUserIP();
        onlineUserLoginTime = DateUtils.getLong2MediumString(onlineUser.
            getLoginTime());
        onlineUserLastActiveTime = DateUtils.getLong2MediumString(onlineUser.
            getLastActiveTime());

        if (userMode <= 5) { //该级别的用户只能看到部分IP或"保密"
          if (pvtIP.equals("1") && userMode != 0 &&
              !onlineUserIP.equals("") && (onlineUserIP.indexOf(".", 4) > 0)) {
            onlineUserIP = onlineUserIP.substring(0,
                onlineUserIP.indexOf(".", 4));
          }
          else {
            onlineUserIP = keepSecret;
          }
        }

        // Each record has eleven fields separated by "&%^$" and ends with "!*&%". The client-side
        // showonlist splits on these markers, so the field order must match it. Free-text fields
        // go through escapeScriptString, the name is also added URL-encoded, and the formatted
        // times are appended unescaped.
        onlineUserBuffer.append(new StringBuffer(String.valueOf(onlineUser.
            getAuthorID())).append("&%^$").
                                append(escapeScriptString(String.valueOf(onlineUser.getUserName()))).
                                append("&%^$").
                                append(StringUtils.urlEncode(onlineUser.getUserName())).
                                append("&%^$").
                                append(onlineUser.getUserMode()).
                                append("&%^$").
                                append(onlineUser.getHidden()).
                                append("&%^$").
                                append(escapeScriptString(String.valueOf(onlineUser.getPosition()))).
                                append("&%^$").
                                append(onlineUserLoginTime).
                                append("&%^$").
                                append(onlineUserLastActiveTime).
                                append("&%^$").
                                append(escapeScriptString(String.valueOf(onlineUser.getUserOS()))).
                                append("&%^$").
                                append(escapeScriptString(String.valueOf(onlineUser.getUserBrowser()))).
                                append("&%^$").
                                append(escapeScriptString(String.valueOf(onlineUserIP))).
                                append("!*&%").
                                toString());
      }
      String onlineUserStr = onlineUserBuffer.toString();
      // The showonlist call is written only when at least one record was built.
      if (!onlineUserStr.equals(""))
        sb.append(new StringBuffer(
            "<script language=JavaScript>showonlist('").append(
            onlineUserStr).append("');</script>").toString());

      onlineUserBuffer = null;
    } else {
      pageUtils = new PageUtils();
      pageUtils.setForumID(forumID);
    }

    // onlineBean holds the script markup. It is empty when action is "3" and no record was built.
    RequestUtils.setAttribute(request, "onlineBean", sb.toString());
    RequestUtils.setAttribute(request, "styleBean", style);
    RequestUtils.setAttribute(request, "iconBean", icon);
    RequestUtils.setAttribute(request, "pageUtils", pageUtils);

    sb = null;

    return mapping.findForward("success");
  }

  // 将文本转换为可放入JavaScript单引号字符串中的形式
  private static String escapeScriptString(String value) {
    StringBuffer out = new StringBuffer(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' ||
          c == '>' || c == '&' || c == 0x2028 || c == 0x2029) {
        String hex = Integer.toHexString(c);
        out.append("\\u");
        for (int j = hex.length(); j < 4; j++) {
          out.append('0');
        }
        out.append(hex);
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }

}
