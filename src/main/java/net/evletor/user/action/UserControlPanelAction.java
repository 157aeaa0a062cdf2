/*
 * Handles the signed-in user's control panel. It first makes sure a session exists and that the
 * user mode is not 0, then dispatches on the "action" request parameter. searchNewPost turns a day
 * count into a timestamp range string for the search view. searchMyFile, searchMyBook and
 * searchMyFavorite either list the user's own items twenty per page or, when "checkAction" is
 * present, remove the posted IDs for that user. mySet shows or saves personal settings, writing
 * them to the frame cookie, the user record, the cached online entry and the session, and every
 * path ends in a named Struts forward.
 */
package net.evletor.user.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.post.book.proxy.BookProxy;
import net.evletor.post.favorite.proxy.FavoriteProxy;
import net.evletor.session.util.CookieUtils;
import net.evletor.session.util.RequestUtils;
import net.evletor.upload.bean.IUpload;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.IOnlineUser;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.cache.OnlineUserCache;
import net.evletor.user.cache.UserCache;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;
import net.evletor.util.PageUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class UserControlPanelAction extends BaseAction {
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        ActionMessages errors = new ActionMessages();

        String action = ParameterUtils.getString(request, "action");

        // Without a session, userLogin is tried first. A non-empty result from it means login
        // failed and the errorPage forward is used; otherwise the session is read again so the
        // rest of the method works with it.
        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = getUserSession(request);
        }

        // User mode 0 is rejected with the login-failed message, so every branch below runs with a
        // non-zero mode and uses getAuthorID as the owner of listed or removed items.
        if (userSession.getUserMode() == 0) {
            errors.add("error.common.login.failed",
                    new ActionMessage("error.common.login.failed"));
        }

        //判错
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        }

        //跳转
        if (action.length() != 0) {
            if (action.equals("searchNewPost")) {
                ParameterUtils.getInt(request, "pages");

                // The user's last active time is the lower bound of the default search window.
                long authorTime = UserProxy.getUser(userSession.getAuthorID())
                        .getActiveTimeByLong();
                long currentTime = DateUtils.getCurrentTimeMillis();
                long searchTime = 0;

                // A selectDate of 1 to 9 means that many days back; e.g. 3 gives currentTime minus
                // 3 × 86,400,000 = 259,200,000 ms. The product stays in int until the long 1000l,
                // and it cannot overflow there since 9 × 86,400 = 777,600.
                byte selectDate = ParameterUtils.getByte(request, "selectDate");
                if (selectDate > 0 && selectDate < 10) {
                    searchTime = currentTime - selectDate * 24 * 60 * 60 * 1000l;
                } else {
                    // Any other value falls back to seven days (604,800,000 ms), but never earlier
                    // than the last active time, so a user last active two days ago searches only
                    // those two days.
                    searchTime = currentTime - 1 * 7 * 24 * 60 * 60 * 1000l;
                    if (searchTime < authorTime) {
                        searchTime = authorTime;
                    }
                }

                // Builds an inclusive range of the form [start TO end], with both ends written as
                // twelve-digit yyyyMMddHHmm minute stamps.
                String searchString = new StringBuffer("[").append(
                        DateUtils.getLong2ShortString(searchTime,
                                "yyyyMMddHHmm")).append(" TO ").append(
                        DateUtils.getLong2ShortString(currentTime,
                                "yyyyMMddHHmm")).append("]").toString();

                // The flag and the range string reach the searchNewPost view only through request
                // attributes; no search runs in this class.
                RequestUtils.setAttribute(request, "searchNewPost", "true");
                RequestUtils.setAttribute(request, "searchString", searchString);

                return mapping.findForward("searchNewPost");
            } else if (action.equals("searchMyFile")) {
                String checkAction = ParameterUtils.getString(request,
                        "checkAction");

                // With no checkAction this is a list request: the total upload count sizes a
                // PageUtils of 20 rows whose links point back to this action, and the same pager
                // selects the page of uploads.
                if (checkAction.length() == 0) {
                    int pages = ParameterUtils.getInt(request, "pages");

                    int count = UploadProxy.getUploadCount(userSession
                            .getAuthorID());
                    PageUtils pageUtils = new PageUtils(count, pages, 20,
                            request, "bbs_userControlPanel.do?action=searchMyFile");

                    RequestUtils.setAttribute(request, "uploadListBean",
                            UploadProxy.getMyFileList(userSession.getAuthorID(),
                                    pageUtils));
                    RequestUtils.setAttribute(request, "pageUtils", pageUtils);
                    RequestUtils.setAttribute(request, "action", action);

                    return mapping.findForward("searchMyFile");
                } else {
                    // With checkAction present, each posted uploadInfoID is parsed and looked up;
                    // a non-numeric ID throws NumberFormatException out of execute.
                    String[] uploadInfoIDArray = ParameterUtils.getArray(
                            request, "uploadInfoID");
                    if (uploadInfoIDArray != null) {
                        String uploadFileDirectory = PropertiesCache
                                .getInstance().getUploadFileDirectory();

                        int uploadInfoID;
                        IUpload upload;

                        for (int j = 0, m = uploadInfoIDArray.length; j < m; ++j) {
                            uploadInfoID = Integer.parseInt(uploadInfoIDArray[j]);
                            upload = UploadProxy.getUpload(uploadInfoID);

                            // Only uploads whose author matches the session's author are removed;
                            // others are skipped without a message, and the forward is
                            // commonSuccess either way.
                            if (upload.getAuthorID() == userSession
                                    .getAuthorID()) {
                                // The record is deleted before the file, whose path is the
                                // configured upload directory plus "/" plus the stored relative
                                // path.
                                UploadProxy.deleteUpload(uploadInfoID);

                                UploadProxy.delFile(new StringBuffer(String.valueOf(uploadFileDirectory)).append("/").append(upload.getFilePath()).toString());
                            }
                        }
                    }

                    return mapping.findForward("commonSuccess");
                }
            } else if (action.equals("searchMyBook")) {
                String checkAction = ParameterUtils.getString(request,
                        "checkAction");

                // Same list pattern as searchMyFile, but the rows go into the topicListBean
                // attribute.
                if (checkAction.length() == 0) {
                    int pages = ParameterUtils.getInt(request, "pages");

                    int count = BookProxy.getBookCount(userSession
                            .getAuthorID());
                    PageUtils pageUtils = new PageUtils(count, pages, 20,
                            request, "bbs_userControlPanel.do?action=searchMyBook");

                    RequestUtils.setAttribute(request, "topicListBean",
                            BookProxy.getMyBookList(userSession.getAuthorID(),
                                    pageUtils));
                    RequestUtils.setAttribute(request, "pageUtils", pageUtils);
                    RequestUtils.setAttribute(request, "action", action);

                    return mapping.findForward("searchMyBook");
                } else {
                    // In cancel mode each posted postID is parsed and passed to cancelBook
                    // together with the session's author ID; a non-numeric ID throws
                    // NumberFormatException.
                    String[] postIDArray = ParameterUtils.getArray(request,
                            "postID");
                    if (postIDArray != null) {
                        int postID;
                        for (int j = 0, m = postIDArray.length; j < m; ++j) {
                            postID = Integer.parseInt(postIDArray[j]);
                            BookProxy.cancelBook(postID, userSession
                                    .getAuthorID());
                        }
                    }
                    return mapping.findForward("commonSuccess");
                }
            } else if (action.equals("searchMyFavorite")) {
                String checkAction = ParameterUtils.getString(request,
                        "checkAction");

                // Favorites follow the same list-or-cancel pattern as books, sharing the
                // topicListBean attribute name and the 20-row page size.
                if (checkAction.length() == 0) {
                    int pages = ParameterUtils.getInt(request, "pages");

                    int count = FavoriteProxy.getFavoriteCount(userSession
                            .getAuthorID());
                    PageUtils pageUtils = new PageUtils(count, pages, 20,
                            request, "bbs_userControlPanel.do?action=searchMyFavorite");

                    RequestUtils.setAttribute(request, "topicListBean",
                            FavoriteProxy.getMyFavoriteList(userSession
                                    .getAuthorID(), pageUtils));
                    RequestUtils.setAttribute(request, "pageUtils", pageUtils);
                    RequestUtils.setAttribute(request, "action", action);

                    return mapping.findForward("searchMyFavorite");
                } else {
                    String[] postIDArray = ParameterUtils.getArray(request,
                            "postID");
                    if (postIDArray != null) {
                        int postID;
                        for (int j = 0, m = postIDArray.length; j < m; ++j) {
                            postID = Integer.parseInt(postIDArray[j]);
                            FavoriteProxy.cancelFavorite(postID, userSession
                                    .getAuthorID());
                        }
                    }
                    return mapping.findForward("commonSuccess");
                }
            } else if (action.equals("mySet")) {
                String checkAction = ParameterUtils.getString(request,
                        "checkAction");
                // The frameBean cookie holds the current frame layout key; it is shown on the form
                // and compared with the new key when saving.
                String frameKey = CookieUtils.getCookieValue(request,
                        "frameBean");

                // The user comes from UserCache, and the setters below change that instance before
                // updateLoginUser is called.
                IUser user = UserCache.getInstance().getUser(userSession.getAuthorID());
                // An empty checkAction only fills the request for the settings form; nothing is
                // changed.
                if (checkAction.length() == 0) {
                    RequestUtils.setAttribute(request, "action", action);
                    RequestUtils.setAttribute(request, "userDataBean", user);
                    RequestUtils.setAttribute(request, "frameBean", frameKey);
                } else {
                    String frameNewKey = null;

                    String hidden = ParameterUtils.getString(request, "hidden");
                    String openLeft = ParameterUtils.getString(request, "openLeft");
                    String openBottom = ParameterUtils.getString(request, "openBottom");
                    String myInfo = ParameterUtils.getString(request, "myInfo");
                    String mess = ParameterUtils.getString(request, "mess");
                    String msgPopUp = ParameterUtils.getString(request, "msgPopUp");
                    String onlineView = ParameterUtils.getString(request, "onlineView");
                    String advPost = ParameterUtils.getString(request, "advPost");

                    //frameBean set
                    if (openLeft.length() == 0 && openBottom.length() == 0) {
                        frameNewKey = "0";
                    } else if (openLeft.equals("1") && openBottom.length() == 0) {
                        frameNewKey = "1";
                    } else if (openLeft.length() == 0 && openBottom.equals("1")) {
                        frameNewKey = "2";
                    } else {
                        frameNewKey = "";
                    }

                    // The cookie is written only when the key changed, with a lifetime of 365 ×
                    // 86,400 = 31,536,000 seconds.
                    if (!frameNewKey.equals(frameKey)) {
                        CookieUtils.setCookie(response, "frameBean", frameNewKey, 365 * 24 * 60 * 60);
                    }

                    //user setup
                    user.setMsgPopUp(msgPopUp);
                    user.setMyInfo(myInfo);
                    user.setMess(mess);
                    user.setAdvPost(advPost);
                    user.setHidden(hidden);
                    user.setOnlineView(onlineView);

                    //onlineUser setup
                    IOnlineUser onlineUser = OnlineUserCache.getInstance()
                            .getOnlineUser(userSession.getUserMode(),
                                    userSession.getUserID());
                    // The hidden flag is also copied to this user's entry in the online cache,
                    // looked up by user mode and user ID, so that entry matches the saved setting.
                    onlineUser.setHidden(hidden);

                    //userSession setup
                    userSession.setOnlineView(onlineView);

                    // onlineView has just been stored on the session as well; updateLoginUser then
                    // persists the user's changed fields.
                    UserProxy.updateLoginUser(user);
                }
                // Both showing and saving return to the mySet view.
                return mapping.findForward("mySet");
            }
        }

        // Reached only when action is empty or names none of the branches above.
        return mapping.findForward("commonSuccess");
    }
}
