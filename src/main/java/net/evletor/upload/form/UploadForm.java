/*
 * Struts form bean that binds up to ten uploaded files, a post ID and three action strings from a
 * request. Struts calls each setAddMeN as it binds a file. The setter keeps the raw FormFile and,
 * when the cleaned file name is non-empty, builds an Upload in the matching uploadN slot with
 * name, real name, extension and size. Callers then read the addMeN and uploadN pairs. A slot
 * whose name came out empty keeps its previous uploadN value, which is null on a new form.
 */
package net.evletor.upload.form;

import javax.servlet.http.HttpServletRequest;

import net.evletor.upload.bean.IUpload;
import net.evletor.upload.bean.data.Upload;
import net.evletor.util.StringUtils;

import org.apache.commons.io.FilenameUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.upload.FormFile;

/**
 * 附件的包装类
 *
 */
public class UploadForm extends ActionForm {

    /**
     * ID of the post the attachments belong to; 0 until set.
     */
    private int postID;
    /**
     * Null means unset. getAction and getPostAction report null as "new" and getCheckAction
     * reports it as "", while isOverMaxSize reads the raw nulls.
     */
    private String action;
    private String checkAction;
    private String postAction;
    /**
     * Ten fixed file slots, addMe0 to addMe9, each paired by index with upload0 to upload9 below.
     */
    private FormFile addMe0;
    private FormFile addMe1;
    private FormFile addMe2;
    private FormFile addMe3;
    private FormFile addMe4;
    private FormFile addMe5;
    private FormFile addMe6;
    private FormFile addMe7;
    private FormFile addMe8;
    private FormFile addMe9;
    /**
     * Metadata built from the same-index addMeN in its setter; null unless that setter saw a
     * non-empty file name.
     */
    private IUpload upload0;
    private IUpload upload1;
    private IUpload upload2;
    private IUpload upload3;
    private IUpload upload4;
    private IUpload upload5;
    private IUpload upload6;
    private IUpload upload7;
    private IUpload upload8;
    private IUpload upload9;

    public UploadForm() {
        super();
    }

    public int getPostID() {
        return postID;
    }

    public String getAction() {
        return (action == null) ? "new" : action;
    }

    public String getCheckAction() {
        return (checkAction == null) ? "" : checkAction;
    }

    public String getPostAction() {
        return (postAction == null) ? "new" : postAction;
    }

    /**
     * 判断附件是否超过大小限制: action、postAction、checkAction 均未设置时返回 true
     */
    public boolean isOverMaxSize() {
        // Reads the fields directly and not through the getters, because the getters turn null
        // into defaults and would make this always false.
        return ((action == null) && (postAction == null) && (checkAction == null));
    }

    public FormFile getAddMe0() {
        return addMe0;
    }

    public FormFile getAddMe1() {
        return addMe1;
    }

    public FormFile getAddMe2() {
        return addMe2;
    }

    public FormFile getAddMe3() {
        return addMe3;
    }

    public FormFile getAddMe4() {
        return addMe4;
    }

    public FormFile getAddMe5() {
        return addMe5;
    }

    public FormFile getAddMe6() {
        return addMe6;
    }

    public FormFile getAddMe7() {
        return addMe7;
    }

    public FormFile getAddMe8() {
        return addMe8;
    }

    public FormFile getAddMe9() {
        return addMe9;
    }

    public IUpload getUpload0() {
        return upload0;
    }

    public IUpload getUpload1() {
        return upload1;
    }

    public IUpload getUpload2() {
        return upload2;
    }

    public IUpload getUpload3() {
        return upload3;
    }

    public IUpload getUpload4() {
        return upload4;
    }

    public IUpload getUpload5() {
        return upload5;
    }

    public IUpload getUpload6() {
        return upload6;
    }

    public IUpload getUpload7() {
        return upload7;
    }

    public IUpload getUpload8() {
        return upload8;
    }

    public IUpload getUpload9() {
        return upload9;
    }

    public void setPostID(int postID) {
        this.postID = postID;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCheckAction(String checkAction) {
        this.checkAction = checkAction;
    }

    public void setPostAction(String postAction) {
        this.postAction = postAction;
    }

    /**
     * Struts passes the bound file here; a null file makes getFileName below throw
     * NullPointerException.
     */
    public void setAddMe0(FormFile addMe0) {
        this.addMe0 = addMe0;
        // Example: a name "My Report.PDF" is lowercased to "my report.pdf" before
        // StringUtils.escapeBlank. The escaped result is then used as the stored name, the real
        // name and the source of the extension.
        String fileInfo = StringUtils.escapeBlank(addMe0.getFileName().toLowerCase());
        // An empty result leaves upload0 untouched, so the file is still kept in addMe0 but gets
        // no new metadata.
        if (fileInfo.length() > 0) {
            this.upload0 = new Upload();
            this.upload0.setFileName(fileInfo);
            // Upload.setFileRealName cuts this to its first 30 characters, while setFileName keeps
            // the full string.
            this.upload0.setFileRealName(fileInfo);
            // FilenameUtils takes the text after the last dot: "a.tar.gz" gives "gz", and a name
            // with no dot gives "".
            this.upload0.setFileExt(FilenameUtils.getExtension(fileInfo));
            // FormFile reports the size as an int, which widens to the long field.
            this.upload0.setFileSize(addMe0.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 1 and upload1.
     */
    public void setAddMe1(FormFile addMe1) {
        this.addMe1 = addMe1;
        String fileInfo = StringUtils.escapeBlank(addMe1.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload1 = new Upload();
            this.upload1.setFileName(fileInfo);
            this.upload1.setFileRealName(fileInfo);
            this.upload1.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload1.setFileSize(addMe1.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 2 and upload2.
     */
    public void setAddMe2(FormFile addMe2) {
        this.addMe2 = addMe2;
        String fileInfo = StringUtils.escapeBlank(addMe2.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload2 = new Upload();
            this.upload2.setFileName(fileInfo);
            this.upload2.setFileRealName(fileInfo);
            this.upload2.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload2.setFileSize(addMe2.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 3 and upload3.
     */
    public void setAddMe3(FormFile addMe3) {
        this.addMe3 = addMe3;
        String fileInfo = StringUtils.escapeBlank(addMe3.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload3 = new Upload();
            this.upload3.setFileName(fileInfo);
            this.upload3.setFileRealName(fileInfo);
            this.upload3.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload3.setFileSize(addMe3.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 4 and upload4.
     */
    public void setAddMe4(FormFile addMe4) {
        this.addMe4 = addMe4;
        String fileInfo = StringUtils.escapeBlank(addMe4.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload4 = new Upload();
            this.upload4.setFileName(fileInfo);
            this.upload4.setFileRealName(fileInfo);
            this.upload4.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload4.setFileSize(addMe4.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 5 and upload5.
     */
    public void setAddMe5(FormFile addMe5) {
        this.addMe5 = addMe5;
        String fileInfo = StringUtils.escapeBlank(addMe5.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload5 = new Upload();
            this.upload5.setFileName(fileInfo);
            this.upload5.setFileRealName(fileInfo);
            this.upload5.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload5.setFileSize(addMe5.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 6 and upload6.
     */
    public void setAddMe6(FormFile addMe6) {
        this.addMe6 = addMe6;
        String fileInfo = StringUtils.escapeBlank(addMe6.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload6 = new Upload();
            this.upload6.setFileName(fileInfo);
            this.upload6.setFileRealName(fileInfo);
            this.upload6.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload6.setFileSize(addMe6.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 7 and upload7.
     */
    public void setAddMe7(FormFile addMe7) {
        this.addMe7 = addMe7;
        String fileInfo = StringUtils.escapeBlank(addMe7.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload7 = new Upload();
            this.upload7.setFileName(fileInfo);
            this.upload7.setFileRealName(fileInfo);
            this.upload7.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload7.setFileSize(addMe7.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 8 and upload8.
     */
    public void setAddMe8(FormFile addMe8) {
        this.addMe8 = addMe8;
        String fileInfo = StringUtils.escapeBlank(addMe8.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload8 = new Upload();
            this.upload8.setFileName(fileInfo);
            this.upload8.setFileRealName(fileInfo);
            this.upload8.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload8.setFileSize(addMe8.getFileSize());
        }
    }

    /**
     * Same steps as setAddMe0, for slot 9 and upload9.
     */
    public void setAddMe9(FormFile addMe9) {
        this.addMe9 = addMe9;
        String fileInfo = StringUtils.escapeBlank(addMe9.getFileName().toLowerCase());
        if (fileInfo.length() > 0) {
            this.upload9 = new Upload();
            this.upload9.setFileName(fileInfo);
            this.upload9.setFileRealName(fileInfo);
            this.upload9.setFileExt(FilenameUtils.getExtension(fileInfo));
            this.upload9.setFileSize(addMe9.getFileSize());
        }
    }

    /**
     * Clears nothing, so a reused instance keeps its earlier ID, actions and upload slots between
     * requests.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
    }

    public ActionErrors validate(ActionMapping mapping,
            HttpServletRequest request) {
        // Adds no checks of its own; the result is whatever ActionForm.validate returns.
        ActionErrors errors = super.validate(mapping, request);
        return errors;
    }

}
