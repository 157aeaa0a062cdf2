/*
 * Builds the HTML for one page of a forum topic in a buffer and writes it to the JSP output when
 * the tag closes. doEndTag reads request parameters, the topic, forum, status, style and
 * public-style beans from the request and the user session, then works out paging and the viewer's
 * admin rights. With skin 1 it shows one post in full above a compact list of the topic and its
 * replies; otherwise it renders one post table per reply through processTable. processTable calls
 * processTableLeft, processTableRightTop, processPoll and processTableMiddle to fill in each post,
 * and these read three fields that doEndTag sets first. The footer adds page links, an admin bar
 * and an optional new-message popup, and any exception is logged while the rest of the page still
 * renders.
 */
package net.evletor.common.tag;

import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import net.evletor.admin.business.Validate;
import net.evletor.forum.bean.IForum;
import net.evletor.grade.bean.IGrade;
import net.evletor.grade.proxy.GradeProxy;
import net.evletor.post.bean.ITopic;
import net.evletor.post.dao.jdbc.TopicDAO;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.bean.IStatus;
import net.evletor.status.cache.StatusCache;
import net.evletor.style.bean.IStyle;
import net.evletor.upload.bean.IUpload;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.ITopicUser;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.data.TopicUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.FilterUtils;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;
import net.evletor.vote.bean.IVote;
import net.evletor.vote.proxy.VoteProxy;

import org.apache.commons.codec.EncoderException;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JSP tag with no body that writes a topic page. Its three fields hold per-request display
 * settings, so an instance serves one request at a time.
 */
public class TypeTopicListTag extends TagSupport
{
    /**
     * Used only by the catch block in doEndTag.
     */
    private static Log log = LogFactory.getLog(TypeTopicListTag.class);

    /**
     * The forum bean's code flag, set at the start of doEndTag. When it equals "1",
     * processTableMiddle runs the default filter over post content and signatures.
     */
    private String lyCodeStat;

    /**
     * Read from the status bean in doEndTag. It turns on SmileFilter for post content only;
     * signatures never go through SmileFilter.
     */
    private boolean emotIconEnabled;

    /**
     * Set from the style bean in doEndTag and used as the color of the rule that closes each
     * post's link bar in processTableRightTop.
     */
    private String tableBorderColor;

    /**
     * <p>
     * 该类的构造函数
     * </p>
     *
     */
    public TypeTopicListTag()
    {
    }

	/**
	 * Returns SKIP_BODY, so any body inside the tag is never evaluated; all output is produced in
	 * doEndTag.
	 */
	public int doStartTag() throws JspException
	{
		return TagSupport.SKIP_BODY;
	}

	/**
	 * Builds the whole page fragment in one StringBuffer and writes it with a single println, so
	 * nothing is written if a step throws part way. It reads the page from the request: the
	 * optional "last" value of replyNum, the skin (falling back to the session skin), readFlag and
	 * the admin checks. Then it picks the tree layout or the flat layout, appends the footer and
	 * the popup, and returns EVAL_PAGE in every case.
	 */
	public int doEndTag() throws JspException
	{
        String byteName;
        IPublicStyle publicStyle = null;

        try
        {
	        HttpServletRequest request = (HttpServletRequest)super.pageContext.getRequest();
	        Locale locale = request.getLocale();
	        StringBuffer sb = new StringBuffer();
	        int i, m;
	        // postID names the topic, replyID a reply chosen in the tree layout, and skin the
	        // layout. A skin of 0 is later replaced by the session user's skin.
	        int postID = ParameterUtils.getInt(request, "postID");
	        int replyID = ParameterUtils.getInt(request, "replyID");
	        int forumID = ParameterUtils.getInt(request, "forumID");
	        int skin = ParameterUtils.getInt(request, "skin");
	        int readFlag = ParameterUtils.getInt(request, "readFlag");
	        int maxLength;
	        String replyNum = ParameterUtils.getString(request, "replyNum");

	        // Any readFlag other than 2 or 3 becomes 0, so the branches below see only 0, 2 or 3.
	        // For example, readFlag=1 is treated as 0 and gives the normal reply list and topic
	        // management links.
	        if (readFlag!=2 && readFlag!=3)
	        {
	            readFlag=0;
	        }

	        // The topic bean must be in the request. Its reply count is the total that paging is
	        // based on.
	        ITopic topic = (ITopic)RequestUtils.getAttribute(request, "topicBean");
	        int stage=0;
	        int pages = ParameterUtils.getInt(request, "pages");
	        int count = topic.getReplyNum();
	        // These lookups fill the three fields before any processTable call, because the
	        // helpers read lyCodeStat, emotIconEnabled and tableBorderColor rather than taking
	        // them as arguments.
	        publicStyle = (IPublicStyle)RequestUtils.getAttribute(request, "publicStyleBean");
	        lyCodeStat = ((IForum)RequestUtils.getAttribute(request, "forumBean")).getLyCodeStat();
	        emotIconEnabled = ((IStatus)RequestUtils.getAttribute(request, "statusBean")).isEmotIconEnabled();
	        tableBorderColor = ((IStyle)RequestUtils.getAttribute(request, "styleBean")).getTableBorderColor();
	        int maxTopics = publicStyle.getMaxTopics();
	        // A maxTopics of 0 in the public style falls back to 12 posts per page.
	        int numPerPage = (maxTopics != 0) ? maxTopics : 12;

	        // replyNum="last" jumps to the last page, the ceiling of count divided by numPerPage.
	        // With count=25 and numPerPage=12, 25%12 is 1, so pages=25/12+1=3. With count=24 the
	        // remainder is 0 and pages=2.
	        if (replyNum.equals("last"))
	        {
	            pages = ((count % numPerPage) == 0) ? (count / numPerPage) : (count / numPerPage + 1);
	        }

	        // PageUtils is given the total, the requested page, the page size and a base URL that
	        // carries forumID, postID, replyID and skin.
	        PageUtils pageUtils = new PageUtils(count, pages, numPerPage, request,
	            new StringBuffer("bbs_topic.do?forumID=").append(forumID).append("&postID=").append(postID).
	                append("&replyID=").append(replyID).append("&skin=").append(skin).toString());

	        // The page number is read back from PageUtils, and the page-1 checks below use that
	        // value instead of the raw parameter.
	        pages = pageUtils.getPages();
	        UserSession userSession = (UserSession)SessionUtils.getAttribute(request, "userBean");
	        // The viewer counts as admin when they administer the catalog that holds this forum or
	        // the forum itself. The flag controls the footer admin bar and is passed to every
	        // processTable call.
	        boolean isAdmin = (net.evletor.admin.business.Validate.isCatalogAdminByForumID(userSession.getAuthorID(), userSession.getUserMode(), forumID)
	            || net.evletor.admin.business.Validate.isForumAdmin(userSession.getAuthorID(), userSession.getUserMode(), forumID));

	        // Only a missing or zero skin parameter falls back to the session user's skin, so an
	        // explicit skin in the URL takes precedence.
	        if (skin == 0)
	        {
	            skin = userSession.getSkin();
	        }

	        // Tree layout: one post is shown in full, then a table lists the topic and the replies
	        // for this page, one row each, with the content cut short.
	        if (skin == 1)
	        {
	            // When a reply is selected, the reply bean from the request is shown in full
	            // instead of the topic. Passing stage 0 with skin 1 means processTable draws no
	            // floor label.
	            if (replyID > 0)
	            {
	            	ITopic reply = (ITopic)RequestUtils.getAttribute(request, "replyBean");
	                processTable(userSession, isAdmin, reply, sb, "replyColorOne", locale, publicStyle, 0, skin);
	            }
	            else
	            {
	                processTable(userSession, isAdmin, topic, sb, "replyColorOne", locale, publicStyle, 0, skin);
	            }

	            // List rows show at most 26 characters of content. byteName is the localized unit
	            // shown after the full length in the size column.
	            maxLength = 26;
	            byteName = Constants.MESSAGE.getMessage(locale, "common.evletor.byte");
	            // Header row of the tree table: a three-column title cell and a right-aligned
	            // back-to-top link.
	            sb.append("<table class=tableCommonStyle cellpadding=3 cellspacing=1 border=0 align=center>");
	            sb.append("<tr>");
	            sb.append("<td colspan=3 class=catStyle>");
	            sb.append(Constants.MESSAGE.getMessage(locale, "jsp.topic.treelist"));
	            sb.append(":</td>");
	            sb.append("<td class=catStyle align=right>");
	            sb.append("<a href='#top'><img src='evletor/images/gotop.gif' align='absbottom' border=0></a>&nbsp;&nbsp;");
	            sb.append("</td>");

	            // The topic row appears only on page 1, so the root post is listed once across all
	            // pages.
	            if (pages == 1)
	            {
	                sb.append("<tr>");
	                sb.append("<td class=replyColorTwo width=*>");

	                // A title icon from evletor/posticons is shown only when the topic has one.
	                if (topic.getTitleImage().length() > 0)
	                {
	                    sb.append("<img src=evletor/posticons/");
	                    sb.append(topic.getTitleImage());
	                    sb.append(" width=19 height=19>");
	                }

	                // The topic row links to the topic with no replyID and keeps the current page
	                // and skin.
	                sb.append("<a href='bbs_topic.do?forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append("&skin=");
	                sb.append(skin);
	                sb.append("&pages=");
	                sb.append(pages);
	                sb.append("'>");

	                // Bold marks the row that is shown in full above, which is the topic when no
	                // reply is selected.
	                if (replyID == 0)
	                {
	                    sb.append("<b>");
	                }

	                // The same length drives truncation and the size column. Content of 40
	                // characters shows its first 26 characters, and the column shows 40.
	                int contentLength = topic.getContent().length();

	                if (contentLength > maxLength)
	                {
	                    sb.append(topic.getContent().substring(0, maxLength));
	                }
	                else
	                {
	                    sb.append(topic.getContent());
	                }

	                if (replyID == 0)
	                {
	                    sb.append("</b>");
	                }

	                sb.append("</a>");
	                sb.append("</td>");
	                sb.append("<td class=replyColorTwo align=center width=130>");
	                sb.append(contentLength);
	                sb.append(" ");
	                sb.append(byteName);
	                sb.append("</td>");
	                sb.append("<td class=replyColorTwo align=center width=170>");
	                sb.append(escapeHtml(topic.getAuthor()));
	                sb.append("</td>");
	                sb.append("<td class=replyColorTwo align=center width=200>");
	                sb.append(topic.getPostAt());
	                sb.append("</td>");
	                sb.append("</tr>");
	            }

	            // Fetches this page's replies for the tree listing through the same PageUtils, so
	            // the rows follow the paging shown in the footer.
	            List list = TopicProxy.getTreeReplyList(topic.getPostID(), pageUtils);
	            m = list.size();

	            for (i = 0; i < m; ++i)
	            {
	            	ITopic treeReply = (ITopic)list.get(i);
	                sb.append("<tr>");
	                sb.append("<td class=replyColorTwo width=*>");

	                // The last row gets the "lastpost" anchor so a link can jump to the newest
	                // entry on the page.
	                if (i == (m - 1))
	                {
	                    sb.append("<a name='lastpost'></a>");
	                }

	                if (treeReply.getTitleImage().length() > 0)
	                {
	                    sb.append("<img src=evletor/posticons/");
	                    sb.append(treeReply.getTitleImage());
	                    sb.append(" width=19 height=19>");
	                }

	                // Reply links add replyID. On the next request that value takes the replyID>0
	                // branch above and shows that reply in full.
	                sb.append("<a href='bbs_topic.do?forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append("&replyID=");
	                sb.append(treeReply.getPostID());
	                sb.append("&skin=");
	                sb.append(skin);
	                sb.append("&pages=");
	                sb.append(pages);
	                sb.append("'>");

	                // The row whose postID matches the requested replyID is bolded as the one
	                // currently shown.
	                if (treeReply.getPostID() == replyID)
	                {
	                    sb.append("<b>");
	                }

	                int contentLength = treeReply.getContent().length();

	                if (contentLength > maxLength)
	                {
	                    sb.append(treeReply.getContent().substring(0, maxLength));
	                }
	                else
	                {
	                    sb.append(treeReply.getContent());
	                }

	                if (treeReply.getPostID() == replyID)
	                {
	                    sb.append("</b>");
	                }

	                sb.append("</a>");
	                sb.append("</td>");
	                sb.append("<td class=replyColorTwo align=center width=130>");
	                sb.append(contentLength);
	                sb.append(" ");
	                sb.append(byteName);
	                sb.append("</td>");
	                sb.append("<td class=replyColorTwo align=center width=170>");
	                sb.append(escapeHtml(treeReply.getAuthor()));
	                sb.append("</td>");
	                sb.append("<td class=replyColorTwo align=center width=200>");
	                sb.append(treeReply.getPostAt());
	                sb.append("</td>");
	                sb.append("</tr>");
	            }

	            sb.append("</table>");
	        }
	        else
	        {
	            // Flat layout. from comes from PageUtils and is used to number floors on pages
	            // after the first.
	            int from = pageUtils.getFrom();

	            if (pages == 1)
	            {
	                // The topic is drawn as floor 0, and only on page 1. Skin 0 is passed so
	                // processTable draws the floor label.
	                processTable(userSession, isAdmin, topic, sb, "replyColorOne", locale, publicStyle, stage, 0);
	            }

	            // Replies are listed only in normal mode. With readFlag 2 or 3 the page shows just
	            // the topic on page 1 and the matching admin links.
	            if (readFlag == 0)
	            {
	                List list = TopicProxy.getReplyList(topic.getPostID(), pageUtils);
	                m = list.size();

	                for (i = 0; i < m; ++i)
	                {
	                	ITopic replyTopic = (ITopic)list.get(i);
	                    // Rows alternate classes: even indexes use replyColorTwo and odd indexes
	                    // replyColorOne. The first reply therefore contrasts with the topic, which
	                    // uses replyColorOne.
	                    String bgColor = ((i % 2) == 0) ? "replyColorTwo" : "replyColorOne";
	                    // On page 1 replies are numbered i+1 after the topic's floor 0. On later
	                    // pages the number is i+from, so if PageUtils gave from=13, the third
	                    // reply (i=2) would show as floor 15.
	                    stage = (pages == 1) ? i + 1 : i + from;

	                    // The "lastpost" anchor goes just before the last reply's table, so
	                    // jumping to it lands on the newest reply of the page.
	                    if (i == (m - 1))
	                    {
	                        sb.append("<a name='lastpost'></a>");
	                    }

	                    processTable(userSession, isAdmin, replyTopic, sb, bgColor, locale, publicStyle, stage, 0);
	                }
	            }
	        }

	        // The footer table holds the page links from PageUtils and, for admins, a
	        // right-aligned cell of management links.
	        sb.append("<table class=tableCommonStyle align=center cellspacing=1 cellpadding=3 border=0>");
	        sb.append("<tr>");
	        sb.append("<td class=forumColorOne>");
	        sb.append(pageUtils.getPageInfo());
	        sb.append("</td>");

	        if (isAdmin)
	        {
	            sb.append("<td class=forumColorOne><DIV ALIGN=Right>");

	            // Normal mode: the management links for the topic, each sent to bbs_postings.do
	            // with an action, the forum and the postID.
	            if (readFlag == 0)
	            {
	                sb.append("&nbsp;<a href=bbs_postings.do?action=");

	                // The same getJingHua check picks both the action here and its label at the
	                // next branch, so link and text always match: "0" offers jinghua, any other
	                // value canceljinghua.
	                if (topic.getJingHua().equals("0"))
	                {
	                    sb.append("jinghua");
	                }
	                else
	                {
	                    sb.append("canceljinghua");
	                }

	                sb.append("&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");

	                if (topic.getJingHua().equals("0"))
	                {
	                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.jinghua"));
	                }
	                else
	                {
	                    sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.canceljinghua"));
	                }

	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?action=");
	                sb.append("recommend");
	                sb.append("&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.recommend"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?action=");
	                sb.append("cancelrecommend");
	                sb.append("&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.cancelrecommend"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?action=color&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.color"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?action=locktop&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.locktop"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?action=unlocktop&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.unlocktop"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?action=lock&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.lock"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?action=unlock&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.unlock"));
	                sb.append("</a>");

	                // Delete and move links are offered only when getIsTop() is 0.
	                if (topic.getIsTop() == 0)
	                {
	                    sb.append("-<a href=bbs_postings.do?action=delete&forumID=");
	                    sb.append(forumID);
	                    sb.append("&postID=");
	                    sb.append(postID);
	                    sb.append(">");
	                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.delete"));
	                    sb.append("</a>");
	                    sb.append("-<a href=bbs_postings.do?action=movetopic&forumID=");
	                    sb.append(forumID);
	                    sb.append("&postID=");
	                    sb.append(postID);
	                    sb.append(">");
	                    sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.move"));
	                    sb.append("</a>");
	                }

	                sb.append("&nbsp;</DIV>");
	            }
	            else if (readFlag == 2)
	            {
	                sb.append("&nbsp;<a href=bbs_postings.do?operation=batch&action=deleteall");
	                sb.append("&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append("&readFlag=");
	                sb.append(readFlag);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.deletepost"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?operation=batch&action=restoreall");
	                sb.append("&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.dustbin.restorepost"));
	                sb.append("</a>&nbsp;");
	            }
	            else if (readFlag == 3)
	            {
	                sb.append("&nbsp;<a href=bbs_postings.do?operation=batch&action=deleteall");
	                sb.append("&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append("&readFlag=");
	                sb.append(readFlag);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.delete"));
	                sb.append("</a>");
	                sb.append("-<a href=bbs_postings.do?operation=batch&action=validate");
	                sb.append("&forumID=");
	                sb.append(forumID);
	                sb.append("&postID=");
	                sb.append(postID);
	                sb.append(">");
	                sb.append(Constants.MESSAGE.getMessage(locale, "jsp.postings.validate"));
	                sb.append("</a>&nbsp;");
	            }

	            sb.append("</td>");
	        }

	        sb.append("</tr>");
	        sb.append("</table>");

	        // The popup depends on the viewer's entry in the online-user cache. It is skipped when
	        // the viewer is not there, when their msgPopUp is not "1" or when they have no new
	        // messages.
	        IUser user = UserProxy.getOnlineUserCache().getUser(userSession.getAuthorID());

	        if ((user != null) && (user.getMsgPopUp().equals("1")))
	        {
	            int newMsgNumber = user.getUserMessage().getNewMsgNumber();

	            if (newMsgNumber > 0)
	            {
	                // A hidden, absolutely placed box for the popup. The inline script defines
	                // newMsgNumber before the external msnpopup.js script tag, so the count
	                // already exists when that script runs.
	                sb.append("<DIV id=epop style=\"background:#E0E9F8; border-right:1px solid #455690; border-bottom:1px solid #455690; border-left:1px solid #B9C9EF; border-top:1px solid #B9C9EF; position:absolute; z-index:9999; VISIBILITY: hidden; left:15px; bottom:15px;\"></DIV>");
	                sb.append("<script language=javascript>var newMsgNumber=");
	                sb.append(newMsgNumber);
	                sb.append(";</script><SCRIPT language=javascript src=evletor/common/js/msnpopup.js></SCRIPT>");
	            }
	        }

	        // Output is written only after the whole buffer is built. An exception in any step
	        // above leaves this tag's part of the page empty.
	        JspWriter out = super.pageContext.getOut();
	        out.println(sb);
	        sb = null;
        } catch (Exception ex) {
            // Only the exception's toString goes to the log, with no stack trace. Control then
            // reaches the EVAL_PAGE return, so the rest of the JSP still renders.
            log.error(new StringBuffer("Error occurs when do method int doEndTag() in TypeTopicListTag.class:\n").
		            append(ex.toString()).
		            toString());
        }

        return TagSupport.EVAL_PAGE;
	}

	/**
	 * Renders one post as a two-column table: the author panel on the left and, on the right, the
	 * link bar, the gated body, and a bottom row with the post time, edit and delete links, the IP
	 * and the floor label. stage 0 marks the first floor, and a non-zero skin suppresses the floor
	 * label entirely. It throws SQLException and EncoderException from the helpers and lookups it
	 * calls, which doEndTag catches.
	 */
	private void processTable(UserSession userSession, boolean isAdmin, ITopic topic, StringBuffer sb, String bgColor,
	    Locale locale, IPublicStyle publicStyle, int stage, int skin) throws SQLException, EncoderException
	{
	    sb.append("<table class=tableCommonStyle cellpadding=3 cellspacing=1 border=0 align=center>");

	    ITopicUser topicUser = topic.getTopicUser();

	    // A post with no user record is shown as a guest: userID 0 sends processTableLeft and
	    // processTableRightTop down their guest branches, and status "0" avoids the ban markup.
	    if (topicUser == null)
	    {
	        topicUser = new TopicUser();
	        topicUser.setUserID(0);
	        topicUser.setUserName("Guest");
	        topicUser.setStatus("0");
	    }

	    sb.append("<tr>");
	    sb.append("<td class=");
	    sb.append(bgColor);
	    sb.append(" width=180 valign=top>");
	    processTableLeft(topic, topicUser, sb, locale, publicStyle);
	    sb.append("</td>");
	    sb.append("<td class=");
	    sb.append(bgColor);
	    sb.append(" valign=top>");
	    sb.append("<table width=100% cellpadding=0 cellspacing=0 border=0>");
	    sb.append("<tr>");
	    sb.append("<td valign=top height=20>");
	    processTableRightTop(isAdmin, topic, topicUser, sb, locale);
	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("</table>");
	    sb.append("<table width=100% height=200 cellpadding=0 cellspacing=0 border=0>");
	    sb.append("<tr>");
	    sb.append("<td valign=top>");
	    sb.append("<br>");

	    // viewMode and viewNumber decide whether the body is shown. The checks below are tried in
	    // order and the first match replaces the body, so a banned author's notice wins over every
	    // view rule.
	    short viewMode = topic.getViewMode();
	    int viewNumber = topic.getViewNumber();

	    // When the author's status is "2", every viewer, admins included, sees a ban notice framed
	    // by dashed lines instead of the content.
	    if (topicUser.getStatus().equals("2"))
	    {
	        sb.append("------------------------<br>");
	        sb.append("<span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.ban"));
	        sb.append("</span><br>");
	        sb.append("------------------------<br>");
	    }
	    else if ((viewMode == 1) && (userSession.getUserMode() == 0))
	    {
	        // viewMode 1 hides the body from guests (userMode 0) only.
	        sb.append("<span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "error.post.registercanview"));
	        sb.append("</span><br>");
	    }
	    else if ((viewMode == 2) && (!isAdmin) && (userSession.getAuthorID() != topic.getAuthorID()) && (!TopicProxy.isReply(topic.getPostID(), userSession.getAuthorID())))
	    {
	        // viewMode 2 hides the body from anyone who is not an admin, not the author and,
	        // according to TopicProxy.isReply, has not replied to this post.
	        sb.append("<span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "error.post.needreply"));
	        sb.append("</span><br>");
	    }
	    else if ((viewMode == 3) && (!isAdmin) && (userSession.getAuthorID() != topic.getAuthorID()))
	    {
	        // viewMode 3 shows the body only to admins and the author.
	        sb.append("<span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "error.post.admincanview"));
	        sb.append("</span><br>");
	    }
	    else if ((viewMode == 4) && (!isAdmin) && (userSession.getAuthorID() != topic.getAuthorID()) && ((userSession.getUserMode() == 0) || (UserProxy.getUser(userSession.getAuthorID()).getExperience() < topic.getViewNumber())))
	    {
	        // viewMode 4 hides the body from non-admin non-authors who are guests or whose
	        // experience is below viewNumber. With viewNumber 100, a user with 80 experience sees
	        // a notice that quotes 100.
	        sb.append("<span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "error.post.viewnumber", String.valueOf(topic.getViewNumber())));
	        sb.append("</span><br>");
	    }
	    else if ((viewMode == 5) && (!isAdmin) && ((userSession.getUserMode() == 0) || ((userSession.getAuthorID() != topic.getAuthorID()) && (UserProxy.getUser(userSession.getAuthorID()).getMark() < viewNumber))))
	    {
	        // viewMode 5 hides the body from every non-admin guest, the author included, and from
	        // other users whose mark is below viewNumber. The notice quotes viewNumber.
	        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.secret"));
	        sb.append("<br><br><span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.secretcomment", String.valueOf(viewNumber)));
	        sb.append("</span><BR><BR>");
	    }
	    else if ((viewMode == 6) && (!isAdmin) && ((userSession.getUserMode() == 0) || ((userSession.getAuthorID() != topic.getAuthorID()) && (!TopicDAO.getInstance().isBuy(topic.getPostID(), userSession.getAuthorID())))))
	    {
	        // viewMode 6 is the paid case. Non-admin guests, and non-authors without a purchase
	        // recorded by TopicDAO.isBuy, see the price (viewNumber) and the current buyer count,
	        // plus a form that posts forumID and postID to bbs_buyPost.do.
	        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.secret"));
	        sb.append("<br><br><span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.moneycomment", String.valueOf(viewNumber), String.valueOf(TopicDAO.getInstance().
	                getBuyNumber(topic.getPostID()))));
	        sb.append("</span><BR><BR>");
	        sb.append("<FORM action=bbs_buyPost.do method=post>");
	        sb.append("<input name=forumID type=hidden value=");
	        sb.append(topic.getForumID());
	        sb.append(">");
	        sb.append("<input name=postID type=hidden value=");
	        sb.append(topic.getPostID());
	        sb.append(">");
	        sb.append("<INPUT type=submit name=submit value='");
	        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.buy"));
	        sb.append("'>");
	        sb.append("</form><BR>");
	    }
	    else
	    {
	        // A poll is drawn above the body when getVote is anything other than "0".
	        if (!topic.getVote().equals("0"))
	        {
	            processPoll(userSession, isAdmin, topic, sb, locale);
	        }

	        processTableMiddle(topic, topicUser, sb, locale, publicStyle, isAdmin);
	    }

	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("</table>");
	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("<tr>");
	    sb.append("<td class=");
	    sb.append(bgColor);
	    sb.append(" valign=middle>");
	    sb.append("<img src=evletor/images/posttime.gif width=16 height=15 alt=");
	    sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.postat"));
	    sb.append(" align=absmiddle>");
	    sb.append(topic.getPostAt());
	    sb.append("</td>");
	    sb.append("<td class=");
	    sb.append(bgColor);
	    sb.append(" valign=middle>");
	    sb.append("<table width=100% cellpadding=0 cellspacing=0>");
	    sb.append("<tr>");
	    sb.append("<td>");

	    // isAuthor requires a logged-in viewer (userMode > 0) whose ID matches the post's author,
	    // so a guest whose ID happens to match is not treated as the author.
	    boolean isAuthor = (userSession.getUserMode() > 0) && (userSession.getAuthorID() == topic.getAuthorID());

	    if (isAdmin || isAuthor)
	    {
	        sb.append("&nbsp;<a href=bbs_post.do?action=edit&forumID=");
	        sb.append(topic.getForumID());
	        sb.append("&postID=");
	        sb.append(topic.getPostID());
	        sb.append(" title='");
	        sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.edit"));
	        sb.append("'><img src=evletor/images/edit.gif border=0 width=16 height=15 align=absmiddle>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.edit"));
	        sb.append("</a>");
	    }

	    // The direct-delete link appears only on replies (parentID > 0). Authors get it only when
	    // ArrowUserDel is "1"; admins always do. The link sends the parent as postID and this post
	    // as replyID.
	    if ((isAdmin || (isAuthor && publicStyle.getArrowUserDel().equals("1")))
	            && topic.getParentID() > 0)
	    {
	        sb.append("&nbsp;<a href=bbs_postings.do?action=directdel&forumID=");
	        sb.append(topic.getForumID());
	        sb.append("&postID=");
	        sb.append(topic.getParentID());
	        sb.append("&replyID=");
	        sb.append(topic.getPostID());
	        sb.append(" title='");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.post.deletereply"));
	        sb.append("'><img src=evletor/images/del.gif border=0 width=16 height=16>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.delete"));
	        sb.append("</a>");
	    }

	    sb.append("&nbsp;<img src=evletor/images/ip.gif width=13 height=15 alt='IP' align=absmiddle>IP:&nbsp;");

	    String ipFrom = topic.getIpFrom();

	    if (userSession.getUserMode() > 5)
	    {
	        sb.append(ipFrom);
	    }
	    else if (publicStyle.getPvtIP().equals("1") && (userSession.getUserMode() > 0) && (ipFrom.length() > 0) && (ipFrom.indexOf(".", 4) > 0))
	    {
	        sb.append(ipFrom.substring(0, ipFrom.indexOf(".", 4)));
	    }
	    else
	    {
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.keepsecret"));
	    }

	    sb.append("</td>");
	    sb.append("<td align=right>");

	    // Floor labels appear only in the flat layout (skin 0). Floor 0 gets the first-floor text
	    // and leader icon; any other stage gets the numbered stage text and a back-to-top link.
	    if (skin == 0)
	    {
	        if (stage == 0)
	        {
	            sb.append("<b>");
	            sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.firststage"));
	            sb.append("</b>&nbsp;&nbsp;<img src='evletor/images/leader.gif' width=16 height=16 align='absbottom' border=0>&nbsp;&nbsp;");
	        }
	        else
	        {
	            sb.append(Constants.MESSAGE.getMessage(locale, "tag.typetopiclisttag.post.stage", String.valueOf(stage)));
	            sb.append("&nbsp;<a href='#top'><img src='evletor/images/gotop.gif' width=15 height=15 align='absbottom' border=0></a>&nbsp;&nbsp;");
	        }
	    }

	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("</table>");
	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("</table>");
	}

	/**
	 * Draws a poll: a voting form for eligible viewers, the results or a notice that they are
	 * hidden, and a closing status line. voteType is the topic's getVote value and also chooses
	 * radio or checkbox inputs and who may see voter names.
	 */
	private void processPoll(UserSession userSession, boolean isAdmin, ITopic topic, StringBuffer sb,
	    Locale locale)
	{
	    // The voted check is made by user name against the post, while isAuthor compares author
	    // IDs.
	    boolean isVote = VoteProxy.isVote(topic.getPostID(),
	            userSession.getUserName());
	    List voteList = VoteProxy.getVoteList(topic.getPostID());
	    String voteType = topic.getVote();
	    int totalVoteNumber = 0;
	    int voteNumber = 0;
	    int voteLength = 0;
	    boolean isAuthor = (userSession.getUserMode() > 0)
	        && (userSession.getAuthorID() == topic.getAuthorID());

	    // The form appears only when the poll is not locked (titleLock "0"), the viewer is logged
	    // in and has not voted yet.
	    if (topic.getTitleLock().equals("0") && (userSession.getUserMode() > 0)
	            && !isVote)
	    {
	        sb.append("<table cellpadding=4 cellspacing=0 width=100% border=0>");
	        sb.append("<form action=bbs_poll.do method=post>");
	        sb.append("<input type=hidden name=forumID value=");
	        sb.append(topic.getForumID());
	        sb.append(">");
	        sb.append("<input type=hidden name=postID value=");
	        sb.append(topic.getPostID());
	        sb.append(">");
	        sb.append("<tr>");
	        sb.append("<td nowrap>");

	        // The voting condition is shown in one of three ways. Values above 60 pass value-60 to
	        // pollcondition3 (65 gives 5), values from 1 to 60 pass value+1 to pollcondition1 (4
	        // gives 5), and negative values pass -value-1 to pollcondition2 (-3 gives 2). A value
	        // of 0 adds no line.
	        if (topic.getVoteCondition() > 60)
	        {
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "tag.typetopiclisttag.poll.pollcondition3",
	                    new Integer((topic.getVoteCondition() - 60))));
	            sb.append("<br>");
	        }
	        else if (topic.getVoteCondition() > 0)
	        {
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "tag.typetopiclisttag.poll.pollcondition1",
	                    new Integer((topic.getVoteCondition() + 1))));
	            sb.append("<br>");
	        }
	        else if (topic.getVoteCondition() < 0)
	        {
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "tag.typetopiclisttag.poll.pollcondition2",
	                    new Integer(-topic.getVoteCondition() - 1)));
	            sb.append("<br>");
	        }

	        int m = voteList.size();

	        for (int i = 0; i < m; ++i)
	        {
	            IVote vote = (IVote)voteList.get(i);

	            // voteType "1" or "3" renders radio buttons, so one option per submit. Any other
	            // type renders checkboxes, all under the same name, myChoice.
	            if (voteType.equals("1") || voteType.equals("3"))
	            {
	                sb.append("<input type='radio' name='myChoice' value='");
	                sb.append(vote.getVoteID());
	                sb.append("'>");
	                sb.append(escapeHtml(vote.getVoteTitle()));
	                sb.append("<br>");
	            }
	            else
	            {
	                sb.append("<input type='checkbox' name='myChoice' value='");
	                sb.append(vote.getVoteID());
	                sb.append("'>");
	                sb.append(escapeHtml(vote.getVoteTitle()));
	                sb.append("<br>");
	            }
	        }

	        sb.append("</td>");
	        sb.append("</tr>");
	        sb.append("<tr>");
	        sb.append("<td align=left nowrap>");
	        sb.append("<HR size=1 width=510 align=left>");
	        sb.append("<input type=submit name=results value='");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.poll.submit"));
	        sb.append("'>");
	        sb.append("</td>");
	        sb.append("</tr>");
	        sb.append("</form>");
	        sb.append("</table>");
	    }

	    // Results are shown to the author, super admins, anyone who has voted, or everyone once
	    // the poll is locked. Other viewers get the votecansee notice instead.
	    if (isAuthor || Validate.isSuperAdmin(userSession.getUserMode())
	            || isVote || topic.getTitleLock().equals("1"))
	    {
	        int m = voteList.size();

	        for (int i = 0; i < m; ++i)
	        {
	            // The total is summed first because every bar width and percentage below is
	            // computed against it.
	            totalVoteNumber += ((IVote)voteList.get(i)).getVoteNumber();
	        }

	        sb.append("<table width=510>");
	        sb.append("<tr>");
	        sb.append("<td colspan=3><HR size=1 width=100%></td>");
	        sb.append("</tr>");
	        sb.append("<tr>");
	        sb.append("<td colspan=3>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.poll.totalnumber",
	                String.valueOf(totalVoteNumber)));
	        sb.append("<HR size=1 width=100%><BR>");
	        sb.append("</td>");
	        sb.append("</tr>");

	        int j = 0;
	        int voteCount = voteList.size();
	        for (int i = 0; i < voteCount; ++i)
	        {
	            IVote vote = (IVote)voteList.get(i);
	            voteNumber = vote.getVoteNumber();

	            // Bar width scales to at most 260 px using integer division. With total 0 this
	            // branch is skipped, so voteLength stays at its initial 0 for every option.
	            if (totalVoteNumber > 0)
	            {
	                voteLength = (int)(voteNumber * 260 / totalVoteNumber);
	            }

	            // j cycles from 1 to 10 and picks bar1.gif to bar10.gif, so the 11th option reuses
	            // bar1.gif.
	            if (++j == 11)
	            {
	                j = 1;
	            }

	            sb.append("<tr>");
	            sb.append("<td nowarp>");
	            sb.append(escapeHtml(vote.getVoteTitle()));
	            sb.append("&nbsp;</td>");
	            sb.append("<td nowarp> <img src=evletor/images/bar");
	            sb.append(j);
	            sb.append(".gif width=");
	            sb.append(voteLength);
	            sb.append(" height=10> <b>");
	            sb.append(voteNumber);
	            sb.append("</b> ");
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "tag.typetopiclisttag.poll.number"));
	            sb.append(" ");
	            // The percentage is derived from the bar width (260 px = 100%), not from the
	            // counts. With 3 of 8 votes the width is 3*260/8 = 97, and 97*10/26 = 37, shown as
	            // 37%.
	            sb.append((voteLength * 10 / 26));
	            sb.append("%\u3000</td>");
	            sb.append("<td nowarp>");

	            // && binds tighter than ||, so super admins always see the voter list, while
	            // authors and admins see it only for voteType "1" or "2". An option with no votes
	            // shows the "none" text instead of a list.
	            if (Validate.isSuperAdmin(userSession.getUserMode())
	                    || (isAuthor || isAdmin)
	                    && (voteType.equals("1") || voteType.equals("2")))
	            {
	                if (voteNumber != 0)
	                {
	                    sb.append("<select>");
	                    sb.append("<option selected>");
	                    sb.append(Constants.MESSAGE.getMessage(locale,
	                            "tag.typetopiclisttag.poll.pollnamelist"));
	                    sb.append("</option>");
	                    sb.append("<option>----------</option>");

	                    String[] voteAuthorArray = vote.getVoteAuthorArray();

	                    for (int k = 0; k < voteAuthorArray.length; ++k)
	                    {
	                        sb.append("<option>");
	                        sb.append(escapeHtml(voteAuthorArray[k]));
	                        sb.append("</option>");
	                    }

	                    sb.append("</select>");
	                }
	                else
	                {
	                    sb.append(Constants.MESSAGE.getMessage(locale,
	                            "tag.typetopiclisttag.poll.none"));
	                }
	            }

	            sb.append("</td>");
	            sb.append("</tr>");
	        }

	        sb.append("<tr>");
	        sb.append("<td colspan=3><HR size=1 width=100%></td>");
	        sb.append("</tr>");
	        sb.append("</table>");
	    }
	    else
	    {
	        sb.append("<table width=510>");
	        sb.append("<tr>");
	        sb.append("<td>");
	        sb.append("<span class=highLight>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.poll.votecansee"));
	        sb.append("<hr width=100% align=left>");
	        sb.append("</span>");
	        sb.append("</td>");
	        sb.append("</tr>");
	        sb.append("</table>");
	        sb.append("<br>");
	    }

	    sb.append("<table width=510>");
	    sb.append("<tr>");
	    sb.append("<td>");
	    sb.append("<span class=highLight>");

	    // At most one status line is shown, in this order: closed, guest, already voted. Otherwise
	    // the span stays empty.
	    if (topic.getTitleLock().equals("1"))
	    {
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.poll.closed"));
	        sb.append("<hr width=100% align=left>");
	    }
	    else if (userSession.getUserMode() == 0)
	    {
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.poll.guest"));
	        sb.append("<hr width=100% align=left>");
	    }
	    else if (isVote)
	    {
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.poll.haspolled"));
	        sb.append("<hr width=100% align=left>");
	    }

	    sb.append("</span>");
	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("</table>");
	    sb.append("<br>");
	}

	/**
	 * Fills the left author panel: online icon, name styled by role or ban, sex and astro icons,
	 * then either "unknown" statistics for guests or titles, avatar, grade, bars and counts for
	 * registered users.
	 */
	private void processTableLeft(ITopic topic, ITopicUser topicUser,
	    StringBuffer sb, Locale locale, IPublicStyle publicStyle)
	{
	    IGrade grade = null;
	    short userMode = topicUser.getUserMode();
	    int userID = topicUser.getUserID();

	    sb.append("<table cellpadding=0 cellspacing=0>");
	    sb.append("<tr>");
	    sb.append("<td width=30>");

	    // The offline icon is shown for guests (userMode 0), for users with hidden "1", and
	    // whenever UserProxy does not report the post's author ID as online.
	    if ((userMode == 0) || topicUser.getHidden().equals("1")
	            || !UserProxy.isUserOnline(topic.getAuthorID()))
	    {
	        sb.append("<IMG SRC=evletor/images/offline2.gif border=0 alt=");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.user.notonline"));
	        sb.append(">");
	    }
	    else
	    {
	        sb.append("<IMG SRC=evletor/images/online2.gif border=0 alt=");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.user.online"));
	        sb.append(">");
	    }

	    sb.append("</td>");
	    sb.append("<td>&nbsp;");

	    // The name's CSS class is checked in order: any status other than "0" gives banUser, then
	    // userMode 7, 6, and 4 or 3 give the staff classes. Everything else, including guests,
	    // gives normalUser.
	    if (!topicUser.getStatus().equals("0"))
	    {
	        sb.append("<span class=banUser>");
	    }
	    else if (userMode == 7)
	    {
	        sb.append("<span class=superUser>");
	    }
	    else if (userMode == 6)
	    {
	        sb.append("<span class=smodUser>");
	    }
	    else if ((userMode == 4) || (userMode == 3))
	    {
	        sb.append("<span class=modUser>");
	    }
	    else
	    {
	        sb.append("<span class=normalUser>");
	    }

	    sb.append("<b>");
	    sb.append(escapeHtml(topic.getAuthor()));
	    sb.append("&nbsp;</b></span>");
	    sb.append("</td>");
	    sb.append("<td>");

	    // Sex and astro icons are drawn only for registered authors. The astro value is used both
	    // as the image file name and as the suffix of the message key, and is skipped when empty
	    // or "secret".
	    if (userID > 0)
	    {
	        if (topicUser.getSex().equals("male"))
	        {
	            sb.append("<img src=evletor/images/mal.gif width=20 height=14 alt='");
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "jsp.register.male.comment"));
	            sb.append("'>");
	        }
	        else if (topicUser.getSex().equals("feml"))
	        {
	            sb.append("<img src=evletor/images/fem.gif width=20 height=14 alt='");
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "jsp.register.female.comment"));
	            sb.append("'>");
	        }

	        if ((topicUser.getAstro().length() > 0)
	                && !topicUser.getAstro().equals("secret"))
	        {
	            sb.append("<IMG height=13 src=evletor/star/");
	            sb.append(topicUser.getAstro());
	            sb.append(".gif width=13 alt=");
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    new StringBuffer("jsp.register.userastro.").append(topicUser.getAstro())
	                                                 .toString()));
	            sb.append(" align=absmiddle>");
	        }
	    }

	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("</table>");

	    // Status "2" adds a ban line to the panel, in addition to the ban notice that replaces the
	    // body in processTable.
	    if (topicUser.getStatus().equals("2"))
	    {
	        sb.append("<b>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.post.banpost"));
	        sb.append("</b><BR><BR>");
	    }

	    // A guest author gets every statistic line filled with the same localized unknown text,
	    // and no grade lookup is made.
	    if (userID == 0)
	    {
	        String unknown = Constants.MESSAGE.getMessage(locale,
	                "common.evletor.unknown");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.mark"));
	        sb.append(":&nbsp;");
	        sb.append(unknown);
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.grade"));
	        sb.append(":&nbsp;");
	        sb.append(unknown);
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.charm"));
	        sb.append(":&nbsp;");
	        sb.append(unknown);
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.experience"));
	        sb.append(":&nbsp;");
	        sb.append(unknown);
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.money"));
	        sb.append(":&nbsp;");
	        sb.append(unknown);
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typememberlisttag.postnumber"));
	        sb.append(":&nbsp;");
	        sb.append(unknown);
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "jsp.team.registertime"));
	        sb.append(":&nbsp;");
	        sb.append(unknown);
	        sb.append("<br>");
	    }
	    else
	    {
	        // Authors with userMode above 2 get the grade tied to their mode; others get the one
	        // stored as their grade value. The grade image below is shown only for mode above 2 or
	        // a non-zero grade, while the grade name is always shown.
	        if (userMode > 2)
	        {
	            grade = GradeProxy.getGradeByUserMode(userMode);
	        }
	        else
	        {
	            grade = GradeProxy.getGradeByGrade(topicUser.getGrade());
	        }

	        if (topicUser.getNewMemberTitle().length() > 0)
	        {
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "jsp.register.newmembertitle"));
	            sb.append(":&nbsp;");
	            sb.append(topicUser.getNewMemberTitle());
	            sb.append("<br>");
	        }

	        if (topicUser.getNewSocialPart().length() > 0)
	        {
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "jsp.register.newsocialpart"));
	            sb.append(":&nbsp;");
	            sb.append(topicUser.getNewSocialPart());
	            sb.append("<br>");
	        }

	        // A custom image URL takes precedence over a built-in avatar name. Only the URL is
	        // HTML-escaped and given explicit width and height.
	        if (topicUser.getImageUrl().length() > 0)
	        {
	            sb.append("&nbsp;&nbsp;<img src=\"");
	            sb.append(escapeHtml(topicUser.getImageUrl()));
	            sb.append("\" width=");
	            sb.append(topicUser.getImageWidth());
	            sb.append(" height=");
	            sb.append(topicUser.getImageHeight());
	            sb.append("><br>");
	        }
	        else if (topicUser.getImageName().length() > 0)
	        {
	            sb.append("&nbsp;&nbsp;<img src=evletor/avatars/");
	            sb.append(topicUser.getImageName());
	            sb.append("><br>");
	        }

	        if ((userMode > 2) || (topicUser.getGrade() != 0))
	        {
	            sb.append("<img src=evletor/images/");
	            sb.append(grade.getMGraphic());
	            sb.append(" width=100 height=16><br>");
	        }

	        // Posts shown are topics plus replies minus deletions, floored at 0. For example 10 +
	        // 5 - 20 = -5, which shows as 0.
	        int postNumber = (topicUser.getNPosts() + topicUser.getNReply())
	            - topicUser.getNDelete();
	        postNumber = (postNumber < 0) ? 0 : postNumber;

	        int charm = topicUser.getCharm();
	        int experience = topicUser.getExperience();
	        // Bar widths are value/480 px, set to 120 px once the value reaches 48000. Charm 12000
	        // gives 25 px and 60000 gives 120 px, and the raw value goes in the alt text.
	        int charmLength = ((charm / 48000) > 0) ? 120 : (charm / 480);
	        int experienceLength = ((experience / 48000) > 0) ? 120
	                                                          : (experience
	            / 480);

	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.mark"));
	        sb.append(":&nbsp;");
	        sb.append(topicUser.getMark());
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.grade"));
	        sb.append(":&nbsp;<a href=bbs_lookInfo.do?action=style>");
	        sb.append(grade.getMName());
	        sb.append("</a><br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.charm"));
	        sb.append(":&nbsp;<img src=evletor/images/bar4.gif width=");
	        sb.append(charmLength);
	        sb.append(" height=8 alt=");
	        sb.append(charm);
	        sb.append("><br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.experience"));
	        sb.append(":&nbsp;<img src=evletor/images/bar5.gif width=");
	        sb.append(experienceLength);
	        sb.append(" height=8 alt=");
	        sb.append(experience);
	        sb.append("><br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.user.money"));
	        sb.append(":&nbsp;");
	        sb.append(topicUser.getMoney());
	        sb.append("<br>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typememberlisttag.postnumber"));
	        sb.append(":&nbsp;<b>");
	        sb.append(postNumber);
	        sb.append("</b> ");
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.sheet"));
	        sb.append("<br>");

	        // The warm index line appears only when a home-page group ID is configured (> 0) and
	        // the author belongs to that group.
	        int homePageGroupID = StatusCache.getInstance().getStatus().getHomePageGroupID();

	        if ((homePageGroupID > 0) &&
	                (topicUser.getUserGroupID() == homePageGroupID))
	        {
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "common.evletor.warmindex"));
	            sb.append(":&nbsp;<b>");
	            sb.append(topicUser.getWarmIndex());
	            sb.append("&nbsp;");
	            sb.append(topicUser.getWarmGrade());
	            sb.append("</b> ");
	            sb.append("<br>");
	        }

	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "jsp.team.registertime"));
	        sb.append(":&nbsp;");
	        sb.append(topicUser.getRegisterTime());
	        sb.append("<br>");
	    }
	}

	/**
	 * Builds the link bar at the top of a post's right cell. Registered authors get message,
	 * profile, search and friend links plus optional mail, homepage and contact entries. Non-poll
	 * posts by authors without status "2" get copy and reply-quote links. The bar always ends with
	 * a rule in tableBorderColor.
	 */
	private void processTableRightTop(boolean isAdmin, ITopic topic,
	    ITopicUser topicUser, StringBuffer sb, Locale locale) throws EncoderException
	{
	    int userID = topicUser.getUserID();
	    String userName = topicUser.getUserName();

	    if (userID > 0)
	    {
	        sb.append("&nbsp;<a href=bbs_preMessageSend.do?msgToName=");
	        // Names placed in query strings go through StringUtils.urlEncode, whose
	        // EncoderException is declared here and passed up through processTable to doEndTag's
	        // catch.
	        sb.append(StringUtils.urlEncode(userName));
	        sb.append(" title='");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "jsp.usershow.sendmsg", userName));
	        sb.append("' target=_blank><img src=evletor/images/message.gif border=0 width=16 height=16 align=absmiddle>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.message"));
	        sb.append("</a>");
	        sb.append("&nbsp;<a href=bbs_userShow.do?userID=");
	        sb.append(userID);
	        sb.append(" title='");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "jsp.usershow.viewinfo", userName));
	        sb.append("' target=_blank><img src=evletor/images/profile.gif border=0 width=16 height=16 align=absmiddle>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.view"));
	        sb.append("</a>");
	        sb.append("&nbsp;<a href=bbs_preSearch.do?action=startsearch&typeOfSearch=0&typeOfTopic=2&typeOfTitle=0&searchForumID=0&searchString=");
	        sb.append(StringUtils.urlEncode(userName));
	        sb.append(" title='");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "jsp.usershow.search", userName));
	        sb.append("'><img src=evletor/images/find.gif border=0 width=16 height=16 align=absmiddle>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.search"));
	        sb.append("</a>");
	        sb.append("&nbsp;<a href=bbs_friend.do?action=add&friendName=");
	        sb.append(StringUtils.urlEncode(userName));
	        sb.append(" title='");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "jsp.usershow.addfriend", userName));
	        sb.append("' target=_blank><img src=evletor/images/friend.gif border=0 width=16 height=16 align=absmiddle>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.friend"));
	        sb.append("</a>");

	        // The mail link needs a non-empty address and either showEmail "1" or an admin viewer.
	        if (!topicUser.getEmail().equals("")
	            && (topicUser.getShowEmail().equals("1") || isAdmin))
	        {
	            sb.append("&nbsp;<a href=mailto:");
	            sb.append(topicUser.getEmail());
	            sb.append("><img src=evletor/images/email.gif border=0 width=16 height=16 align=absmiddle>");
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "common.evletor.mail"));
	            sb.append("</a>");
	        }

	        if (!topicUser.getHomePage().equals("http://")
	                && TypeAdminTag.isWebUrl(topicUser.getHomePage()))
	        {
	            sb.append("&nbsp;<a href=\"");
	            sb.append(escapeHtml(topicUser.getHomePage()));
	            sb.append("\" target=_blank title='");
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "tag.typetopiclisttag.user.visithomepage"));
	            sb.append("'><img src=evletor/images/homepage.gif border=0 width=16 height=16 align=absmiddle>");
	            sb.append(Constants.MESSAGE.getMessage(locale,
	                    "jsp.register.homepage"));
	            sb.append("</a>");
	        }

	        // An external link is added when getQQ is non-empty, with the value appended to the
	        // query string.
	        if (topicUser.getQQ().length() > 0)
	        {
	            sb.append("&nbsp;<a href=");
	            sb.append("http://search.tencent.com/cgi-bin/friend/user_show_info?ln=");
	            sb.append(topicUser.getQQ());
	            sb.append(" target=_blank><img src=evletor/images/oicq.gif border=0 width=16 height=16 align=absmiddle>QQ</a>");
	        }

	        // The getIcq value is shown only as an image title, with no link.
	        if (topicUser.getIcq().length() > 0)
	        {
	            sb.append("&nbsp;<img src=evletor/images/icq.gif border=0 width=16 height=16 align=absmiddle title='");
	            sb.append(topicUser.getIcq());
	            sb.append("'>ICQ");
	        }
	    }

	    // Copy and reply-quote links are left out for posts that carry a poll and for authors with
	    // status "2".
	    if (topic.getVote().equals("0")
	            && !topicUser.getStatus().equals("2"))
	    {
	        sb.append(new StringBuffer("&nbsp;<a href=bbs_post.do?action=copy&forumID=").
		        append(topic.getForumID()).append("&postID=").append(topic.getPostID()).
		        append(" title=").toString());
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.post.copy"));
	        sb.append("><img src=evletor/images/copy.gif border=0 width=16 height=16 align=absmiddle>");
	        sb.append(Constants.MESSAGE.getMessage(locale, "common.evletor.copy"));
	        sb.append("</a>");
	        sb.append(new StringBuffer("&nbsp;<a href=bbs_post.do?action=replyquote&forumID=").
		        append(topic.getForumID()).append("&postID=").append(topic.getPostID()).
		        append(" title=").toString());
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.post.replyquote"));
	        sb.append("><img src=evletor/images/reply.gif border=0 width=16 align=absmiddle>");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "common.evletor.replyquote"));
	        sb.append("</a>");
	    }

	    sb.append("<BR><hr width=100% size=1 color=");
	    sb.append(tableBorderColor);
	    sb.append(">");
	}

	/**
	 * Builds the post body. The content runs through the enabled filters, then is placed next to
	 * the title icon and followed by any attachments, an admin-only script and the signature row.
	 * The signature is filtered only when it will be shown.
	 */
	private void processTableMiddle(ITopic topic, ITopicUser topicUser,
	    StringBuffer sb, Locale locale, IPublicStyle publicStyle, boolean isAdmin)
	{
	    String content = topic.getContent();
	    FilterUtils filterUtils = FilterUtils.getInstance();

	    // Filters run in a fixed order: the default filter when lyCodeStat is "1", then Font, Img,
	    // Smile, Flash, Object and Sound, each only when its setting is enabled. Each filter
	    // receives the previous filter's output.
	    if (lyCodeStat.equals("1"))
	    {
	        content = filterUtils.getFilterString(content);
	    }

	    if (publicStyle.getArrawPostFontSize().equals("1"))
	    {
	        content = filterUtils.getFilterString(content, "FontFilter");
	    }

	    if (publicStyle.getArrawPostPic().equals("1"))
	    {
	        content = filterUtils.getFilterString(content, "ImgFilter");
	    }

	    if (emotIconEnabled)
	    {
	        content = filterUtils.getFilterString(content, "SmileFilter");
	    }

	    if (publicStyle.getArrawPostFlash().equals("1"))
	    {
	        content = filterUtils.getFilterString(content, "FlashFilter");
	    }

	    if (publicStyle.getArrawPostMedia().equals("1"))
	    {
	        content = filterUtils.getFilterString(content, "ObjectFilter");
	    }

	    if (publicStyle.getArrawPostSound().equals("1"))
	    {
	        content = filterUtils.getFilterString(content, "SoundFilter");
	    }

	    // The signature is filtered only when it is non-empty, the author has NotShowSignature "0"
	    // and the board shows signatures. It uses its own Arraw settings, with no Smile filter.
	    String signature = topicUser.getSignature();

	    if ((signature.length() > 0)
	            && topicUser.getNotShowSignature().equals("0")
	            && publicStyle.getBoardDispSign().equals("1"))
	    {
	        if (lyCodeStat.equals("1"))
	        {
	            signature = filterUtils.getFilterString(signature);
	        }

	        if (publicStyle.getArrawSignFontSize().equals("1"))
	        {
	            signature = filterUtils.getFilterString(signature, "FontFilter");
	        }

	        if (publicStyle.getArrawSignPic().equals("1"))
	        {
	            signature = filterUtils.getFilterString(signature, "ImgFilter");
	        }

	        if (publicStyle.getArrawSignFlash().equals("1"))
	        {
	            signature = filterUtils.getFilterString(signature, "FlashFilter");
	        }

	        if (publicStyle.getArrawSignMedia().equals("1"))
	        {
	            signature = filterUtils.getFilterString(signature,
	                    "ObjectFilter");
	        }

	        if (publicStyle.getArrawSignSound().equals("1"))
	        {
	            signature = filterUtils.getFilterString(signature, "SoundFilter");
	        }
	    }

	    // StringUtils.toBR runs after all filters, on the content and on the signature even when
	    // the signature was left unfiltered.
	    content = StringUtils.toBR(content);
	    signature = StringUtils.toBR(signature);

	    sb.append("<table width=98% align=center cellpadding=3 cellspacing=0 border=0 style='TABLE-LAYOUT: fixed'>");
	    sb.append("<tr>");
	    sb.append("<td width=26 valign=top>");

	    if (topic.getTitleImage().length() > 0)
	    {
	        sb.append("<img src=evletor/posticons/");
	        sb.append(topic.getTitleImage());
	        sb.append(" width=19>");
	    }

	    sb.append("</td>");
	    sb.append("<td valign=top class=topicContent>");
	    sb.append(content);

	    String uploadFileRealName;
	    String uploadFilePath;
	    String uploadFileExt;
	    long uploadFileSize;

	    // Attachments are looked up only when getAccessary is "1", and each is rendered in list
	    // order.
	    if (topic.getAccessary().equals("1"))
	    {
	        List list = UploadProxy.getUploadList(topic.getPostID());

	        int i, m = list.size();
	        for (i = 0; i < m; ++i)
	        {
	            IUpload upload = (IUpload)list.get(i);
	            uploadFileRealName = upload.getFileRealName();
	            uploadFilePath = upload.getFilePath();
	            uploadFileExt = upload.getFileExt();
	            uploadFileSize = upload.getFileSize();

	            // Image attachments show an extension icon and a clickable preview that opens the
	            // display page. Width and height are set only when non-zero, and the onload
	            // handler shrinks any image wider than the screen width minus 333 px.
	            if (StringUtils.isImage(uploadFileExt))
	            {
	                int uploadFileWidth = upload.getFileWidth();
	                int uploadFileHeight = upload.getFileHeight();
	                sb.append("<br><br><img src='evletor/icons/");
	                sb.append(uploadFileExt);
	                sb.append(".gif' border=0> ");
	                sb.append(Constants.MESSAGE.getMessage(locale,
	                        "tag.typetopiclisttag.post.image"));
	                sb.append(":&nbsp;<br>\n<a href='bbs_displayAttachment.do?path=bbs_downloadAttachment.do?fileName=");
	                sb.append(uploadFilePath);
	                sb.append("' target=_blank><img src='bbs_downloadAttachment.do?fileName=");
	                sb.append(uploadFilePath);
	                sb.append("' border=0");

	                if (uploadFileWidth != 0)
	                {
	                    sb.append(" width=");
	                    sb.append(uploadFileWidth);
	                }

	                if (uploadFileHeight != 0)
	                {
	                    sb.append(" height=");
	                    sb.append(uploadFileHeight);
	                }

	                sb.append(" alt='");
	                sb.append(escapeHtml(uploadFileRealName));
	                sb.append("\n");
	                sb.append(Constants.MESSAGE.getMessage(locale,
	                        "tag.typetopiclisttag.post.clicktosee"));
	                sb.append("' onmousewheel=\"return zoomImg(this)\" onload=\"javascript:if(this.width>screen.width-333)this.width=screen.width-333\"></a>");
	            }
	            else if (uploadFileExt.equals("swf")
	                    && publicStyle.getArrawPostFlash().equals("1"))
	            {
	                // A swf attachment, when post flash is allowed, is wrapped in the same [swf]
	                // markup that posts use and passed through FlashFilter, so it renders like
	                // inline flash.
	                sb.append("<br><br>");
	                sb.append(filterUtils.getFilterString(new StringBuffer("[swf]bbs_downloadAttachment.do?fileName=").
		                    append(uploadFilePath).append("[/swf]").toString(),
	                        "FlashFilter"));
	            }
	            else
	            {
	                // Any other attachment becomes a download link showing the escaped real name
	                // and the localized size text built from getFileSize.
	                sb.append("<br><br>");
	                sb.append(Constants.MESSAGE.getMessage(locale,
	                        "tag.typetopiclisttag.post.accessary"));
	                sb.append(":&nbsp;<a href='bbs_downloadAttachment.do?fileName=");
	                sb.append(uploadFilePath);
	                sb.append("' target=_blank><span class=topicHref>");
	                sb.append(escapeHtml(uploadFileRealName));
	                sb.append("</span></a> (");
	                sb.append(Constants.MESSAGE.getMessage(locale,
	                        "tag.typetopiclisttag.post.accessarysize",
	                        String.valueOf(uploadFileSize)));
	                sb.append(")");
	            }
	        }
	    }

	    // For admins, a script writes an add-to-player-list link when the page variable musicUrl
	    // is non-empty, then clears it so the next post's script does not repeat the same link.
	    if (isAdmin)
	    {
	        sb.append("<script>if(musicUrl!='') {document.write('<br><br><div align=right><a href=\"javascript:clicktoaddplayerlist(\\''+musicUrl+'\\')\">");
	        sb.append(Constants.MESSAGE.getMessage(locale,
	                "tag.typetopiclisttag.post.addplayerlist"));
	        sb.append("</a></div>');musicUrl='';}</script>");
	    }

	    sb.append("</td>");
	    sb.append("</tr>");
	    sb.append("</table>");

	    // The signature gets its own bottom-aligned row. It closes the current cell and row of the
	    // body table that processTable opened, and processTable's closing tags then end that row.
	    // A guest author (userID 0) never gets this row.
	    if ((topicUser.getUserID() > 0)
	            && topicUser.getNotShowSignature().equals("0")
	            && (signature.length() > 0)
	            && publicStyle.getBoardDispSign().equals("1"))
	    {
	        sb.append("</td>");
	        sb.append("</tr>");
	        sb.append("<tr>");
	        sb.append("<td valign=bottom>");
	        sb.append(
	            "<br>-----------------------------------------------------------------<br>");
	        sb.append(signature);
	    }
	}

	/**
	 * Replaces the five characters & < > " ' with HTML entities and copies the rest unchanged, so
	 * "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;". A null input returns null.
	 */
	private static String escapeHtml(String s)
	{
	    if (s == null)
	    {
	        return null;
	    }

	    // The buffer is sized to the input length and grows as entities lengthen the output.
	    StringBuffer buf = new StringBuffer(s.length());

	    for (int i = 0; i < s.length(); ++i)
	    {
	        char c = s.charAt(i);

	        switch (c)
	        {
	            case '&': buf.append("&amp;"); break;
	            case '<': buf.append("&lt;"); break;
	            case '>': buf.append("&gt;"); break;
	            case '"': buf.append("&quot;"); break;
	            case '\'': buf.append("&#39;"); break;
	            default: buf.append(c);
	        }
	    }

	    return buf.toString();
	}
}
