/*
 * Renders a preview of a post being written: the submitted title and content are escaped and
 * passed through the display filters chosen by the site style. The result is put on the request as
 * a throwaway Topic for the success page. A missing session is logged in through the base class
 * first, because the attachment list is read by the session's author ID, and that login is the
 * only path to the error page.
 */
package net.evletor.post.action;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.post.bean.ITopic;
import net.evletor.post.bean.data.Topic;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.upload.bean.IUpload;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.FilterUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessages;

public class PostPreviewAction extends BaseAction {

	@SuppressWarnings("unused")
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();

		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			if (!super.userLogin(request, response).isEmpty()) {
				return mapping.findForward("errorPage");
			}
			userSession = this.getUserSession(request);
		}

		String title = ParameterUtils.getString(request, "title");
		String content = ParameterUtils.getString(request, "content");
		// Empty title and content are left as they are; a non-empty title gets quote-mark
		// conversion and HTML escaping.
		if (title.length() > 0) {
			title = StringUtils.toQuoteMark(title);
			title = StringUtils.toHtml(title);
		}

		// Content steps run in a fixed order: quote marks, optional auto filter, HTML escaping,
		// the general filter, the style-enabled tag filters, smilies, then line breaks, so markup
		// produced by the filters is not escaped by toHtml.
		if (content.length() > 0) {
			content = StringUtils.toQuoteMark(content);
			String autoFilter = ParameterUtils.getString(request, "autoFilter");
			String htmlSupport = ParameterUtils.getString(request, "htmlSupport");
			String accessary = ParameterUtils.getString(request, "accessary");
			if (autoFilter.equals("1")) { // 自动过滤字符
				content = FilterUtils.getInstance().getFilterString(content,
						"AutoFilter");
			}
			IForum forum = ForumProxy.getForumCache().getForum(
					ParameterUtils.getInt(request, "forumID"));
			// Raw HTML is kept only when the forum exists, allows HTML and the form asked for it;
			// an unknown forum ID always escapes.
			if (forum == null || !forum.getHtmlStat().equals("1")
					|| !htmlSupport.equals("1")) { // 不支持html时转换html标签
				content = StringUtils.toHtml(content);
			}
			
			IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
			FilterUtils filterUtils = FilterUtils.getInstance();
			content = filterUtils.getFilterString(content);
			// 允许显示字体大小
			if (publicStyle.getArrawPostFontSize()
					.equals("1")) {
				content = filterUtils.getFilterString(content,
						"FontFilter");
			}
			// 显示图片
			if (publicStyle.getArrawPostPic().equals(
					"1")) {
				content = filterUtils.getFilterString(content,
						"ImgFilter");
			}
			// 过滤出笑脸
			content = filterUtils.getFilterString(content,
					"SmileFilter");
			// 显示flash
			if (publicStyle.getArrawPostFlash().equals(
					"1")) {
				content = filterUtils.getFilterString(content,
						"FlashFilter");
			}
			// 显示多媒体
			if (publicStyle.getArrawPostMedia()
					.equals("1")) {
				content = filterUtils.getFilterString(content,
						"ObjectFilter");
			}
			// 显示声音
			if (publicStyle.getArrawPostSound().equals(
					"1")) {
				content = filterUtils.getFilterString(content,
						"SoundFilter");
			}
			// 换行转换为<br>
			content = StringUtils.toBR(content);
			// With accessary "1", every upload that getUploadList returns for 0 and this author is
			// appended after the content: images get a type icon and an inline picture linked to
			// the download action, sized only by non-zero width and height, other files a download
			// link showing their real name.
			if (accessary.equals("1")) { // 1为有附件文件
				StringBuffer sb = new StringBuffer();
				List list = UploadProxy.getUploadList(0, userSession
						.getAuthorID()); // 取到所有上传文件
				int m = list.size();
				for (int i = 0; i < m; i++) {
					String fileRealName = "";
					String filePath = "";
					String fileExt = "";
					IUpload upload = (IUpload) list.get(i);
					fileRealName = upload.getFileRealName();
					filePath = upload.getFilePath();
					fileExt = upload.getFileExt();
					long fileSize = upload.getFileSize();
					if (StringUtils.isImage(fileExt)) {
						int width = upload.getFileWidth();
						int height = upload.getFileHeight();
						sb.append("<br><br><img src='evletor/icons/");
						sb.append(fileExt);
						sb.append(".gif' border=0> ");
						sb.append("<br>\n<a href='bbs_downloadAttachment.do?fileName=");
						sb.append(filePath);
						sb.append("' target=_blank><img src='bbs_downloadAttachment.do?fileName=");
						sb.append(filePath);
						sb.append("' border=0");
						if (width != 0) {
							sb.append(" width=");
							sb.append(width);
						}
						if (height != 0) {
							sb.append(" height=");
							sb.append(height);
						}
						sb.append(" alt='");
						sb.append(fileRealName);
						sb
								.append("' onmousewheel=\"return zoomImg(this)\" onload=\"javascript:if(this.width>screen.width-333)this.width=screen.width-333\"></a>");
					} else {
						sb.append("<br><br>");
						sb
								.append("<a href='bbs_downloadAttachment.do?fileName=");
						sb.append(filePath);
						sb.append("' target=_blank>");
						sb.append(fileRealName);
						sb.append("</a>");
					}
				}
				content = new StringBuffer().append(content).append(
						sb.toString()).toString();
				sb = null;
			}
		}

		// The preview Topic carries only title and content; no other field is set.
		ITopic topic = new Topic();
		topic.setTitle(title);
		topic.setContent(content);

		RequestUtils.setAttribute(request, "topicBean", topic);

		return mapping.findForward("success");
	}
}
