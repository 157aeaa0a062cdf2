/*
 * Handles the attachment page behind a Struts form: it makes sure a logged-in session exists,
 * rejects guests, oversized requests and users over their storage quota, then either deletes one
 * stored attachment or saves up to ten submitted files. Uploads are tied to the post being edited,
 * or left at post 0 and listed by author when no post is being edited. The relative path
 * year/month/day/author_id.ext is shared by the record and the file on disk, and both deletion and
 * writing put the configured upload root in front of it. Accepted files are written one by one and
 * then saved as records in one batch.
 */
package net.evletor.upload.action;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.group.proxy.GroupProxy;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.upload.bean.IUpload;
import net.evletor.upload.form.UploadForm;
import net.evletor.upload.proxy.UploadProxy;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
import net.evletor.util.IDGeneratorManager;
import net.evletor.util.ParameterUtils;
import net.evletor.util.PropertiesCache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 文件上传Action
 */
public class UploadAction extends BaseAction {

    private static Log log = LogFactory.getLog(UploadAction.class);

    /**
     * Runs the checks in a fixed order: session, then guest and request size, then quota, then
     * post ownership, then the delete or new branch. Any error from the first three stages returns
     * to "attachment" before the ownership check runs. Both the delete and the new branch always
     * end on "attachment" with a fresh uploadListBean. Only other action values reach the final
     * "errorMsg" or "success" forward, and "errorPage" is used only when login fails.
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) throws Exception {

        // Collects every validation failure from the early checks, so that a single test before
        // any file work can stop the request.
        ActionMessages errors = new ActionMessages();
        UploadForm uploadForm = (UploadForm) form;

        // The form's post ID is read first but used only when the post is being edited; see the
        // next derivation.
        int previousPostID = uploadForm.getPostID();
        String action = uploadForm.getAction();
        String postAction = uploadForm.getPostAction();
        String checkAction = uploadForm.getCheckAction();
        // Attachments belong to a post only while it is edited. For postAction "edit" with post
        // 57, postID is 57; for "new" or "reply" with the same form value, postID is 0, and new
        // files are stored unbound and listed by author.
        int postID = (postAction.equals("edit") ? previousPostID : 0);
        int authorID = 0;
        int quotaSize = 0;
        int groupID = 0;

        // With no session, userLogin is tried; an empty result means the login worked and the
        // session is read again, while any returned messages send the request to errorPage.
        UserSession userSession = getUserSession(request);
        if (userSession == null) {
            if (!super.userLogin(request, response).isEmpty()) {
                return mapping.findForward("errorPage");
            }
            userSession = getUserSession(request);
        }
        // authorID comes from the session that now exists; it is used for ownership, quota and
        // file naming below.
        authorID = userSession.getAuthorID();
        PropertiesCache propertiesCache = PropertiesCache.getInstance();

        // The size check is an else-if, so a guest gets only the login message even if the request
        // was also too large. The size error reports the configured whole-request limit, not the
        // per-topic or per-reply limit used later.
        if (userSession.getUserMode() == 0) {
            // 游客不能上传
            errors.add(ActionMessages.GLOBAL_MESSAGE,
                       new ActionMessage("error.online.login"));
        } else if (uploadForm.isOverMaxSize()) {
            // 判断是否超过最大文件上传大小
            errors.add(
                    ActionMessages.GLOBAL_MESSAGE,
                    new ActionMessage(
                            "error.upload.maxsize",
                            String.valueOf(propertiesCache.getUploadMaxRequestSize())
                    )
            );
        }

        // An empty action counts as "new". This happens after the guest and size checks, which do
        // not depend on the action.
        if (action.length() == 0) {
            action = "new";
        }

        // The quota applies only to new uploads and only when it is enabled; deletions are never
        // blocked by the quota.
        if (action.equals("new") && propertiesCache.isQuotaEnabled()) {
            // 检查上传空间
            groupID = userSession.getUserGroupID();
            // A group's own quota wins when it is positive; otherwise the global quota is used.
            // For example, group quota 0 with global 5000 gives 5000, and a user with no group (ID
            // 0) also gets 5000.
            if (groupID > 0) {
                quotaSize = GroupProxy.getGroup(groupID).getGroupQuotaSize();
                if (quotaSize <= 0) {
                    quotaSize = propertiesCache.getGlobalQuotaSize();
                }
            } else {
                quotaSize = propertiesCache.getGlobalQuotaSize();
            }
            // A resulting quota of 0 or less turns the check off. The current total is compared
            // with a strict greater-than, so a user exactly at the quota may still upload, and the
            // size of the files in this request is not counted.
            if (quotaSize > 0) {
                if (UploadProxy.getMyUploadSize(authorID) > quotaSize) {
                    // Quota errors are added under the key "error.upload.quota" instead of
                    // GLOBAL_MESSAGE. Either way the list is no longer empty, so the early return
                    // below fires.
                    errors.add(
                            "error.upload.quota",
                            new ActionMessage(
                                    "error.upload.quota"
                            )
                    );
                }
            }
        }
        // Returns to the attachment page with the current list and the saved errors, before any
        // directory, file or record is touched.
        if (!errors.isEmpty()) {
            // uploadListBean chooses its query by context: with a post being edited, all of that
            // post's uploads (author -1); otherwise this author's uploads not yet tied to a post
            // (post 0).
            RequestUtils.setAttribute(
                    request,
                    "uploadListBean",
                    (postID > 0 ? UploadProxy.getUploadList(postID, -1) :
                     UploadProxy.getUploadList(0, authorID))
            );
            saveErrors(request, errors);
            return mapping.findForward("attachment");
        }

        // The single root shared by writing and deleting; stored paths are relative to it.
        String rootPath = propertiesCache.getUploadFileDirectory();

        // -- 检验发贴是否是编辑原帖
        if (postID > 0) {
            // When a post is being edited, its attachment flag is exposed to the page before the
            // ownership test.
            ITopic topic = TopicProxy.getSimpleTopic(postID);
            RequestUtils.setAttribute(
                    request,
                    "accessary",
                    topic.getAccessary()
            );
            // The post's author is compared with the session's author. A mismatch marks the page
            // "notPreviousAuthor" even for admins and even for deletes.
            int oauthorID = topic.getAuthorID();
            // Only non-authors are checked further; the post's own author always passes.
            if (oauthorID != authorID) {
                RequestUtils.setAttribute(
                        request,
                        "notPreviousAuthor",
                        "true"
                );
                // Files may be attached to another user's post only by catalog or forum admins.
                if (action.equals("new") && checkAction.length() > 0
                    && !Validate.isCatalogAdmin(authorID, userSession.getUserMode())
                    && !Validate.isForumAdmin(authorID, userSession.getUserMode())) {
                    // A non-admin non-author who tried to add files gets the list back with no
                    // error message and no file processed. A plain list view without checkAction
                    // is still allowed.
                    RequestUtils.setAttribute(
                            request,
                            "uploadListBean",
                            UploadProxy.getUploadList(postID, -1)
                    );
                    return mapping.findForward("attachment");
                }
            }
        }

        // -- 检验是否有删除操作
        if (action.equals("delete")) {
            // The attachment to delete is named by request parameter, not by the form, and is
            // looked up before any permission check.
            int uploadInfoID = ParameterUtils.getInt(request, "uploadInfoID");
            IUpload iUpload = UploadProxy.getUpload(uploadInfoID);
            // Deletion is allowed for the upload's own author at any time. Catalog or forum admins
            // may also delete, but only while editing a post (postID > 0); on a new post an admin
            // can delete only their own files.
            if (iUpload.getAuthorID() == authorID ||
                (postID > 0
                 && (Validate.isCatalogAdmin(
                    authorID, userSession.getUserMode()
            ) || Validate.isForumAdmin(
                    authorID, userSession.getUserMode()
            )
            )
            )
            ) {
                // The record is removed before the file. The file path is rebuilt as root + "/" +
                // the stored relative path, e.g. root/Y/M/D/42_1007.jpg.
                UploadProxy.deleteUpload(uploadInfoID);
                // 删除文件
                UploadProxy.delFile(
                        new StringBuffer(rootPath)
                                .append("/").append(iUpload.getFilePath())
                                .toString()
                );
            }
            // The list is refreshed and the attachment page shown even when permission was
            // refused, so a refused delete leaves everything unchanged and shows no message.
            RequestUtils.setAttribute(
                    request,
                    "uploadListBean",
                    (postID > 0 ? UploadProxy.getUploadList(postID, -1) :
                     UploadProxy.getUploadList(0, authorID))
            );
            return mapping.findForward("attachment");
        }

        // The new branch always returns, so execution reaches the final forwards only for action
        // values other than "new" and "delete".
        if (action.equals("new")) {
            // Without checkAction the request only displays the list; checkAction marks a real
            // submission whose file slots should be processed.
            if (checkAction.length() > 0) {
                IUpload iUpload = null;
                boolean isUploadFaile = false;
                boolean isUploadSuccess = false;
                long uploadMaxSize = 0;

                String uploadAllowedExt = propertiesCache.getUploadAllowedExt();
                // The calendar is reset before the three reads so year, month and day come from
                // the same reset, which keeps the stored path consistent.
                DateUtils.resetCalendar();
                int dirYear = DateUtils.getYear();
                int dirMonth = DateUtils.getMonth();
                int dirDay = DateUtils.getDay();

                StringBuffer uploadDirectory = new StringBuffer();
                StringBuffer uploadFilePath = new StringBuffer();

                // Builds the relative date folder from the int values with no zero padding, so the
                // form is year/month/day such as "Y/3/7". This prefix is stored in each record's
                // path.
                uploadFilePath.append(dirYear).append("/")
                        .append(dirMonth).append("/").append(dirDay);

                // The absolute folder is root + "/" + the date prefix. It is created before the
                // slots are processed so every write has an existing directory.
                uploadDirectory.append(rootPath).append("/")
                        .append(uploadFilePath);

                // 创建上传目录
                createUploadDirectory(uploadDirectory.toString());

                // Only "new" and "poll" posts use the topic limit. Every other postAction,
                // including "edit" and "reply", uses the reply limit. The chosen limit applies to
                // each file on its own, not to their sum.
                if (postAction.equals("new") || postAction.equals("poll")) {
                    uploadMaxSize = propertiesCache.getUploadMaxTopicSize();
                } else {
                    uploadMaxSize = propertiesCache.getUploadMaxReplySize();
                }

                // A single generator named "uploadID" supplies attachment IDs. Rejected slots
                // never take an ID, but an accepted slot takes one before its file is written.
                IDGeneratorManager uploadIDManager = IDGeneratorManager.getInstance(
                        "uploadID"
                );

                // Holds only the records whose files were written, so the batch insert never
                // stores a record without a file.
                List addList = new ArrayList();
                // Ten fixed slots, 0 through 9, are handled one after another with identical
                // rules. A null slot is skipped, and a rejected slot does not stop later slots.
                iUpload = uploadForm.getUpload0();
                if (iUpload != null) {
                    // The size limit is strict greater-than: with a limit of 1024 bytes, a
                    // 1024-byte file passes and a 1025-byte file is rejected.
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        // A rejected file's content is discarded through the matching form file,
                        // so nothing from this slot reaches the upload directory.
                        uploadForm.getAddMe0().destroy();
                    } else {
                        // The extension must be non-empty, must contain no comma and must match an
                        // allowed entry exactly. For example "jpg" passes against "jpg,png", while
                        // "" and "jp,g" fail before the list is even consulted.
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 || !isAllowedExt(
                                iUpload.getFileExt(), uploadAllowedExt
                        )) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe0().destroy();
                        } else {
                            // Binds the accepted record to the edited post, or to 0 for an unbound
                            // upload, and to the uploader, overwriting whatever the form held.
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            // The stored name ignores the client's file name: author 42 with
                            // upload ID 1007 and extension jpg gives "42_1007.jpg". Because IDs
                            // come from the shared generator, names do not clash within a folder.
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );
                            // The relative path is the date prefix plus the name, e.g.
                            // "Y/3/7/42_1007.jpg". This is the value that deletion later appends
                            // to the root.
                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );
                            // The file is written to root + "/" + the relative path. Only a true
                            // result adds the record. A false result neither records the file nor
                            // sets the failure flag, so the user sees no message for it.
                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe0(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString())) {
                                // Appended in slot order; the success flag decides whether the
                                // batch insert runs at all.
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 1 follows the same sequence as slot 0. Its ID is drawn after slot 0's, so
                // slot order also sets ID order.
                iUpload = uploadForm.getUpload1();
                if (iUpload != null) {
                    // The failure and success flags are shared across all slots, so one request
                    // can both store some files and report a failure.
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe1().destroy();
                    } else {
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 || !isAllowedExt(
                                iUpload.getFileExt(), uploadAllowedExt
                        )) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe1().destroy();
                        } else {
                            // Post and author are set on the form's own record object, which is
                            // the object later added to the batch list.
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );
                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );
                            // Slot 1 writes through its own form file, getAddMe1, so a slot's
                            // record and its content must stay paired by index.
                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe1(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }
                    }
                }

                // Slot 2 repeats the checks: size first, then extension, and only then an ID and a
                // write.
                iUpload = uploadForm.getUpload2();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe2().destroy();
                    } else {
                        // An extension that fails here still leaves the slot's content discarded
                        // by the destroy call below, the same as an oversized file.
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe2().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe2(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 3 follows the same sequence; its limit is the one chosen from postAction
                // above, not a per-slot setting.
                iUpload = uploadForm.getUpload3();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe3().destroy();
                    } else {
                        // Extension matching goes through isAllowedExt with the same configured
                        // list read once before the slots.
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe3().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe3(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 4 follows the same sequence, pairing getUpload4 with getAddMe4.
                iUpload = uploadForm.getUpload4();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe4().destroy();
                    } else {
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe4().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe4(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 5 follows the same sequence, pairing getUpload5 with getAddMe5.
                iUpload = uploadForm.getUpload5();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe5().destroy();
                    } else {
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe5().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe5(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 6 follows the same sequence, pairing getUpload6 with getAddMe6.
                iUpload = uploadForm.getUpload6();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe6().destroy();
                    } else {
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe6().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe6(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 7 follows the same sequence, pairing getUpload7 with getAddMe7.
                iUpload = uploadForm.getUpload7();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe7().destroy();
                    } else {
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe7().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe7(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 8 follows the same sequence, pairing getUpload8 with getAddMe8.
                iUpload = uploadForm.getUpload8();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe8().destroy();
                    } else {
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe8().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe8(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // Slot 9 is the last slot; files beyond these ten fixed slots are not read by this
                // action.
                iUpload = uploadForm.getUpload9();
                if (iUpload != null) {
                    if (iUpload.getFileSize() > uploadMaxSize) {
                        if (!isUploadFaile) {
                            isUploadFaile = true;
                        }
                        uploadForm.getAddMe9().destroy();
                    } else {
                        if (iUpload.getFileExt().length() == 0 ||
                            iUpload.getFileExt().indexOf(",") !=
                            -1 ||
                            !isAllowedExt(iUpload.getFileExt(), uploadAllowedExt)) {
                            if (!isUploadFaile) {
                                isUploadFaile = true;
                            }
                            uploadForm.getAddMe9().destroy();
                        } else {
                            iUpload.setPostsID(postID);
                            iUpload.setAuthorID(authorID);
                            // 生成上传附件ID
                            iUpload.setUploadInfoID(uploadIDManager.getNextID());
                            iUpload.setFileName(
                                    new StringBuffer()
                                            .append(authorID)
                                            .append("_")
                                            .append(iUpload.getUploadInfoID())
                                            .append(".")
                                            .append(iUpload.getFileExt())
                                            .toString()
                            );

                            iUpload.setFilePath(
                                    new StringBuffer(uploadFilePath)
                                            .append("/")
                                            .append(iUpload.getFileName())
                                            .toString()
                            );

                            if (UploadProxy.writeFile(
                                    uploadForm.getAddMe9(),
                                    new StringBuffer(rootPath)
                                            .append("/")
                                            .append(iUpload.getFilePath())
                                            .toString()
                            )) {
                                addList.add(iUpload);
                                if (!isUploadSuccess) {
                                    isUploadSuccess = true;
                                }
                            }
                        }

                    }
                }

                // All accepted records are stored in one call after every slot has run, so the
                // files already exist on disk before their records are saved.
                if (isUploadSuccess) {
                    UploadProxy.addUploadList(addList);
                    // The list is emptied once its records are stored; it is not used again in
                    // this request.
                    addList.clear();
                    addList = null;
                }

                // A size rejection and an extension rejection raise the same flag, so at most one
                // message is added. It shows the current limit in kilobytes by integer division:
                // 2097152 bytes shows 2048, and 1500 bytes shows 1.
                if (isUploadFaile) {
                    errors.add(
                            ActionMessages.GLOBAL_MESSAGE,
                            new ActionMessage(
                                    "error.upload.maxsize",
                                    String.valueOf(uploadMaxSize / 1024)
                            )
                    );
                    // Errors are saved but the flow still falls through to the attachment page, so
                    // any files that were stored appear in the list beside the message.
                    saveErrors(request, errors);
                }
            }
            // The list is rebuilt after the batch insert, so files stored in this request are
            // already included.
            RequestUtils.setAttribute(
                    request,
                    "uploadListBean",
                    (postID > 0 ? UploadProxy.getUploadList(postID, -1) :
                     UploadProxy.getUploadList(0, authorID))
            );
            return mapping.findForward("attachment");
        }

        // Reached only for action values other than "new" and "delete"; such requests forward to
        // "success" unless errors were recorded.
        if (!errors.isEmpty()) {
            saveErrors(request, errors);
            return mapping.findForward("errorMsg");
        } else {
            return mapping.findForward("success");
        }
    }

    /**
     * 创建上传目录
     */
    private void createUploadDirectory(String uploadDirectory) {
        // mkdirs also creates every missing parent, such as the year and month folders on the
        // first upload of a new month.
        File file = new File(uploadDirectory);
        // An existing folder is left as it is, so the call does nothing when the day's folder has
        // already been made.
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * 判断扩展名是否在允许列表中
     */
    private boolean isAllowedExt(String fileExt, String allowedExts) {
        // Null on either side counts as not allowed, which rejects the file.
        if (fileExt == null || allowedExts == null) {
            return false;
        }
        // The configured list is comma-separated, which is why an extension with a comma is
        // refused before this call.
        String[] exts = allowedExts.split(",");
        for (int i = 0; i < exts.length; i++) {
            // Spaces around entries are ignored, so "jpg, png" allows both "jpg" and "png".
            String ext = exts[i].trim();
            // One leading dot is removed, so ".gif" in the configuration matches the extension
            // "gif"; a second dot would stay.
            if (ext.startsWith(".")) {
                ext = ext.substring(1);
            }
            // Empty entries from doubled commas never match. The comparison is case-sensitive:
            // with "jpg,png", "png" is allowed and "PNG" is not.
            if (ext.length() > 0 && ext.equals(fileExt)) {
                return true;
            }
        }
        // Reaching the end of the list without an exact match means the extension is not allowed.
        return false;
    }
}
