/*
 * Handles the submission of a new topic, a reply or an edit to a forum post. It reads the form and
 * request parameters, resolves the parent post and the post ID, and makes sure a user session
 * exists, trying an automatic login if needed. A chain of permission checks, plus title and
 * opening-hour checks, sends the user back to errorMsg with the typed content kept if any check
 * fails. Otherwise it escapes and filters the text, builds a Topic with its LastTopic, stores it
 * and saves poll options. For forums that need no validation it also updates the search index, the
 * shared counters and the list and top-topic caches. It then awards experience, emails subscribers
 * of a replied thread, saves the token and bookmark, and forwards to success.
 */
package net.evletor.post.action;

import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.mail.bean.IEmail;
import net.evletor.mail.bean.data.Email;
import net.evletor.mail.business.EmailSenderTask;
import net.evletor.mail.cache.EmailCache;
import net.evletor.mail.cache.EmailTemplateCache;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.post.bean.data.LastTopic;
import net.evletor.post.bean.data.Topic;
import net.evletor.post.book.proxy.BookProxy;
import net.evletor.post.cache.ListTopicCache;
import net.evletor.post.cache.TopTopicCache;
import net.evletor.post.form.PostForm;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.post.search.util.ManagerIndexer;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.session.util.SessionUtils;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.cache.LastStatusCache;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.business.DoEncourage;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.FilterUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;
import net.evletor.util.concurrent.executor.QueuedExecutor;
import net.evletor.vote.proxy.VoteProxy;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.ActionConfig;

/**
 * <p>Title: Message Submit</p>
 *
 * <p>Description: Message Submit</p>
 */
public class PostSubmitAction extends BaseAction {
  /**
   * Shared logger: warn level gates the audit record written when someone edits another user's
   * post, and info level gates the success line for new posts and replies.
   */
  private static Log log = LogFactory.getLog(PostSubmitAction.class);
	
  /**
   * The form's action value drives most branches: "new" and "reply" create a post, and "edit"
   * rewrites the post whose ID the form carries. Returns errorPage when automatic login fails,
   * errorMsg on any validation error, and success otherwise.
   */
  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response)
      throws Exception {
    // 初始化提示信息
    ActionMessages errors = new ActionMessages();

    // 从表单得到信息
    PostForm postForm = (PostForm) form;

    // 取得 forumID 参数
    int forumID = ParameterUtils.getInt(request, "forumID");
    // 取得 action 参数
    String action = postForm.getAction();
    // Compared below with the session's "token" to reject a resubmission of the same form; it is
    // stored in the session only after a successful post.
    String tokenCode = ParameterUtils.getString(request, "tokenCode");

    // 是否收藏
    short isBook = postForm.getIsBook();

    // The form's postID is the thread or post being replied to for "reply", and the post being
    // changed for "edit".
    int parentID = postForm.getPostID();

    // 父贴或副贴
    ITopic parentTopic = null;

    // The parent is loaded only for a positive ID; a loaded topic whose own postID is 0 is treated
    // as missing by the check at "error.topic.none".
    if (parentID > 0) {
      parentTopic = TopicProxy.getSimpleTopic(parentID);
    }

    int postID = 0;

    // 主贴号
    if (action.equals("edit")) {
      // Editing keeps the existing ID so the update overwrites that post; new posts and replies
      // draw the next value from the "postID" generator.
      postID = parentID;
    }
    else {
      postID = IDGeneratorManager.getInstance("postID").getNextID();
    }

    // 取得用户会话，未登录则尝试自动登录
    UserSession userSession = this.getUserSession(request);
    // With no session, the base class tries an automatic login; any message from it ends the
    // request at errorPage, otherwise the session is read again.
    if (userSession == null) {
      ActionMessages autoErrors = super.userLogin(request, response);
      // 手动登录检查是否有问题
      if (!autoErrors.isEmpty()) {
        return mapping.findForward("errorPage");
      }
      userSession = this.getUserSession(request);
    }

    // 取得论坛信息
    IForum forum = ForumProxy.getForumCache().getForum(forumID);
    // 取得首页信息
    IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
    // 取得权限
    String startNewThreads = forum == null ? "" : forum.getStartNewThreads();
    // A missing forum yields an empty startNewThreads and catalog 0 so the admin test can still
    // run; the chain below then stops at the forum check.
    int catalogID = forum == null ? 0 : forum.getCatalogID();

    // Catalog or forum admins skip the closed-forum, follow/no/cert, edit-ownership and
    // group-privilege checks.
    boolean isAdmin = Validate.isCatalogAdmin(userSession.getAuthorID(),
                 userSession.getUserMode(), catalogID) ||
             Validate.isForumAdmin(userSession.getAuthorID(),
                                   userSession.getUserMode(), forumID);

    // 取得验证码
    Object sessionTokenCodeObj = SessionUtils.getAttribute(request, "token");

    // 检查权限
    if (userSession == null) {
      // Each branch is an else-if, so only the first failing check adds a message and the later
      // ones are not evaluated; the order sets which error the user sees.
      errors.add("error.common.login.failed",
                 new ActionMessage("error.common.login.failed"));
    }
    else if (parentID > 0 &&
             parentTopic.getPostID() == 0) {
      errors.add("error.topic.none", new ActionMessage("error.topic.none"));
    }
    else if (parentID > 0 && action.equals("reply") &&
             parentTopic.getTitleLock().equals("1")) {
      // A locked thread (titleLock "1") blocks replies only; edits of its posts still pass this
      // test.
      errors.add("jsp.topic.cantreply",
                 new ActionMessage("jsp.topic.cantreply"));
    }
    else if (sessionTokenCodeObj != null &&
             tokenCode.equals(sessionTokenCodeObj.toString())) {
      // A token equal to the one saved after the previous successful post means the same form was
      // sent twice.
      errors.add("error.invalid.token",
                 new ActionMessage("error.invalid.token"));
    }
         //其它的一些用户权限判断
    else if (forumID == 0 || forum == null || action.length() == 0) {
      errors.add("error.announcement.nopriv",
                 new ActionMessage("error.announcement.nopriv"));
    }
    else if (forum.getIndexForum().equals("0") && !isAdmin) {
      errors.add("error.forum.closed", new ActionMessage("error.forum.closed"));
    }
    else if (forum.getDisablePost().equals("1")) {
      errors.add("error.post.ban", new ActionMessage("error.post.ban"));
    }
    // 是否属于 游客不能进入的论坛
    else if (forum.getPrivateForum().equals("1") &&
             userSession.getUserMode() == 0) {
      errors.add("error.online.login", new ActionMessage("error.online.login"));
    }
    // 是否属于游客不能发表文章的论坛
    else if (!startNewThreads.equals("all") && userSession.getUserMode() == 0) {
      // Any startNewThreads value other than "all" requires a logged-in user (mode not 0); the
      // next branches narrow it further: "follow" bars non-admins from new topics but allows
      // replies, "no" allows only admins, and "cert" allows admins or user mode 2.
      errors.add("error.online.login", new ActionMessage("error.online.login"));
    }
    else if (startNewThreads.equals("follow") && action.equals("new") &&
             !isAdmin) {
      errors.add("jsp.post.whocanpost.follow",
                 new ActionMessage("jsp.post.whocanpost.follow"));
    }
    else if (startNewThreads.equals("no") && !isAdmin) {
      errors.add("jsp.post.whocanpost.cert",
                 new ActionMessage("jsp.post.whocanpost.cert"));
    }
    // 只有论坛管理员和总管 这个论坛和认证用户 可以进来
    else if (startNewThreads.equals("cert") && !isAdmin &&
             userSession.getUserMode() != 2) {
      errors.add("jsp.post.whocanpost.cert",
                 new ActionMessage("jsp.post.whocanpost.cert"));
    }
    // 只有作者本人或管理员可以编辑帖子
    else if (action.equals("edit") && !isAdmin &&
             (parentTopic == null || userSession.getUserMode() == 0 ||
              parentTopic.getAuthorID() != userSession.getAuthorID())) {
      // Only an admin or the logged-in author of the post may edit it.
      errors.add("error.announcement.nopriv",
                 new ActionMessage("error.announcement.nopriv"));
    }
    else if (action.equals("edit") && parentTopic == null) {
      errors.add("error.topic.none", new ActionMessage("error.topic.none"));
    }
    // 需要用户登录后才能进入论坛
    else if (!isAdmin) {
      // 总论坛用户权限验证
      if (userSession.getUserMode() == 0) {
        // Guests are checked against the default guest group's privileges only when one is
        // configured (ID above 0); with none, nothing more is checked here.
        int defaultGuestGroupID = publicStyle.getDefaultGuestGroupID();
        // 是否有设定默认游客组
        if (defaultGuestGroupID > 0) {
          // Privilege code 4 is checked for "new" and 3 for "reply"; edits are not checked against
          // group privileges.
          if (action.equals("new") && !GroupProxy.getGroupPrivilegeCache()
              .
              isPrivilege(defaultGuestGroupID,
                          forumID,
                          (short) 4)) {
            errors
                .add("error.nopriv.add", new ActionMessage("error.nopriv.add"));
          }
          else if (action.equals("reply") && !GroupProxy.getGroupPrivilegeCache()
                   .
                   isPrivilege(defaultGuestGroupID,
                               forumID,
                               (short) 3)) {
            errors.add("error.nopriv.reply",
                       new ActionMessage("error.nopriv.reply"));
          }
        }
      }
      else {
        // 是否用户组权限
        int userGroupID = userSession.getUserGroupID();
        // Members whose group ID is 0 skip the group privilege check.
        if (userGroupID > 0) {
          if (action.equals("new") && !GroupProxy.getGroupPrivilegeCache()
              .isPrivilege(userGroupID, forumID, (short) 4)) {
            errors.add("error.nopriv.add", new ActionMessage("error.nopriv.add"));
          }
          else if (action.equals("reply") && !GroupProxy.getGroupPrivilegeCache()
                   .isPrivilege(userGroupID, forumID, (short) 3)) {
            errors.add("error.nopriv.reply",
                       new ActionMessage("error.nopriv.reply"));
          }
        }
      }
    }

    // 增加对标题的错误判断，是否符合格式
    String checkTitle;

    // Title rules apply only when editing a thread starter (parentID 0); titles of new posts and
    // replies are not checked here.
    if (action.equals("edit") && parentTopic != null &&
        parentTopic.getParentID() == 0) {
      checkTitle = postForm.getTitle();
      if (checkTitle.length() == 0) {
        errors.add("error.message.send.title",
                   new ActionMessage("error.message.send.title"));
      }
      else if (checkTitle.startsWith(" ") || checkTitle.startsWith("　")) {
        // Rejects a title that starts with an ASCII space or a full-width space.
        errors.add("error.post.title.blank",
                   new ActionMessage("error.post.title.blank"));
      }
      else if (checkTitle.getBytes().length > 80) { //取得字节数
        // The limit is counted in bytes of the platform default charset, so with a multi-byte
        // charset a title of fewer than 80 characters can still exceed it.
        errors.add("error.post.title.length",
                   new ActionMessage("error.post.title.length"));
      }
    }

    PropertiesCache propertiesCache = PropertiesCache.getInstance();

    // 社区关闭提示
    if (propertiesCache.getTimeStatus() == 1 &&
        this.isTimeBrowser(propertiesCache.getTimeFromTime(),
                           propertiesCache.getTimeToTime())) {
      // Closes the whole community when timeStatus is 1 and the current minute of the day falls
      // inside the configured window.
      errors.add("error.forum.browser",
                 new ActionMessage("error.forum.browser"));
    }

    // 分论坛的浏览时间
    if (forum != null &&
        (forum.getTimeStatus() == 1 || forum.getTimeStatus() == 2) &&
        this.isTimeBrowser(forum.getTimeFromHour() * 60 +
                           forum.getTimeFromMinute(),
                           forum.getTimeToHour() * 60 +
                           forum.getTimeToMinute())) {
      // The forum window is built as hour × 60 + minute, e.g. 22:30 gives 1350; status 1 reports
      // browse-time closure and status 2 reports the forum as closed.
      if (forum.getTimeStatus() == 1) {
        // 浏览时间关闭
        errors.add("error.forum.browser",
                   new ActionMessage("error.forum.browser"));
      }
      else {
        // 关闭论坛
        errors.add("error.forum.closed",
                   new ActionMessage("error.forum.closed"));
      }
    }

    // 如果验证出错就回到刚才的页面，填写的信息全部自动带入
    if (!errors.isEmpty()) {
      // The typed content is echoed back with quotes escaped and line breaks converted so the form
      // can be refilled.
      RequestUtils
          .setAttribute(request,
                        "postContent",
                        StringUtils.toBR(StringUtils.toQuoteMark(postForm.getContent())));
      this.saveErrors(request, errors);
      return mapping.findForward("errorMsg");
    }

    // 获取当前系统时间(长格式)
    long postAt = DateUtils.getCurrentTimeMillis();
    // postAt in milliseconds drives the 15-minute edit rule and the index date; currentTime is the
    // text used in the edit note and logs.
    String currentTime = DateUtils.getCurrentFormatDateLong();

    // 得到标题信息
    String title = postForm.getTitle();
    // 判断是否有标题，有则转换
    if (title.length() > 0) {
      // The title is always escaped to HTML, whatever the forum's HTML setting.
      title = StringUtils.toQuoteMark(title);
      title = StringUtils.toHtml(title);
    }

    // 得到帖子类容信息
    String content = postForm.getContent();
    if (content.length() > 0) {
      content = StringUtils.toQuoteMark(content);
      String autoFilter = postForm.getAutoFilter();
      String htmlSupport = postForm.getHtmlSupport();
      // With autoFilter "1", the word filter named "AutoFilter" runs on the content before any
      // HTML escaping.
      if (autoFilter.equals("1")) {
        content = FilterUtils.getInstance().getFilterString(content,
            "AutoFilter");
      }
      // Raw HTML survives only when the forum allows it (htmlStat "1") and the poster chose
      // htmlSupport "1"; otherwise the content is escaped.
      if (!forum.getHtmlStat().equals("1") || !htmlSupport.equals("1")) {
        content = StringUtils.toHtml(content);
      }

      // Appends an edit note naming the editor and time when more than 900000 ms (15 minutes) have
      // passed or the editor is not the author; e.g. an author editing 10 minutes after posting
      // gets no note, while an edit at 20 minutes or by a moderator does. Empty content skips
      // this.
      if (action.equals("edit")) {
        // 判断是否是15分钟之内和是否是该ID发的，贴子进行过调整
        if ( (postAt - parentTopic.getPostAtByLong() >
              900000L) ||
            parentTopic.getAuthorID() != userSession.getAuthorID()) {
          // 追加最后编辑人和编辑时间
          content = new StringBuffer(content).append("\n\n").append(Constants.MESSAGE.
              getMessage(request.getLocale(), "jsp.post.editappend",
                         userSession.getUserName(), currentTime)).toString();
        }
      }
    }

    // 投票内容信息
    String pollContent = postForm.getPollContent();
    if (pollContent.length() > 0) {
      pollContent = StringUtils.toQuoteMark(pollContent);
      pollContent = StringUtils.toHtml(pollContent);
    }

    // 保存到贴子中
    ITopic topic = new Topic();
    ILastTopic lastTopic = new LastTopic();

    topic.setPostID(postID);
    topic.setForumID(forumID);
    topic.setParentID(parentID);
    topic.setTitle(title);
    // Records the poster's IP as resolved from the request.
    topic.setIpFrom(StringUtils.getIP(request));

    topic.setTitleImage(postForm.getTitleImage());

    // 本地附件
    topic.setAccessaryName(postForm.getAccessaryName());
    topic.setAccessary(postForm.getAccessary());
    // 更新附件信息
    if (!action.equals("edit") && postForm.getUpdateAttachment() == 1) {
      // Uploads are tied to the new post ID and its author only for new posts and replies whose
      // form sets updateAttachment to 1.
      UploadProxy.updateUpload(postID, userSession.getAuthorID());
    }

    topic.setViewMode(postForm.getViewMode());
    topic.setViewNumber(postForm.getViewNumber());
    topic.setVoteCondition(postForm.getVoteConditionNumber());
    topic.setContent(content);
    topic.setPollContent(pollContent);

    // Guests are stored with author ID 0 and a localized guest name.
    if (userSession.getUserMode() == 0) {
      topic.setAuthorID(0);
      topic.setAuthor(Constants.MESSAGE.
                      getMessage(request.getLocale(), "common.evletor.guest"));
    }
    else {
      topic.setAuthorID(userSession.getAuthorID());
      topic.setAuthor(userSession.getUserName());
    }

    // 是否为新投票
    if ( (action.equals("new") && pollContent.length() > 0) ||
        (action.equals("edit") && !parentTopic.getVote().equals("0"))) {
      // Vote options are kept for a new post with poll content or for an edit of a post that was
      // already a vote; everything else, including every reply, stores "0".
      topic.setVote(postForm.getPollOption());
    }
    else {
      topic.setVote("0");
    }

    // lastTopic carries the poster, time and a clue derived from the content; replies pass it to
    // the parent's update and edits use its clue to refresh cached list entries.
    lastTopic.setLastPostAuthorID(topic.getAuthorID());
    lastTopic.setLastPostAuthor(topic.getAuthor());
    lastTopic.setLastPostAtByLong(postAt);
    lastTopic.setLastPostClue(StringUtils.getLastPostClue(content));
    topic.setLastTopic(lastTopic);

    // 保存帖子并记录日志
    if (action.equals("edit")) {
      // For an edit the form's postID is the post itself, so its stored parent is restored here
      // before the update.
      topic.setParentID(parentTopic.getParentID());
      // 更新帖子
      TopicProxy.updateTopic(topic);

      // 编辑他人帖子时记录更改
      if (log.isWarnEnabled()) {
        // Only edits of another user's post are written to the audit log.
        if (userSession.getAuthorID() != parentTopic.getAuthorID()) {
          EvleTorLogger.warn(log,
              new StringBuffer("Succeed in modifying Post(parentID:postID)(").
              append(topic.getParentID()).
              append(":").
              append(topic.getPostID()).append(")").
              append("(").
              append(topic.getTitle()).
              append(") by User(").
              append(userSession.getUserName()).
              append(") at ").
              append(currentTime).toString(),
              "Modify",
              userSession.getUserName(), userSession.getUserIP());
        }
      }
    }
    else {
      if (log.isInfoEnabled()) {
        log.info(new StringBuffer("Succeed in adding Post(").
                 append(topic.getPostID()).append(")").
                 append(" by User(").
                 append(userSession.getUserName()).
                 append(") at ").
                 append(currentTime).toString());
      }
      // 主题号不为零而且主题回复
      if (parentID > 0 && action.equals("reply")) {
        // Replies take "Re:" plus the parent's title, replacing any title typed in the form.
        topic.setTitle(new StringBuffer("Re:").append(parentTopic.getTitle()).
                       toString());
      }
      // Forums that need validation store the post through the variant taking 3 and skip the
      // index, cache and postID attribute updates further down.
      if (forum.getIsValidate().equals("1")) {
        // 需要验证的论坛
        TopicProxy.addTopic(topic, 3);
      }
      else {
        TopicProxy.addTopic(topic);
      }
    }

    // 保存投票选项
    if (pollContent.length() > 0) {
      //将投票项目按换行符确分
      String[] pollContentArray = StringUtils.split(pollContent, "\n");
      // 投票主题号,投票内容数组
      VoteProxy.addVote(postID, pollContentArray);
    }

    // 加入到索引中
    if (forum.getIsValidate().equals("0")) {
      // Indexing and cache updates run only when the forum's isValidate is "0"; poll options above
      // are saved either way.
      try {
        if (action.equals("edit")) {
          // An edit replaces the old index entry and keeps the original post time, so the search
          // date does not move.
          ManagerIndexer.deleteTopic(postID);
          topic.setPostAtByLong(parentTopic.getPostAtByLong());
          topic.setPostAt(DateUtils.getLong2LongString(topic.getPostAtByLong()));
        }
        else {
          topic.setPostAtByLong(postAt);
          topic.setPostAt(DateUtils.getLong2LongString(topic.getPostAtByLong()));
        }
        ManagerIndexer.addTopic(topic);
      }
      catch (Exception ex) {
        // An indexing failure is only printed; the counters and caches below are still updated.
        System.err.println(new StringBuffer(
            "Error when add index for search in PostSubmitAction.class:\n").append(ex.
            toString()).toString());
      }

      // 更新最后主题信息（主要以主题号判断）
      ILastTopic homeLastTopic = forum.getLastTopic();

      // 更新社区总信息
      ILastStatus lastStatus = LastStatusCache.getInstance().getLastStatus();
      // 缓存对象
      ListTopicCache listTopicCache = TopicProxy.getListTopicCache();
      if (action.equals("new")) { //新帖子改了总主题数量
        // Counters live in shared cache objects, so increments are synchronized to avoid losing
        // updates between concurrent requests.
        synchronized (lastStatus) {
          lastStatus.setTotalTopicNumber(lastStatus.getTotalTopicNumber() + 1);
        }
        LastStatusCache.getInstance().plusTodayPostNumber();

        // 更新当前论坛最后主题信息和今天发表数
        synchronized (homeLastTopic) {
          homeLastTopic.setTopicNumber(homeLastTopic.getTopicNumber() + 1);
          homeLastTopic.setTodayPostNumber(homeLastTopic.getTodayPostNumber() + 1);
        }
        homeLastTopic.setLastPostID(postID);
        homeLastTopic.setLastPostTitle(topic.getTitle());
        // The forum's last-post clue is the title cut to 20 characters plus "…", e.g. a
        // 25-character title shows its first 20.
        if (homeLastTopic.getLastPostTitle() != null &&
            homeLastTopic.getLastPostTitle().length() > 20) {
          homeLastTopic.setLastPostClue(new StringBuffer(homeLastTopic.
              getLastPostTitle().
              substring(0, 20)).append("…").toString());
        }
        else {
          homeLastTopic.setLastPostClue(topic.getTitle());
        }
        homeLastTopic.setLastPostAuthorID(topic.getAuthorID());
        homeLastTopic.setLastPostAuthor(topic.getAuthor());
        homeLastTopic.setLastPostAt(DateUtils.getCurrentFormatDateMedium());
        // The new thread's list entry is fetched fresh and added to the forum's list cache.
        listTopicCache.addListTopic(forumID, TopicProxy.getListTopic(postID));
      }
      else if (action.equals("reply")) { //回复帖子更改了总回复量
        // 由于采用cache，所以要同时更新当前贴子内存信息和 Topic 中的相关信息
        TopicProxy.updateLastTopic(parentID, lastTopic, true);
        // 重新获得一次主题
        IListTopic parentListTopic = TopicProxy.getListTopic(parentID);

        // 更改社区最后回复为
        forum.setLastTopic(TopicProxy.getLastTopic(forum));

        // 更改缓存中的社区回复总数
        lastStatus.setTotalReplyNumber(lastStatus.getTotalReplyNumber() + 1);

        // 增加今日发帖数
        LastStatusCache.getInstance().plusTodayPostNumber();

        // 判断是否为置顶
        if (parentTopic.getIsTop() > 0) {
          // A reply to a pinned thread moves the parent's refreshed entry within the top-topic
          // cache; the parent's last-post data was updated first, so the re-read entry reflects
          // this reply.
          TopTopicCache topTopicCache = TopicProxy.getTopTopicCache();
          IListTopic listTopic = topTopicCache.getTopTopic(forumID,
              catalogID,
              parentID);
          if (listTopic != null) {
            topTopicCache.removeTopTopic(forumID, catalogID, listTopic);

            // The pin level picks the cache key: 1 stores under (forumID, 0), 2 under (0,
            // catalogID), 3 under (0, 0).
            if (listTopic.getIsTop() == 1) {
              topTopicCache.addTopTopic(forumID, 0, parentListTopic);
            }
            else if (listTopic.getIsTop() == 2) {
              topTopicCache.addTopTopic(0, catalogID, parentListTopic);
            }
            else if (listTopic.getIsTop() == 3) {
              topTopicCache.addTopTopic(0, 0, parentListTopic);
            }
          }
        }
        else {
          // 看看从现有的缓存中能否找到,若有则删除,找不到就新建一个,直接插入新回复贴
          IListTopic listTopic = listTopicCache.getListTopic(forumID, parentID);
          // An unpinned thread's cached entry is replaced by the refreshed one, or added if
          // absent.
          if (listTopic == null) {
            listTopicCache.addListTopic(forumID, parentListTopic);
          }
          else {
            listTopicCache.removeListTopic(forumID, listTopic);
            listTopicCache.addListTopic(forumID, parentListTopic);
          }
        }
      }
      else if (action.equals("edit")) { // 更新缓存,判断是否为置顶

        // 缓存对象
        TopTopicCache topTopicCache = TopicProxy.getTopTopicCache();
        // Editing a thread starter updates title, clue and attachment name on its top-topic entry,
        // or on its list entry if it is not pinned.
        if (parentTopic.getParentID() == 0) { // 更新主题
          IListTopic listTopic = topTopicCache.getTopTopic(forumID,
              catalogID, parentID);
          if (listTopic != null) {
            listTopic.setTitleClue(topic.getTitle());
            listTopic.setTitle(topic.getTitle());
            listTopic.setAccessaryName(topic.getAccessaryName());
          }
          else {
            listTopic = listTopicCache.getListTopic(forumID, parentID);
            if (listTopic != null) {
              listTopic.setTitleClue(topic.getTitle());
              listTopic.setTitle(topic.getTitle());
              listTopic.setAccessaryName(topic.getAccessaryName());
            }
          }
        }
        else { // 编辑回复
          // Editing a reply refreshes only the last-post clue on its thread's cached entry.
          IListTopic listTopic = topTopicCache.getTopTopic(forumID,
              catalogID, parentTopic.getParentID());
          if (listTopic != null) { // 更新至顶主题
            listTopic.getLastTopic().setLastPostClue(lastTopic.getLastPostClue());
          }
          else {
            listTopic = listTopicCache.getListTopic(forumID,
                parentTopic.getParentID());
            if (listTopic != null) { // 上面更新
              listTopic.getLastTopic().setLastPostClue(lastTopic.getLastPostClue());
            }
          }
        }
      }
    }

    // 经验加分
    if (userSession.getUserMode() > 0) {
      // Only logged-in users (mode above 0) earn experience.
      this.doEncourage(action, userSession.getAuthorID(), catalogID);
    }

    // 邮件通知
    if (parentID > 0 && action.equals("reply") &&
        EmailCache.getInstance().isEmailEnabled()) {
      String replyContent;
      // The email carries at most the first 50 characters of the already escaped content, e.g. 120
      // characters are cut to 50.
      if (content.length() > 50) {
        replyContent = content.substring(0, 50);
      }
      else {
        replyContent = content;
      }
      this.sendEmail(parentTopic, replyContent, userSession.getUserName());
    }

    // 更新
    SessionUtils.setAttribute(request, "token", tokenCode);
    // forumID and postID are exposed to the success view; postID is switched to the thread's root
    // so replies and edits lead back to the whole thread.
    RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));

    if (parentID > 0) {
      if (parentTopic.getParentID() > 0) {
        postID = parentTopic.getParentID();
      }
      else {
        postID = parentTopic.getPostID();
      }
    }
    // Posts in forums that need validation do not expose postID, since they are not listed yet.
    if (forum.getIsValidate().equals("0")) {
      RequestUtils.setAttribute(request, "postID", String.valueOf(postID));
    }

    // Bookmarking uses the root thread ID computed above.
    this.book(action, isBook, postID, userSession.getAuthorID());
    // Removes the form bean from the request so the next form starts empty.
    request.removeAttribute(mapping.getAttribute());
    return mapping.findForward("success");
  }

  /**
   * "new" awards with "add" and "reply" with "reply"; edits earn nothing, and an author ID that
   * resolves to no user is skipped.
   */
  private void doEncourage(String action, int authorID, int catalogID) {
    if (action.equals("new")) {
      IUser user = UserProxy.getUser(authorID);
      if (user != null) {
        DoEncourage.doEncourage("add", user, catalogID);
      }
    }
    else if (action.equals("reply")) {
      IUser user = UserProxy.getUser(authorID);
      if (user != null) {
        DoEncourage.doEncourage("reply", user, catalogID);
      }
    }
  }

  /**
   * Nothing is sent when the bookmark email list is empty; otherwise the cached subject and body
   * templates have their ${...} placeholders replaced and the mail is handed to the QueuedExecutor
   * as an EmailSenderTask.
   */
  private void sendEmail(ITopic topic,
                         String replyContent,
                         String lastReplyUserName) {
    List addressList = BookProxy.
                       getBookEmailList(topic.getPostID(), lastReplyUserName);
    // 如果有人，则发送
    if (addressList.size() > 0) {
      String name = StatusProxy.getStatus().getBoardName();

      // 邮件主题和内容
      String subject = StringUtils.replaceString(EmailTemplateCache.
          getInstance().
          getEmail_newreply_subject(),
          "${forum.name}",
          name);
      subject = StringUtils.replaceString(subject,
                                          "${topic.title}",
                                          topic.getTitle());
      subject = StringUtils.replaceString(subject,
                                          "${user.lastReplyUserName}",
                                          lastReplyUserName);

      String content = StringUtils.replaceString(EmailTemplateCache.getInstance().
          getEmail_newreply_content(),
          "${forum.name}",
          name);
      content = StringUtils.replaceString(content,
                                          "${topic.title}",
                                          topic.getTitle());
      content = StringUtils.replaceString(content,
                                          "${forum.forumID}",
                                          String.valueOf(topic.getForumID()));
      content = StringUtils.replaceString(content,
                                          "${topic.postID}",
                                          String.valueOf(topic.getPostID()));
      content = StringUtils.replaceString(content,
                                          "${topic.content}",
                                          replyContent);
      content = StringUtils.replaceString(content,
                                          "${user.lastReplyUserName}",
                                          lastReplyUserName);

      IEmail email = new Email("", subject, content);
      QueuedExecutor.getInstance().execute(new EmailSenderTask(email,
          addressList));
    }
  }

  /**
   * isBook 1 bookmarks the post for the author; any other value removes an existing bookmark, but
   * only on edit.
   */
  private void book(String action, short isBook, int postID, int authorID) {
    if (isBook == 1) {
      // 如果为 1 添加
      BookProxy.addBook(postID, authorID);
    }
    else {
      if (action.equals("edit")) {
        // 去掉当前用户收藏的帖子
        BookProxy.cancelBook(postID, authorID);
      }
    }
  }

  /**
   * 检查时候属于浏览时间
   * @param timeFromTime 浏览开始
   * @param timeToTime 浏览结束
   * @return boolean
   */
  private boolean isTimeBrowser(int timeFromTime, int timeToTime) {
    boolean isTimeBrowser = false;
    // 得到本地时间，一定要重新初始化 Calendar
    DateUtils.resetCalendar();
    // The calendar is reset first so hour and minute reflect the current time; the result is
    // minutes since midnight, e.g. 14:05 gives 845.
    int currentTime = DateUtils.getHour() * 60 + DateUtils.getMinute();
    // 如果24小时内
    if (timeFromTime <= timeToTime) {
      // Same-day window, inclusive at both ends, e.g. from 480 to 1080 matches 08:00 through
      // 18:00.
      if (currentTime >= timeFromTime && currentTime <= timeToTime) {
        isTimeBrowser = true;
      }
    }
    else if (timeFromTime > timeToTime) {
      // 如果 24 小时曾跨天
      if (currentTime <= timeToTime || currentTime >= timeFromTime) {
        // A window crossing midnight, e.g. from 1320 to 360, matches 23:00 (1380 ≥ 1320) and 05:00
        // (300 ≤ 360) but not 12:00.
        isTimeBrowser = true;
      }
    }
    return isTimeBrowser;
  }
}
