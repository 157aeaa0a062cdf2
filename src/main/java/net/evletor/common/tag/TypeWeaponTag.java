/*
 * Renders, when the tag ends, up to four voting links for one forum post: two praise slots and two
 * criticize slots. doStartTag skips the body, so all output comes from doEndTag. doEndTag reads
 * postID and forumID from the request, takes each slot's title, picture and number from the
 * OthersCache singleton and the current counts from the post's IWeapon, then writes the joined
 * HTML to the page writer. A slot whose configured title is empty is left out. An IOException from
 * writing is logged and the page still continues.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.common.cache.OthersCache;
import net.evletor.util.Constants;
import net.evletor.util.ParameterUtils;
import net.evletor.weapon.bean.IWeapon;
import net.evletor.weapon.proxy.WeaponProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * Description: 类型 Type 武器 Weapon 标签 Tag
 * </p>
 */

public class TypeWeaponTag extends TagSupport {

  private final static Log log = LogFactory.getLog(TypeWeaponTag.class);

  /**
   * 处理标头
   */
  public int doStartTag() throws JspException {
    // The tag has no body to evaluate; everything is produced in doEndTag.
    return SKIP_BODY;
  }

  /**
   * 处理返回
   */
  public int doEndTag() throws JspException {
    try {

      // 获得请求对象
      HttpServletRequest request = (HttpServletRequest) pageContext
          .getRequest();

      // 取得本地对象
      Locale locale = request.getLocale();

      // 创建字符串缓冲区对象
      StringBuffer outValue = new StringBuffer();

      // 获得帖子和论坛ID号
      int postID = ParameterUtils.getInt(request, "postID");

      int forumID = ParameterUtils.getInt(request, "forumID");

      OthersCache othersCache = OthersCache.getInstance();

      // The counts are looked up by postID once per render, while the titles, pictures and numbers
      // for the links come from the shared cache.
      IWeapon weapon = WeaponProxy.getWeapon(postID);

      // 生成赞


      if (othersCache.getPraiseTitle1().length() > 0) {

        // Each slot links to bbs_weapon.do with the same forum and post plus a fixed weaponID:
        // praise slots send 1 and 2 and criticize slots send 3 and 4, so that value alone tells
        // the action which slot was clicked.
        outValue.append("<a href='bbs_weapon.do?forumID=");
        outValue.append(forumID);
        outValue.append("&postID=");
        outValue.append(postID);
        outValue.append("&weaponID=");
        outValue.append("1");
        outValue.append("' title='");
        // The tooltip comes from the "jsp.post.weapon.comment" message filled with the slot title
        // and its number as text, so a praise number of 5 is passed as "5".
        outValue.append(Constants.MESSAGE.getMessage(locale,"jsp.post.weapon.comment",othersCache.getPraiseTitle1(),String.valueOf(othersCache.getPraiseNum1())));
        outValue.append("'>");
        outValue.append("<img src='");
        outValue.append(othersCache.getPraisePic1());
        outValue.append("' border=0 align=absmiddle>");
        outValue.append(othersCache.getPraiseTitle1());
        outValue.append("</a>(");
        // The post's current count for this slot follows the link in parentheses, so a count of 3
        // shows as "(3)" with two non-breaking spaces after it.
        outValue.append(weapon.getPraiseCount1());
        outValue.append(")&nbsp;&nbsp;");

      }

      // The second praise slot repeats the layout using the *2 getters and weaponID 2.
      if (othersCache.getPraiseTitle2().length() > 0) {

        outValue.append("<a href='bbs_weapon.do?forumID=");
        outValue.append(forumID);
        outValue.append("&postID=");
        outValue.append(postID);
        outValue.append("&weaponID=");
        outValue.append("2");
        outValue.append("' title='");
        outValue.append(Constants.MESSAGE.getMessage(locale,"jsp.post.weapon.comment",othersCache.getPraiseTitle2(),String.valueOf(othersCache.getPraiseNum2())));
        outValue.append("'>");
        outValue.append("<img src='");
        outValue.append(othersCache.getPraisePic2());
        outValue.append("' border=0 align=absmiddle>");
        outValue.append(othersCache.getPraiseTitle2());
        outValue.append("</a>(");
        outValue.append(weapon.getPraiseCount2());
        outValue.append(")&nbsp;&nbsp;");
      }

      // 生成踩

      if (othersCache.getCriticizeTitle1().length() > 0) {
        // The criticize slots repeat the same layout with their own getters and weaponIDs 3 and 4.
        outValue.append("<a href='bbs_weapon.do?forumID=");
        outValue.append(forumID);
        outValue.append("&postID=");
        outValue.append(postID);
        outValue.append("&weaponID=");
        outValue.append("3");
        outValue.append("' title='");
        outValue.append(Constants.MESSAGE.getMessage(locale,"jsp.post.weapon.comment",othersCache.getCriticizeTitle1(),String.valueOf(othersCache.getCriticizeNum1())));
        outValue.append("'>");
        outValue.append("<img src='");
        outValue.append(othersCache.getCriticizePic1());
        outValue.append("' border=0 align=absmiddle>");
        outValue.append(othersCache.getCriticizeTitle1());
        outValue.append("</a>(");
        outValue.append(weapon.getCriticizeCount1());
        outValue.append(")&nbsp;&nbsp;");
      }


      if (othersCache.getCriticizeTitle2().length() > 0) {
        outValue.append("<a href='bbs_weapon.do?forumID=");
        outValue.append(forumID);
        outValue.append("&postID=");
        outValue.append(postID);
        outValue.append("&weaponID=");
        outValue.append("4");
        outValue.append("' title='");
        outValue.append(Constants.MESSAGE.getMessage(locale,"jsp.post.weapon.comment",othersCache.getCriticizeTitle2(),String.valueOf(othersCache.getCriticizeNum2())));
        outValue.append("'>");
        outValue.append("<img src='");
        outValue.append(othersCache.getCriticizePic2());
        outValue.append("' border=0 align=absmiddle>");
        outValue.append(othersCache.getCriticizeTitle2());
        outValue.append("</a>(");
        outValue.append(weapon.getCriticizeCount2());
        outValue.append(")&nbsp;&nbsp;");
      }

      // 输出结果
      JspWriter out = pageContext.getOut();
      // println prints the buffer's text and ends the line; if nothing was appended, only a line
      // break is written.
      out.println(outValue);

      // 手工对生成的变量给空值
      outValue = null;

    } catch (IOException ioex) {

      // The failure is logged but not rethrown, so the method still returns EVAL_PAGE.
      log.error("Error occurs when do method int doEndTag() in TypeWeaponTag.class:\n" + ioex.toString());
    }
    // EVAL_PAGE lets the rest of the JSP page render after this tag.
    return EVAL_PAGE;
  }

}
