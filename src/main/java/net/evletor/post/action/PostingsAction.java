/*
 * Moderates forum posts for a Struts request. With operation=batch it applies validate, delete,
 * prime, restore, dustbin purge or bulk delete to a list of post IDs. Otherwise the action
 * parameter picks one change to a single topic: prime mark, recommendation, colour, pinning,
 * locking, moving, deleting it, or deleting one of its replies. execute resolves the session,
 * loads the forum and topic, checks admin rights and authorship, and rejects bad requests before
 * anything changes. Each branch writes through AdminTopicProxy, logs with EvleTorLogger, then
 * patches or rebuilds the topic list, pinned topic, last post and site counter caches so pages
 * match the stored state.
 */
package net.evletor.post.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.forum.bean.IForum;
import net.evletor.forum.proxy.ForumProxy;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.message.bean.IMessage;
import net.evletor.message.bean.data.Message;
import net.evletor.message.cache.MsgDelPostTemplateCache;
import net.evletor.message.cache.MsgMovePostTemplateCache;
import net.evletor.message.proxy.MessageProxy;
import net.evletor.post.bean.ILastTopic;
import net.evletor.post.bean.IListTopic;
import net.evletor.post.bean.ITopic;
import net.evletor.post.cache.ListTopicCache;
import net.evletor.post.cache.TopTopicCache;
import net.evletor.post.proxy.AdminTopicProxy;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.post.search.util.ManagerIndexer;
import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.bean.ILastStatus;
import net.evletor.status.cache.LastStatusCache;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.business.DoEncourage;
import net.evletor.util.Constants;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.StringUtils;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Holds no instance fields, so every value for a request lives in the locals of execute; the only
 * shared member is the static logger.
 */
public class PostingsAction extends BaseAction {
  /**
   * Passed to EvleTorLogger.warn for each successful moderation entry and for the text of each
   * deletion notice.
   */
  private static Log log = LogFactory.getLog(PostingsAction.class);

  /**
   * Control runs in four stages: session, lookups and common checks, then one branch chosen by
   * operation or action, then a shared error check. Every early return skips all writes. Besides
   * success and errorMsg, it can end at errorPage on failed login, or at postingsColor,
   * postingsLockTop, postingsMove, postingsDeleteConfirm or forumConfirm when a step needs more
   * input.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response)
      throws Exception {
    ActionMessages errors = new ActionMessages();

    // postID names the single topic being moderated; in batch mode the same parameter name is read
    // again as an array of IDs further down.
    int forumID = ParameterUtils.getInt(request, "forumID");
    int postID = ParameterUtils.getInt(request, "postID");
    // Used only by the deleteall batch branch, which passes it on to batchPhysicalDeletePost.
    int readFlag = ParameterUtils.getInt(request, "readFlag");
    // Used only by directdel, both to pick the reply to remove and to build its confirmation link.
    int replyID = ParameterUtils.getInt(request, "replyID");
    // operation equal to "batch" switches to list mode; any other value leaves action to choose a
    // single-post branch.
    String action = ParameterUtils.getString(request, "action");
    String operation = ParameterUtils.getString(request, "operation");

    UserSession userSession = this.getUserSession(request);
    // With no session, userLogin tries to log the caller in from this request; any login error
    // ends at errorPage, otherwise the new session is read back.
    if (userSession == null) {
      ActionMessages loginErrors = super.userLogin(request, response);
      if (!loginErrors.isEmpty()) {
        return mapping.findForward("errorPage");
      }
      userSession = this.getUserSession(request);
    }

    // Null for an unknown forumID; that case is rejected by the common checks below, before any
    // use of forum.
    IForum forum = ForumProxy.getForumCache().getForum(forumID);

    IPublicStyle publicStyle = PublicStyleProxy.getPublicStyle();
    // A value of "1" lets a topic's own author lock, unlock, delete or directdel it without admin
    // rights; any other value leaves those actions to admins.
    String arrowUserDel = publicStyle.getArrowUserDel();

    // Rights come from administering either the catalog that holds the forum or the forum itself;
    // every moderation branch is gated on this flag.
    boolean isAdmin = Validate.isCatalogAdminByForumID(
        userSession.getAuthorID(), userSession.getUserMode(), forumID)
        || Validate.isForumAdmin(userSession.getAuthorID(),
            userSession.getUserMode(), forumID);
    // Stays false in batch mode and whenever the topic cannot be loaded.
    boolean isAuthor = false;

    // Cached entries for the topic in the forum's normal list and in the pinned list. Single-post
    // branches patch whichever one is non-null, checking listTopic first, so cached pages match
    // the database without a full rebuild.
    IListTopic listTopic = null, topTopic = null;
    ITopic topic = null;
    // Only single-post mode loads a topic; batch mode works from the posted ID array and checks it
    // separately.
    if (!operation.equals("batch")) {
      listTopic = TopicProxy.getListTopicCache().getListTopic(forumID, postID);
      // an unknown forum is reported as an error below
      if (forum != null)
        topTopic = TopicProxy.getTopTopicCache().getTopTopic(forumID,
            forum.getCatalogID(), postID);
      // The light topic is enough for the checks and log lines; movetopic reloads the full topic
      // because it rewrites the content.
      topic = TopicProxy.getSimpleTopic(postID);

      // Authorship needs a userMode above 0 as well as matching author IDs, so a session with
      // userMode 0 is never treated as the author even if the IDs match.
      if (topic != null)
        isAuthor = (userSession.getUserMode() > 0 && userSession.getAuthorID() == topic
            .getAuthorID());
    }

    // Only the first failing check is reported, in this order: login, forum, topic exists, topic
    // belongs to the forum. The last check ties the topic to the forumID whose admin rights were
    // tested above, so rights in one forum cannot act on another forum's topic.
    if (userSession == null || userSession.getUserMode() == 0) {
      errors.add("error.common.login.failed", new ActionMessage(
          "error.common.login.failed"));
    } else if (forum == null) {
      errors.add("error.announcement.nopriv", new ActionMessage(
          "error.announcement.nopriv"));
    } else if (!operation.equals("batch")
        && (topic == null || topic.getPostID() == 0)) {
      errors.add("error.topic.none", new ActionMessage("error.topic.none"));
    } else if (!operation.equals("batch") && postID > 0
        && topic.getForumID() != forumID) {
      errors.add("error.announcement.nopriv", new ActionMessage(
          "error.announcement.nopriv"));
    }

    // Returning here ensures no branch below runs with an unknown forum or a missing topic.
    if (!errors.isEmpty()) {
      this.saveErrors(request, errors);
      return mapping.findForward("errorMsg");
    }

    // One timestamp is used for every log line of this request and for the note appended to a
    // moved topic's content.
    String currentTime = DateUtils.getCurrentFormatDateLong();

    if (operation.equals("batch")) {
      // A null array is allowed only for clearall, which purges the forum's whole dustbin and
      // never reads IDs. For every other action a null array stops at the first error, so
      // isInForum is never called with null.
      String[] postIDArray = ParameterUtils.getArray(request, "postID");
      // The admin check lists all six batch actions handled below, so every batch change needs
      // admin rights. The forum check then requires every ID to resolve to a post in this forum.
      if (postIDArray == null && !action.equals("clearall"))
        errors.add("error.postings.batch.idisblank", new ActionMessage(
            "error.postings.batch.idisblank"));
      else if ((action.equals("validate") || action.equals("delete") || action.equals("jinghua")
          || action.equals("clearall") || action.equals("deleteall") || action
          .equals("restoreall"))
          && !isAdmin)
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
      else if (!action.equals("clearall")
          && !this.isInForum(postIDArray, forumID))
        errors.add("error.announcement.nopriv", new ActionMessage(
            "error.announcement.nopriv"));
      else {
        if (action.equals("clearall")) {
          EvleTorLogger.warn(log, new StringBuffer(
              "Succeed in clearing all the posts in dustbin(").append(forumID)
              .append(") by User(").append(userSession.getUserName())
              .append(") at ").append(currentTime).toString(), "Delete",
              userSession.getUserName(), userSession.getUserIP());
          // Works on the whole dustbin of this forum, independent of any posted IDs.
          this.clearDustbin(forumID);
        } else if (action.equals("restoreall")) {
          EvleTorLogger.warn(log, new StringBuffer(
              "Succeed in batch restoring posts from dustbin by User(")
              .append(userSession.getUserName()).append(") at ")
              .append(currentTime).toString(), "Modify", userSession
              .getUserName(), userSession.getUserIP());
          this.batchRestorePost(postIDArray);
        } else if (action.equals("deleteall")) {
          EvleTorLogger
              .warn(
                  log,
                  new StringBuffer("Succeed in batch deleting posts from dustbin/validate by User(")
                      .append(userSession.getUserName()).append(") at ")
                      .append(currentTime).toString(), "Delete",
                  userSession.getUserName(), userSession.getUserIP());
          // By its log text this removes posts from the dustbin or the validation queue; readFlag
          // is passed through unchanged.
          this.batchPhysicalDeletePost(postIDArray, readFlag);
        } else if (action.equals("validate")) {
          EvleTorLogger.warn(log, new StringBuffer(
              "Succeed in batch setting posts to validated by User(")
              .append(userSession.getUserName()).append(") at ")
              .append(currentTime).toString(), "Modify", userSession
              .getUserName(), userSession.getUserIP());
          this.batchValidatePost(postIDArray);
        } else if (action.equals("delete")) {
          EvleTorLogger.warn(log, new StringBuffer(
              "Succeed in batch deleting posts from forum by User(")
              .append(userSession.getUserName()).append(") at ")
              .append(currentTime).toString(), "Delete", userSession
              .getUserName(), userSession.getUserIP());
          // A deleteType of "1" selects physical deletion and any other value selects logical
          // deletion. In both cases the posts are removed from the search index afterwards.
          if (publicStyle.getDeleteType().equals("1"))
            this.batchPhysicalDeleteAll(postIDArray);
          else
            this.batchLogicDeleteAll(postIDArray);

          ManagerIndexer.batchDeleteTopic(postIDArray);
        } else if (action.equals("jinghua")) {
          EvleTorLogger.warn(log, new StringBuffer(
              "Succeed in batch setting posts to prime by User(")
              .append(userSession.getUserName()).append(") at ")
              .append(currentTime).toString(), "Modify", userSession
              .getUserName(), userSession.getUserIP());
          this.batchAddJingHua(postIDArray);
        }

        // After any batch action the whole last-status cache is reset, the forum's last post is
        // recomputed and the forum's list is rebuilt. Batch mode does not know per-post counts,
        // unlike the single delete branches, which adjust counters by exact amounts.
        this.resetLastStatus();
        this.processLastPost(forum);
        this.processTopicList(forumID);
      }
    } else if (action.equals("jinghua")) {
      if (isAdmin) {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in setting the post(").append(postID).append(")(").append(
            topic.getTitle()).append(") to prime by User(").append(
            userSession.getUserName()).append(") at ").append(currentTime)
            .toString(), "Modify", userSession.getUserName(), userSession
            .getUserIP());
        // The author's prime encouragement runs only when the author ID is positive.
        AdminTopicProxy.addJingHua(postID);
        if (topic.getAuthorID() > 0)
          this.doEliteEncourage(topic.getAuthorID(), forum.getCatalogID(), true);

        // The prime flag is a string; "1" is written into the cached entry so the list shows the
        // mark without reloading.
        if (listTopic != null)
          listTopic.setJingHua("1");
        else if (topTopic != null)
          topTopic.setJingHua("1");
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("canceljinghua")) {
      if (isAdmin) {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in canceling the post(").append(postID).append(")(")
            .append(topic.getTitle()).append(") from prime by User(").append(
                userSession.getUserName()).append(") at ").append(currentTime)
            .toString(), "Modify", userSession.getUserName(), userSession
            .getUserIP());
        // Passing false to doEliteEncourage reverses the encouragement that was granted when the
        // prime mark was added.
        AdminTopicProxy.cancelJingHua(postID);
        if (topic.getAuthorID() > 0)
          this.doEliteEncourage(topic.getAuthorID(), forum.getCatalogID(),
              false);

        if (listTopic != null)
          listTopic.setJingHua("0");
        else if (topTopic != null)
          topTopic.setJingHua("0");
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("recommend")) {
      if (isAdmin) {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in setting the post(").append(postID).append(")(").append(
            topic.getTitle()).append(") to recommendation by User(").append(
            userSession.getUserName()).append(") at ").append(currentTime)
            .toString(), "Modify", userSession.getUserName(), userSession
            .getUserIP());
        // The recommendation flag is a short: 1 when set, 0 when cancelled.
        AdminTopicProxy.addRecommend(postID);
        if (listTopic != null)
          listTopic.setIsRecommend((short) 1);
        else if (topTopic != null)
          topTopic.setIsRecommend((short) 1);
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("cancelrecommend")) {
      if (isAdmin) {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in canceling the post(").append(postID).append(")(")
            .append(topic.getTitle()).append(
                ") from recommendation by User(").append(
                userSession.getUserName()).append(") at ").append(currentTime)
            .toString(), "Modify", userSession.getUserName(), userSession
            .getUserIP());
        AdminTopicProxy.cancelRecommend(postID);
        if (listTopic != null)
          listTopic.setIsRecommend((short) 0);
        else if (topTopic != null)
          topTopic.setIsRecommend((short) 0);
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("color")) {
      if (isAdmin) {
        // Two-step flow: without checkAction the colour form is shown, and that form resubmits
        // with checkAction, color and boldCode to apply the change.
        String checkAction = ParameterUtils.getString(request, "checkAction");
        if (checkAction.length() == 0)
          return mapping.findForward("postingsColor");
        else {
          String color = ParameterUtils.getString(request, "color");
          short boldCode = ParameterUtils.getShort(request, "boldCode");
          EvleTorLogger.warn(log, new StringBuffer(
              "Succeed in changing the color of post(").append(postID).append(
              ") by User(").append(userSession.getUserName()).append(") at ")
              .append(currentTime).toString(), "Modify", userSession
              .getUserName(), userSession.getUserIP());
          AdminTopicProxy.changeColor(postID, color, boldCode);
          if (listTopic != null) {
            listTopic.setColor(color);
            listTopic.setBoldCode(boldCode);
          } else if (topTopic != null) {
            topTopic.setColor(color);
            topTopic.setBoldCode(boldCode);
          }
        }
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("locktop")) {
      // 0 shows the pin form. 1 pins in this forum. 2 pins in the catalog and needs catalog admin
      // rights. Any caller with userMode above 5 whose request matches neither case is pinned at
      // level 3 across all forums.
      byte lockTopBoard = ParameterUtils.getByte(request, "lockTopBoard");
      if (isAdmin) {
        if (lockTopBoard == 0)
          return mapping.findForward("postingsLockTop");
        else {
          EvleTorLogger.warn(log, new StringBuffer(
              "Succeed in locking the posts(").append(postID).append(")(")
              .append(topic.getTitle()).append(") to top by User(").append(
                  userSession.getUserName()).append(") at ").append(
                  currentTime).toString(), "Locktop", userSession.getUserName(),
              userSession.getUserIP());
          // Mirrors the three write branches below, so an old pin and the normal list entry are
          // removed only when one of them runs. Example: lockTopBoard 2 from a forum admin who is
          // not catalog admin and has userMode 3 gives false, and no branch runs.
          boolean canLockTop = lockTopBoard == 1
              || (lockTopBoard == 2 && Validate.isCatalogAdmin(userSession
                  .getAuthorID(), userSession.getUserMode(), forum.getCatalogID()))
              || userSession.getUserMode() > 5;
          // Removes the existing pinned entry under this forum and catalog so the entry added
          // below replaces it.
          if (topTopic != null && canLockTop)
            this.processUnlockTopTopic(forumID, forum.getCatalogID(), topTopic);

          TopTopicCache topTopicCache = TopicProxy.getTopTopicCache();
          if (lockTopBoard == 1) {
            AdminTopicProxy.lockTopPost(postID, lockTopBoard, forumID);
            // The pinned cache is keyed by forum and catalog: forum pins use catalog 0, catalog
            // pins use forum 0, and global pins use 0 for both. The list topic is reloaded after
            // the write so the cached entry carries the new pin state.
            topTopicCache.addTopTopic(forumID, 0, TopicProxy
                .getListTopic(postID));
          } else if (lockTopBoard == 2
              && Validate.isCatalogAdmin(userSession.getAuthorID(),
                  userSession.getUserMode(), forum.getCatalogID())) {
            AdminTopicProxy.lockTopPost(postID, lockTopBoard, forum
                .getCatalogID());
            topTopicCache.addTopTopic(0, forum.getCatalogID(), TopicProxy
                .getListTopic(postID));
          } else if (userSession.getUserMode() > 5) {
            // The stored level is forced to 3 whatever level was requested, and the pin is written
            // with scope ID 0.
            lockTopBoard = 3;
            AdminTopicProxy.lockTopPost(postID, lockTopBoard, 0);
            topTopicCache
                .addTopTopic(0, 0, TopicProxy.getListTopic(postID));
          }
          // The topic leaves the forum's normal list because it is now shown in the pinned list.
          if (listTopic != null && canLockTop)
            ListTopicCache.getInstance().removeListTopic(listTopic.getForumID(),
                listTopic);
        }
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("unlocktop")) {
      if (isAdmin) {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in canceling the post(").append(postID).append(")(")
            .append(topic.getTitle()).append(") from top by User(").append(
                userSession.getUserName()).append(") at ").append(currentTime)
            .toString(), "Unlocktop", userSession.getUserName(), userSession
            .getUserIP());
        // After the write the pinned entry is dropped and the whole forum list is rebuilt, so the
        // topic returns to its normal place.
        AdminTopicProxy.unlockTopPost(postID);

        if (topTopic != null)
          this.processUnlockTopTopic(forumID, forum.getCatalogID(), topTopic);
        this.processTopicList(forumID);
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("movetopic")) {
      if (isAdmin) {
        int moveToForumID = ParameterUtils.getInt(request, "moveToForumID");
        // A zero target returns the move form with a movefailed message attached, instead of going
        // to errorMsg.
        if (moveToForumID == 0) {
          errors.add("error.postings.movefailed", new ActionMessage(
              "error.postings.movefailed"));
          this.saveErrors(request, errors);
          return mapping.findForward("postingsMove");
        } else {
          IForum toForum = ForumProxy.getForumCache().getForum(moveToForumID);
          // Moving into the same forum or into an unknown forum is rejected.
          if (moveToForumID == 0 || moveToForumID == forumID || toForum == null)
            errors.add("error.postings.movefailed", new ActionMessage(
                "error.postings.movefailed"));
          else {
            // Reloads the full topic, since the title and content are changed and written back by
            // movePost.
            topic = TopicProxy.getTopic(postID);
            String moveTopicName = publicStyle.getMoveTopicName();
            String title = topic.getTitle();
            EvleTorLogger.warn(log, new StringBuffer(
                "Succeed in moving post(").append(postID).append(")(").append(
                title).append(") from forum(").append(forumID).append(
                ") to forum(").append(moveToForumID).append(") by User(")
                .append(userSession.getUserName()).append(") at ").append(
                    currentTime).toString(), "Move", userSession.getUserName(),
                userSession.getUserIP());
            // When moveTopicName is "1", the title gets the jsp.postings.move.from message built
            // from the source forum's name.
            if (moveTopicName.equals("1"))
              topic.setTitle(new StringBuffer(String.valueOf(title)).append(
                  Constants.MESSAGE.getMessage(request.getLocale(),
                      "jsp.postings.move.from", forum.getForumName()))
                  .toString());
            topic.setForumID(moveToForumID);
            // Appends a blank line and the jsp.post.moveappend message, filled with the admin's
            // name, the time and the source forum name, to the stored content.
            topic.setContent(new StringBuffer(String.valueOf(topic.getContent()))
                .append("\n\n").append(
                    Constants.MESSAGE.getMessage(request.getLocale(),
                        "jsp.post.moveappend", userSession.getUserName(),
                        currentTime, forum.getForumName())).toString());
            AdminTopicProxy.movePost(topic);
            // The source list is rebuilt only when it held the topic; the target list is always
            // rebuilt. Only the source forum's last post is recomputed.
            if (listTopic != null)
              this.processTopicList(forumID);
            this.processTopicList(moveToForumID);
            this.processLastPost(forum);
            // Reindexes from a fresh load so the search entry matches what movePost stored.
            ManagerIndexer.updateTopic(postID, TopicProxy.getTopic(postID));
            // The notice uses the edited topic, so a renamed title appears in it.
            this.sendMovePostMsg(topic, forum, toForum, userSession.getUserName());
          }
        }
      } else
        errors.add("error.postings.admin.failed", new ActionMessage(
            "error.postings.admin.failed"));
    } else if (action.equals("lock")) {
      // Admins always pass. Anyone else must be the topic's author while arrowUserDel is "1".
      // Example: an author with arrowUserDel "0" is refused, and the same author with "1" is
      // allowed.
      if (!isAdmin && (!arrowUserDel.equals("1") || !isAuthor))
        errors.add("error.postings.author.failed", new ActionMessage(
            "error.postings.author.failed"));
      else {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in locking the post(").append(postID).append(")(").append(
            topic.getTitle()).append(") by User(").append(
            userSession.getUserName()).append(") at ").append(currentTime)
            .toString(), "Lock", userSession.getUserName(), userSession
            .getUserIP());
        AdminTopicProxy.lockPost(postID);
        if (listTopic != null)
          listTopic.setTitleLock("1");
        else if (topTopic != null)
          topTopic.setTitleLock("1");
      }
    } else if (action.equals("unlock")) {
      if (!isAdmin && (!arrowUserDel.equals("1") || !isAuthor))
        errors.add("error.postings.author.failed", new ActionMessage(
            "error.postings.author.failed"));
      else {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in canceling the post(").append(postID).append(")(")
            .append(topic.getTitle()).append(
                ") from lock by User(").append(userSession.getUserName())
            .append(") at ").append(currentTime).toString(), "Unlock",
            userSession.getUserName(), userSession.getUserIP());
        AdminTopicProxy.unlockPost(postID);
        if (listTopic != null)
          listTopic.setTitleLock("0");
        else if (topTopic != null)
          topTopic.setTitleLock("0");
      }
    } else if (action.equals("delete")) {
      // Without checkAction only the confirmation page is shown and nothing is changed.
      String checkAction = ParameterUtils.getString(request, "checkAction");
      if (checkAction.length() == 0) {
        return mapping.findForward("postingsDeleteConfirm");
      } else if (!isAdmin
          && (!arrowUserDel.equals("1") || !isAuthor))
        errors.add("error.postings.author.failed", new ActionMessage(
            "error.postings.author.failed"));
      else {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in deleting the post(").append(postID).append(")(")
            .append(topic.getTitle()).append(") by User(").append(
                userSession.getUserName()).append(") at ").append(currentTime)
            .toString(), "Delete", userSession.getUserName(), userSession
            .getUserIP());
        if (publicStyle.getDeleteType().equals("1")) {
          // Physical deletion removes the topic and then its replies by ID. The site topic counter
          // drops by 1 and the reply counter by replyNumber; a topic with 3 replies lowers them by
          // 1 and 3. It also takes back the author's encouragement.
          int replyNumber = topic.getReplyNum();
          AdminTopicProxy.physicalDeletePost(postID, 0);
          minusTotalTopicNumber();
          if (replyNumber > 0) {
            this.batchDeleteReply(TopicProxy.getReplyIDArray(postID));
            this.minusTotalReplyNumber(replyNumber);
          }
          if (topic.getAuthorID() > 0)
            this.doDelEncourage(topic.getAuthorID(), forum.getCatalogID());
        } else {
          // Logical deletion lowers only the topic counter; replies, the reply counter and the
          // author's encouragement are left unchanged.
          AdminTopicProxy.logicDeletePost(postID);
          this.minusTotalTopicNumber();
        }

        // Both modes drop the topic and every indexed child of it from the search index.
        ManagerIndexer.deleteTopic(postID);
        ManagerIndexer.deleteTopicByParentID(postID);
        this.processLastPost(forum);
        if (listTopic != null)
          this.processTopicList(forumID);
        if (topTopic != null)
          this.processUnlockTopTopic(forumID, forum.getCatalogID(), topTopic);

        // A blank comment becomes the localized common.evletor.without text; otherwise the comment
        // passes through toQuoteMark and toHtml before it is placed into the notice.
        String comment = ParameterUtils.getString(request, "comment");
        if (comment.length() == 0) {
          comment = Constants.MESSAGE.getMessage(request.getLocale(),
              "common.evletor.without");
        } else {
          comment = StringUtils.toQuoteMark(comment);
          comment = StringUtils.toHtml(comment);
        }

        // The notice goes to the topic author's name, with the acting user as sender.
        this.sendDelPostMsg(topic.getAuthor(), userSession.getUserName(), topic.getTitle(), forum.getForumName(), comment);
      }
    } else if (action.equals("directdel")) {
      // Without checkAction a confirmation link is stored that resubmits the same IDs with
      // checkAction=yes. The later isReplyOf check requires replyID to be a reply of postID, which
      // the common checks already tied to this forum.
      String checkAction = ParameterUtils.getString(request, "checkAction");
      if (checkAction.length() == 0) {
        RequestUtils.setAttribute(request, "link",new StringBuffer(
        "bbs_postings.do?action=directdel&checkAction=yes&forumID=").append(forumID).append("&postID=").append(postID).append("&replyID=").append(replyID).toString());
        return mapping.findForward("forumConfirm");
      } else if (!isAdmin
          && (!arrowUserDel.equals("1") || !isAuthor))
        errors.add("error.postings.author.failed", new ActionMessage(
            "error.postings.author.failed"));
      else if (!this.isReplyOf(postID, replyID))
        errors.add("error.topic.none", new ActionMessage("error.topic.none"));
      else {
        EvleTorLogger.warn(log, new StringBuffer(
            "Succeed in deleting the reply(").append(replyID).append(
            ") by User(").append(userSession.getUserName()).append(") at ")
            .append(currentTime).toString(), "Delete", userSession
            .getUserName(), userSession.getUserIP());
        // Loaded before deletion because the reply's author ID is needed afterwards for the
        // encouragement penalty.
        ITopic reply = TopicProxy.getSimpleTopic(replyID);
        AdminTopicProxy.physicalDeletePost(replyID, 0);
        if (reply.getAuthorID() > 0)
          this.doDelEncourage(reply.getAuthorID(), forum.getCatalogID());
        // Unlike whole-topic deletion, exactly one reply is removed, so the site reply counter
        // drops by 1.
        this.minusTotalReplyNumber();
        this.processLastPost(forum);

        // Recomputed after the deletion, so the last reply shown may be an older one. The cached
        // reply count is lowered by 1 and the result is stored back through updateLastTopic.
        ILastTopic lastTopic = TopicProxy.getLastTopic(postID);
        if (listTopic != null) {
          listTopic.setReplyTimes(listTopic.getReplyTimes() - 1);
          listTopic.setLastTopic(lastTopic);
        } else if (topTopic != null) {
          topTopic.setReplyTimes(topTopic.getReplyTimes() - 1);
          topTopic.setLastTopic(lastTopic);
        }
        TopicProxy.updateLastTopic(postID, lastTopic, false);

        ManagerIndexer.deleteTopic(replyID);
      }
    }

    // Collects refusals from the branches; an action matching no branch adds nothing and ends at
    // success.
    if (!errors.isEmpty()) {
      this.saveErrors(request, errors);
      return mapping.findForward("errorMsg");
    }

    // Stored as a string so the success page can link back to the forum.
    RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));
    return mapping.findForward("success");
  }

  private void clearDustbin(int forumID) {
    AdminTopicProxy.clearDustbin(forumID);
  }

  /**
   * Non-positive IDs and a topic without a reply list give false. Matching compares string forms
   * after trimming and skips null entries; for example replyID 42 matches an entry " 42 ".
   */
  private boolean isReplyOf(int postID, int replyID) {
    if (postID <= 0 || replyID <= 0)
      return false;
    String[] replyIDArray = TopicProxy.getReplyIDArray(postID);
    if (replyIDArray == null)
      return false;
    String id = String.valueOf(replyID);
    for (int i = 0; i < replyIDArray.length; i++) {
      if (replyIDArray[i] != null && id.equals(replyIDArray[i].trim()))
        return true;
    }
    return false;
  }

  /**
   * Every ID must parse and resolve to a post in forumID; a single failure rejects the whole
   * batch, and an empty array passes. The lookup tries the live topic first, then getTopic with 2
   * and then 3 while postID is still 0.
   */
  private boolean isInForum(String[] postIDArray, int forumID) {
    for (int i = 0; i < postIDArray.length; i++) {
      ITopic topic;
      try {
        int id = Integer.parseInt(postIDArray[i].trim());
        topic = TopicProxy.getSimpleTopic(id);
        // posts in the dustbin or awaiting validation are kept in their own tables
        if (topic != null && topic.getPostID() == 0)
          topic = TopicProxy.getTopic(id, 2);
        if (topic != null && topic.getPostID() == 0)
          topic = TopicProxy.getTopic(id, 3);
      } catch (NumberFormatException e) {
        // A non-numeric ID rejects the whole batch rather than being skipped.
        return false;
      }
      if (topic == null || topic.getForumID() != forumID)
        return false;
    }
    return true;
  }

  /**
   * This and the batch wrappers below pass the posted ID strings unchanged to AdminTopicProxy.
   */
  private void batchValidatePost(String[] postIDArray) {
    AdminTopicProxy.batchValidatePost(postIDArray);
  }

  private void batchAddJingHua(String[] postIDArray) {
    AdminTopicProxy.batchAddJingHua(postIDArray);
  }

  private void batchRestorePost(String[] postIDArray) {
    AdminTopicProxy.batchRestorePost(postIDArray);
  }

  private void batchLogicDeleteAll(String[] postIDArray) {
    AdminTopicProxy.batchLogicDeleteAll(postIDArray);
  }

  private void batchPhysicalDeletePost(String[] postIDArray, int readFlag) {
    AdminTopicProxy.batchPhysicalDeletePost(postIDArray, readFlag);
  }

  private void batchPhysicalDeleteAll(String[] postIDArray) {
    AdminTopicProxy.batchPhysicalDeleteAll(postIDArray);
  }

  private void batchDeleteReply(String[] postIDArray) {
    AdminTopicProxy.batchDeleteReply(postIDArray);
  }

  /**
   * Used after batch actions, where the exact change to each counter is not known.
   */
  private void resetLastStatus() {
    LastStatusCache.getInstance().reset();
  }

  /**
   * Subtracts from the cached site total without a lower bound; for example 10 minus 1 leaves 9.
   */
  private void minusTotalTopicNumber(int number) {
    ILastStatus lastStatus = LastStatusCache.getInstance().getLastStatus();
    lastStatus.setTotalTopicNumber(lastStatus.getTotalTopicNumber() - number);
  }

  private void minusTotalTopicNumber() {
    this.minusTotalTopicNumber(1);
  }

  /**
   * Same pattern for replies; whole-topic deletion passes the topic's reply count here.
   */
  private void minusTotalReplyNumber(int number) {
    ILastStatus lastStatus = LastStatusCache.getInstance().getLastStatus();
    lastStatus.setTotalReplyNumber(lastStatus.getTotalReplyNumber() - number);
  }

  private void minusTotalReplyNumber() {
    this.minusTotalReplyNumber(1);
  }

  private void doDelEncourage(int authorID, int catalogID) {
    DoEncourage.doDelEncourage(authorID, catalogID);
  }

  /**
   * plus is true when a prime mark is added and false when it is cancelled.
   */
  private void doEliteEncourage(int authorID, int catalogID, boolean plus) {
    DoEncourage.doEliteEncourage(authorID, catalogID, plus);
  }

  /**
   * Recomputes the forum's cached last topic and resets today's status figures so the deletion or
   * move shows at once.
   */
  private void processLastPost(IForum forum) {
    forum.setLastTopic(TopicProxy.getLastTopic(forum));
    LastStatusCache.getInstance().resetTodayStatus();
  }

  /**
   * Removes the entry stored under the given forum and catalog key of the pinned cache.
   */
  private void processUnlockTopTopic(int forumID, int catalogID, IListTopic listTopic) {
    TopTopicCache topTopicCache = TopicProxy.getTopTopicCache();
    topTopicCache.removeTopTopic(forumID, catalogID, listTopic);
  }

  /**
   * Rebuilds the cached topic list of one forum from storage.
   */
  private void processTopicList(int forumID) {
    ListTopicCache listTopicCache = TopicProxy.getListTopicCache();
    listTopicCache.refreshListTopicList(forumID);
  }

  /**
   * Does nothing while the move template is switched off. Otherwise it fills the subject's four
   * placeholders and the content's eight, stores a message from the admin to the topic author, and
   * raises the author's inbox count.
   */
  private void sendMovePostMsg(ITopic topic, IForum fromForum, IForum toForum, String adminName) {
    MsgMovePostTemplateCache instance = MsgMovePostTemplateCache.getInstance();
    if (!instance.isSend()) {
      return;
    }

    // Fills the ${forum.name} placeholder in the content.
    String name = StatusProxy.getStatus().getBoardName();

    String subject = instance.getSubject();
    subject = StringUtils.replaceString(subject, "${user.userName}", topic.getAuthor());
    subject = StringUtils.replaceString(subject, "${admin.userName}", adminName);
    subject = StringUtils.replaceString(subject, "${forum.moveFromForumName}", fromForum.getForumName());
    subject = StringUtils.replaceString(subject, "${forum.moveToForumName}", toForum.getForumName());

    String content = instance.getContent();
    content = StringUtils.replaceString(content, "${user.userName}", topic.getAuthor());
    content = StringUtils.replaceString(content, "${admin.userName}", adminName);
    content = StringUtils.replaceString(content, "${post.title}", topic.getTitle());
    content = StringUtils.replaceString(content, "${forum.moveFromForumName}", fromForum.getForumName());
    content = StringUtils.replaceString(content, "${forum.moveToForumName}", toForum.getForumName());
    content = StringUtils.replaceString(content, "${forum.name}", name);
    content = StringUtils.replaceString(content, "${forum.moveToForumID}", String.valueOf(toForum.getForumID()));
    content = StringUtils.replaceString(content, "${topic.postID}", String.valueOf(topic.getPostID()));

    IMessage message = new Message(0, adminName, topic.getAuthor(), subject, content, "", "get", "0");
    MessageProxy.addMessage(message, false);
    plusInboxNumber(topic.getAuthor());
  }

  /**
   * Does nothing while the deletion template is switched off. The comment arrives already escaped
   * or replaced by its localized default, then fills ${admin.comment}.
   */
  private void sendDelPostMsg(String userName, String adminName, String title, String forumName, String comment) {
    MsgDelPostTemplateCache instance = MsgDelPostTemplateCache.getInstance();
    if (!instance.isSend()) {
      return;
    }

    String subject = instance.getSubject();
    subject = StringUtils.replaceString(subject, "${user.userName}", userName);
    subject = StringUtils.replaceString(subject, "${admin.userName}", adminName);

    String content = instance.getContent();
    content = StringUtils.replaceString(content, "${user.userName}", userName);
    content = StringUtils.replaceString(content, "${admin.userName}", adminName);
    content = StringUtils.replaceString(content, "${admin.comment}", comment);
    content = StringUtils.replaceString(content, "${post.title}", title);
    content = StringUtils.replaceString(content, "${forum.forumName}", forumName);

    IMessage message = new Message(0, adminName, userName, subject, content, "", "get", "0");
    MessageProxy.addMessage(message, false);
    plusInboxNumber(userName);

    // The whole filled notice text is written to the log as well.
    EvleTorLogger.warn(log, content);
  }

  /**
   * Called after each stored notice so the recipient's inbox count includes the new message.
   */
  private void plusInboxNumber(String userName) {
    MessageProxy.plusInboxNumber(userName);
  }
}
