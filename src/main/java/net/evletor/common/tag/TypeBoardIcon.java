/*
 * Renders an icon legend box when the JSP tag closes and chooses its content by the forumID
 * attribute. A forumID of 0 produces a legend of forum types: a row of six highlighted labels,
 * each with a tooltip, over a row of six images whose file names come from the icon bean returned
 * by IconProxy. Any other forumID produces a legend of topic states with fixed image paths. Labels
 * come from Constants.MESSAGE in the request locale. The block is built in one StringBuffer and
 * written with a single println, and write errors are logged rather than thrown.
 */
package net.evletor.common.tag;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.icon.bean.IIcon;
import net.evletor.icon.proxy.IconProxy;
import net.evletor.util.Constants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 自定义JSP标签
 * <p>
 * 名称：TypeBoardIcon
 * </p>
 * <p>
 * Description: 显示版面图标
 * </p>
 */
public class TypeBoardIcon extends TagSupport
{
    /**
     * Shared by all instances; records write failures from doEndTag.
     */
    private static Log log = LogFactory.getLog(net.evletor.common.tag.TypeBoardIcon.class);

    /**
     * Set from the tag attribute through setForumID; 0 selects the forum-type legend, and every
     * other value, negative ones included, selects the topic legend.
     */
    private int forumID;

    public int getForumID()
    {
        return forumID;
    }

    public void setForumID(int forumID)
    {
        this.forumID = forumID;
    }

    /**
     * 开始标签
     * 
     * @return int
     */
    public int doStartTag() throws JspException
    {
        // The body is skipped; the legend is written from doEndTag.
        return SKIP_BODY;
    }

    /**
     * 结束标签
     * 
     * @return int
     */
    public int doEndTag() throws JspException
    {
        try
        {
            HttpServletRequest request = (HttpServletRequest) super.pageContext
                    .getRequest();
            // The locale is read once here; the calls below that use request.getLocale() directly
            // ask the same request again.
            Locale locale = request.getLocale();
            StringBuffer strBuff = new StringBuffer();
            // Three tables nest here: this outer frame, an inner table holding the header and body
            // rows, and a legend table opened inside the body cell. The closing tags after the
            // branch must stay in reverse order.
            strBuff
                    .append("<table class=tableCommonStyle cellspacing=0 cellpadding=0 border=0 align=center>");
            strBuff.append("<tr>");
            strBuff.append("<td>");
            strBuff.append("<table cellspacing=1 cellpadding=3 width=100%>");
            strBuff.append("<tr>");
            // The header row holds an arrow marker and the localized legend title in bold.
            strBuff.append("<td class=catStyle><b> => ");
            strBuff.append(Constants.MESSAGE.getMessage(request.getLocale(),
                    "tag.typeboardicon.forumicon"));
            strBuff.append("</b></td>");
            strBuff.append("</tr>");
            strBuff.append("<tr>");
            strBuff.append("<td class=forumColorTwo>");
            // The legend table opened here receives its rows from whichever branch runs and is
            // closed right after the branch.
            strBuff.append("<table cellspacing=4 cellpadding=0 width=92% align=center>");
            if (forumID == 0)
            {
                // The bean is fetched only for the forum-type legend, since the topic legend uses
                // fixed image paths; IconProxy.getIcon must return a bean here because its getters
                // are called directly.
                IIcon icon = IconProxy.getIcon();
                strBuff.append("<tr>");
                // Each label cell puts a comment message in a single-quoted TITLE attribute as a
                // tooltip over the visible forum-type name; the six cells line up by position with
                // the image cells of the next row.
                strBuff.append("<td><span class=highLight TITLE='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.normalforum.comment"));
                strBuff.append("'>");
                strBuff.append(Constants.MESSAGE.getMessage(request.getLocale(),
                        "common.evletor.normalforum"));
                strBuff.append("</span></td>");
                strBuff.append("<td><span class=highLight TITLE='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.openforum.comment"));
                strBuff.append("'>");
                strBuff.append(Constants.MESSAGE.getMessage(request.getLocale(),
                        "common.evletor.openforum"));
                strBuff.append("</span></td>");
                strBuff.append("<td><span class=highLight TITLE='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.commentforum.comment"));
                strBuff.append("'>");
                strBuff.append(Constants.MESSAGE.getMessage(request.getLocale(),
                        "common.evletor.commentforum"));
                strBuff.append("</span></td>");
                strBuff.append("<td><span class=highLight TITLE='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.secretforum.comment"));
                strBuff.append("'>");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "common.evletor.secretforum"));
                strBuff.append("</span></td>");
                strBuff.append("<td><span class=highLight TITLE='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.authforum.comment"));
                strBuff.append("'>");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "common.evletor.authforum"));
                strBuff.append("</span></td>");
                strBuff.append("<td><span class=highLight TITLE='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.specialforum.comment"));
                strBuff.append("'>");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "common.evletor.specialforum"));
                strBuff.append("</span></td>");
                strBuff.append("</tr>");
                // In the second row, five cells pair an image from the icon bean with the generic
                // icon caption, and the sixth pairs a different image getter with the read-only
                // caption, keeping the column order of the labels above.
                strBuff.append("<tr>");
                strBuff.append("<td><img src=evletor/images/");
                // Only the file name comes from the bean; the directory prefix and the fixed 13 by
                // 16 size are written here.
                strBuff.append(icon.getZg_NoNew());
                strBuff.append(" width=13 height=16> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.icon"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/");
                strBuff.append(icon.getKf_NoNew());
                strBuff.append(" width=13 height=16> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.icon"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/");
                strBuff.append(icon.getPl_NoNew());
                strBuff.append(" width=13 height=16> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.icon"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/");
                strBuff.append(icon.getBm_NoNew());
                strBuff.append(" width=13 height=16> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.icon"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/");
                strBuff.append(icon.getRz_NoNew());
                strBuff.append(" width=13 height=16> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.icon"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/");
                strBuff.append(icon.getJh_Pic());
                strBuff.append(" width=13 height=16> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "common.evletor.readonlyforum"));
                strBuff.append("</td>");
                strBuff.append("</tr>");
            }
            else
            {
                // The topic legend has four label columns whose width percentages add up to
                // 20+21+22+21 = 84, with the rest left to the table.
                strBuff.append("<tr>");
                strBuff.append("<td width=20%><span class=highLight>");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.normaltopic"));
                strBuff.append("</span></td>");
                strBuff.append("<td width=21%><span class=highLight>");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.hottopic"));
                strBuff.append("</span></td>");
                strBuff.append("<td width=22%><span class=highLight>");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.locktopic"));
                strBuff.append("</span></td>");
                strBuff.append("<td width=21%><span class=highLight>");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.specialtopic"));
                strBuff.append("</span></td>");
                strBuff.append("</tr>");
                // In the second row, each label column gets one icon; the last cell groups three
                // pin images, each with a localized alt text, under one caption.
                strBuff.append("<tr>");
                strBuff.append("<td><img src=evletor/images/topicnew0.gif width=14> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.icon"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/topichot0.gif width=14> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.icon"));
                strBuff.append("</td>");
                // The locked column shows its icon with the closed-topic caption rather than the
                // generic icon caption.
                strBuff.append("<td><img src=evletor/images/topiclocked0.gif width=14> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.closedtopic"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/lockalltop.gif width=15 alt='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "jsp.search.forum.all"));
                strBuff.append("'><img src=evletor/images/lockcattop.gif width=15 alt='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "jsp.postings.locktop.catalog"));
                strBuff.append("'><img src=evletor/images/locktop.gif width=15 alt='");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "jsp.postings.locktop.onlyself"));
                strBuff.append("'> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.locktoptopic"));
                strBuff.append("</td>");
                strBuff.append("</tr>");
                // In the third row, the first two columns stay empty with &nbsp; so the two poll
                // icons line up under the locked and special columns.
                strBuff.append("<tr>");
                strBuff.append("<td>&nbsp;</td>");
                strBuff.append("<td>&nbsp;</td>");
                strBuff.append("<td><img src=evletor/images/closedb1.gif width=13> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.closedpoll"));
                strBuff.append("</td>");
                strBuff.append("<td><img src=evletor/images/closedb.gif width=13> ");
                strBuff.append(Constants.MESSAGE.getMessage(locale,
                        "tag.typeboardicon.pollstyletopic"));
                strBuff.append("</td>");
                strBuff.append("</tr>");
            }
            // These tags close the legend table, the body cell and row, the inner table, and the
            // outer frame's cell, row and table, mirroring the opening order.
            strBuff.append("</table>");
            strBuff.append("</td>");
            strBuff.append("</tr>");
            strBuff.append("</table>");
            strBuff.append("</td>");
            strBuff.append("</tr>");
            strBuff.append("</table>");
            // Nothing reaches the page until the whole block is built; the one println then writes
            // it in a single call.
            JspWriter out = super.pageContext.getOut();
            out.println(strBuff);
            strBuff = null;
        }
        catch (IOException ioex)
        {
            // An IOException from the writer is logged with its text and not rethrown; EVAL_PAGE
            // below lets the rest of the page render.
            log
                    .error(new StringBuffer(
                            "Error occurs when do method int doEndTag() in TypeBoardIcon.class:\n")
                            .append(ioex.toString()).toString());
        }
        return EVAL_PAGE;
    }
}
