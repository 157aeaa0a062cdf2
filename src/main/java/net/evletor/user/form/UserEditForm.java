package net.evletor.user.form;

import javax.servlet.http.HttpServletRequest;

import net.evletor.publicstyle.bean.IPublicStyle;
import net.evletor.publicstyle.proxy.PublicStyleProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.util.PropertiesCache;
import net.evletor.util.StringUtils;

import org.apache.commons.io.FilenameUtils;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorForm;

/**
 * 类定义: 用户编辑表单
 */
public class UserEditForm extends ValidatorForm {

    /** 时区 **/
    private int timeDifference;

    /** 用户名 **/
    private String userName;

    /** 密码 **/
    private String password;

    /** 密码验证 **/
    private String password2;

    /** 邮箱 **/
    private String email;

    /** 是否公开邮箱 **/
    private String showEmail;

    /** 取回密码问题 **/
    private String lostQuestion;

    /** 取回密码回答 **/
    private String lostAnswer;

    /** 会员头衔 **/
    private String newMemberTitle;

    /** 交友宣言 **/
    private String newSocialPart;

    /** 性别 **/
    private String sex;

    /** 学历 **/
    private String education;

    /** 婚姻 **/
    private String marry;

    /** 职业 **/
    private String work;

    /** 生日(年) **/
    private String b_year;

    /** 生日(月) **/
    private String b_month;

    /** 生日(日) **/
    private String b_day;

    /** 性取向 **/
    private String usersx;

    /** 星座 **/
    private String astro;

    /** 主页 **/
    private String homePage;

    /** QQ **/
    private String qq;

    /** ICQ **/
    private String icq;

    /** 来自 **/
    private String from;

    /** 国家 **/
    private String country;

    /** 省份 **/
    private String province;

    /** 城市 **/
    private String city;

    /** 个人介绍 **/
    private String introdution;

    /** 签名 **/
    private String signature;

    /** 头像选择 **/
    private String userAvatar;

    /** 头像名称 **/
    private String imageName;

    /** 头像Url **/
    private String imageUrl;

    /** 头像宽度 **/
    private String imageWidth;

    /** 头像高度 **/
    private String imageHeight;

    /** 自定义头像 **/
    private FormFile addMe;

    /** 自定义头像名称 **/
    private String addMeName;

    /** 自定义头像类型 **/
    private String addMeExt;

    /** 自定义头像大小 **/
    private int addMeSize;

    /**
     * 函数说明: 获取自定义头像
     * @return 自定义头像
     */
    public FormFile getAddMe() {
        return addMe;
    }

    /**
     * 函数说明: 获取自定义头像名称
     * @return 自定义头像名称
     */
    public String getAddMeName() {
        return addMeName;
    }

    /**
     * 函数说明: 获取自定义头像类型
     * @return 自定义头像类型
     */
    public String getAddMeExt() {
        return addMeExt;
    }

    /**
     * 函数说明: 获取自定义头像大小
     * @return 自定义头像大小
     */
    public int getAddMeSize() {
        return addMeSize;
    }

    /**
     * 函数说明: 获取星座
     * @return 星座
     */
    public String getAstro() {
        return astro;
    }

    /**
     * 函数说明: 获取生日(日)
     * @return 生日(日)
     */
    public String getB_day() {
        return b_day;
    }

    /**
     * 函数说明: 获取生日(月)
     * @return 生日(月)
     */
    public String getB_month() {
        return b_month;
    }

    /**
     * 函数说明: 获取生日(年)
     * @return 生日(年)
     */
    public String getB_year() {
        return b_year;
    }

    /**
     * 函数说明: 获取城市
     * @return 城市
     */
    public String getCity() {
        return city;
    }

    /**
     * 函数说明: 获取国家
     * @return 国家
     */
    public String getCountry() {
        return country;
    }

    /**
     * 函数说明: 获取学历
     * @return 学历
     */
    public String getEducation() {
        return education;
    }

    /**
     * 函数说明: 获取邮箱
     * @return 邮箱
     */
    public String getEmail() {
        return email;
    }

    /**
     * 函数说明: 获取来自
     * @return 来自
     */
    public String getFrom() {
        return from;
    }

    /**
     * 函数说明: 获取主页
     * @return 主页
     */
    public String getHomePage() {
        return homePage;
    }

    /**
     * 函数说明: 获取ICQ
     * @return ICQ
     */
    public String getIcq() {
        return icq;
    }

    /**
     * 函数说明: 获取头像高度
     * @return 头像高度
     */
    public String getImageHeight() {
        return imageHeight;
    }

    /**
     * 函数说明: 获取头像名称
     * @return 头像名称
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * 函数说明: 获取头像Url
     * @return 头像Url
     */
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * 函数说明: 获取头像宽度
     * @return 头像宽度
     */
    public String getImageWidth() {
        return imageWidth;
    }

    /**
     * 函数说明: 获取个人介绍
     * @return 个人介绍
     */
    public String getIntrodution() {
        return introdution;
    }

    /**
     * 函数说明: 获取取回问题回答
     * @return 取回问题回答
     */
    public String getLostAnswer() {
        return lostAnswer;
    }

    /**
     * 函数说明: 获取取回问题
     * @return 取回问题
     */
    public String getLostQuestion() {
        return lostQuestion;
    }

    /**
     * 函数说明: 获取婚恋情况
     * @return 婚恋情况
     */
    public String getMarry() {
        return marry;
    }

    /**
     * 函数说明: 获取会员头衔
     * @return 会员头衔
     */
    public String getNewMemberTitle() {
        return newMemberTitle;
    }

    /**
     * 函数说明: 获取交友宣言
     * @return 交友宣言
     */
    public String getNewSocialPart() {
        return newSocialPart;
    }

    /**
     * 函数说明: 获取密码
     * @return 密码
     */
    public String getPassword() {
        return password;
    }

    /**
     * 函数说明: 获取密码2
     * @return 密码2
     */
    public String getPassword2() {
        return password2;
    }

    /**
     * 函数说明: 获取省份
     * @return 省份
     */
    public String getProvince() {
        return province;
    }

    /**
     * 函数说明: 获取QQ
     * @return QQ
     */
    public String getQq() {
        return qq;
    }

    /**
     * 函数说明: 获取性别
     * @return 性别
     */
    public String getSex() {
        return sex;
    }

    /**
     * 函数说明: 获取是否公开邮箱
     * @return 是否公开邮箱
     */
    public String getShowEmail() {
        return showEmail;
    }

    /**
     * 函数说明: 获取签名
     * @return 签名
     */
    public String getSignature() {
        return signature;
    }

    /**
     * 函数说明: 获取时区
     * @return 时区
     */
    public int getTimeDifference() {
        return timeDifference;
    }

    /**
     * 函数说明: 获取头像选择
     * @return 头像选择
     */
    public String getUserAvatar() {
        return userAvatar;
    }

    /**
     * 函数说明: 获取用户名
     * @return 用户名
     */
    public String getUserName() {
        return userName;
    }

    /**
     * 函数说明: 获取性取向
     * @return 性取向
     */
    public String getUsersx() {
        return usersx;
    }

    /**
     * 函数说明: 获取职业
     * @return 职业
     */
    public String getWork() {
        return work;
    }

    /**
     * 函数说明: 设置自定义头像
     * @param pAddMe 设置的自定义头像
     */
    public void setAddMe(FormFile pAddMe) {
        this.addMe = pAddMe;
        // The name is lowercased before the extension is taken, so addMeExt is always lowercase,
        // e.g. "Me.PNG" gives "png". This dereferences pAddMe, so the binder must never pass null.
        this.addMeName = pAddMe.getFileName().toLowerCase();
        // addMeExt and addMeSize are only set when a file name was given. With an empty name they
        // keep their earlier values.
        if (this.addMeName.length() > 0) {
            this.addMeExt = FilenameUtils.getExtension(addMeName);
            this.addMeSize = pAddMe.getFileSize();
        }
    }

    /**
     * 函数说明: 设置星座
     * @param pAstro 设置的星座
     */
    public void setAstro(String pAstro) {
        this.astro = pAstro;
    }

    /**
     * 函数说明: 设置生日(日)
     * @param pB_day 设置的日期
     */
    public void setB_day(String pB_day) {
        this.b_day = pB_day;
    }

    /**
     * 函数说明: 设置生日(月)
     * @param pB_month 设置的月份
     */
    public void setB_month(String pB_month) {
        this.b_month = pB_month;
    }

    /**
     * 函数说明: 设置生日(年)
     * @param pB_year 设置的年
     */
    public void setB_year(String pB_year) {
        this.b_year = pB_year;
    }

    /**
     * 函数说明: 设置城市
     * @param pCity 设置的城市
     */
    public void setCity(String pCity) {
        this.city = pCity;
    }

    /**
     * 函数说明: 设置国家
     * @param pCountry 设置的国家
     */
    public void setCountry(String pCountry) {
        this.country = pCountry;
    }

    /**
     * 函数说明: 设置学历
     * @param pEducation 设置的学历
     */
    public void setEducation(String pEducation) {
        this.education = pEducation;
    }

    /**
     * 函数说明: 设置邮箱
     * @param pEmail 设置的邮箱
     */
    public void setEmail(String pEmail) {
        this.email = pEmail;
    }

    /**
     * 函数说明: 设置来自
     * @param pFrom 设置的来自
     */
    public void setFrom(String pFrom) {
        this.from = pFrom;
    }

    /**
     * 函数说明: 设置主页
     * @param pHomePage 设置的主页
     */
    public void setHomePage(String pHomePage) {
        this.homePage = pHomePage;
    }

    /**
     * 函数说明: 设置ICQ
     * @param pIcq 设置的ICQ
     */
    public void setIcq(String pIcq) {
        this.icq = pIcq;
    }

    /**
     * 函数说明: 设置头像高度
     * @param pImageHeight 设置的头像高度
     */
    public void setImageHeight(String pImageHeight) {
        this.imageHeight = pImageHeight;
    }

    /**
     * 函数说明: 设置头像Url
     * @param pImageUrl 设置的头像Url
     */
    public void setImageUrl(String pImageUrl) {
        this.imageUrl = pImageUrl;
    }

    /**
     * 函数说明: 设置头像名称
     * @param pImageName 设置的头像名称
     */
    public void setImageName(String pImageName) {
        this.imageName = pImageName;
    }

    /**
     * 函数说明: 设置头像宽度
     * @param pImageWidth 设置的头像宽度
     */
    public void setImageWidth(String pImageWidth) {
        this.imageWidth = pImageWidth;
    }

    /**
     * 函数说明: 设置个人介绍
     * @param pIntrodution 设置的个人介绍
     */
    public void setIntrodution(String pIntrodution) {
        this.introdution = pIntrodution;
    }

    /**
     * 函数说明: 设置取回密码的问题的回答
     * @param pLostAnswer 设置的问题的回答
     */
    public void setLostAnswer(String pLostAnswer) {
        this.lostAnswer = pLostAnswer;
    }

    /**
     * 函数说明: 设置取回密码的问题
     * @param pLostQuestion 取回密码的问题
     */
    public void setLostQuestion(String pLostQuestion) {
        this.lostQuestion = pLostQuestion;
    }

    /**
     * 函数说明: 设置婚恋情况
     * @param pMarry 设置的婚恋情况
     */
    public void setMarry(String pMarry) {
        this.marry = pMarry;
    }

    /**
     * 函数说明: 设置会员头衔
     * @param pNewMemberTitle 会员头衔
     */
    public void setNewMemberTitle(String pNewMemberTitle) {
        this.newMemberTitle = pNewMemberTitle;
    }

    /**
     * 函数说明: 设置交友宣言
     * @param pNewSocialPart 交友宣言
     */
    public void setNewSocialPart(String pNewSocialPart) {
        this.newSocialPart = pNewSocialPart;
    }

    /**
     * 函数说明: 设置密码
     * @param pPassword 密码
     */
    public void setPassword(String pPassword) {
        this.password = pPassword;
    }

    /**
     * 函数说明: 设置密码2
     * @param pPassword2 密码2
     */
    public void setPassword2(String pPassword2) {
        this.password2 = pPassword2;
    }

    /**
     * 函数说明: 设置省份
     * @param pProvince 省份
     */
    public void setProvince(String pProvince) {
        this.province = pProvince;
    }

    /**
     * 函数说明: 设置QQ
     * @param pQq QQ
     */
    public void setQq(String pQq) {
        this.qq = pQq;
    }

    /**
     * 函数说明: 设置性别
     * @param pSex 性别
     */
    public void setSex(String pSex) {
        this.sex = pSex;
    }

    /**
     * 函数说明: 设置是否公开邮箱
     * @param pShowEmail 是否公开邮箱
     */
    public void setShowEmail(String pShowEmail) {
        this.showEmail = pShowEmail;
    }

    /**
     * 函数说明: 设置签名
     * @param pSignature 签名
     */
    public void setSignature(String pSignature) {
        this.signature = pSignature;
    }

    /**
     * 函数说明: 设置时区
     * @param pTimeDifference 时区
     */
    public void setTimeDifference(int pTimeDifference) {
        this.timeDifference = pTimeDifference;
    }

    /**
     * 函数说明: 设置头像选择
     * @param pUserAvatar 头像选择
     */
    public void setUserAvatar(String pUserAvatar) {
        this.userAvatar = pUserAvatar;
    }

    /**
     * 函数说明: 设置用户名
     * @param pUserName 用户名
     */
    public void setUserName(String pUserName) {
        this.userName = pUserName;
    }

    /**
     * 函数说明: 设置性取向
     * @param pUsersx 性取向
     */
    public void setUsersx(String pUsersx) {
        this.usersx = pUsersx;
    }

    /**
     * 函数说明: 设置职业
     * @param pWork 职业
     */
    public void setWork(String pWork) {
        this.work = pWork;
    }

    /* (non-Javadoc)
     * @see org.apache.struts.validator.ValidatorForm#reset(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public void reset(ActionMapping pActionMapping, HttpServletRequest pHttpServletRequest) {
        // Only these two fields are cleared. This keeps the length() calls in validate from
        // throwing when the request leaves them out.
        this.newMemberTitle = "";
        this.newSocialPart = "";
    }

    /* (non-Javadoc)
     * @see org.apache.struts.validator.ValidatorForm#validate(org.apache.struts.action.ActionMapping, javax.servlet.http.HttpServletRequest)
     */
    public ActionErrors validate(ActionMapping pActionMapping, HttpServletRequest pHttpServletRequest) {
        // A null addMe is reported as an oversized request, and super.validate is skipped, so the
        // declared validator rules do not run and only that one error comes back. The limit is
        // shown in KB, e.g. 2097152 / 1024 = 2048.
        ActionErrors actionErrors = null;
        if (addMe == null) {
            actionErrors = new ActionErrors();
            actionErrors.add("error.upload.maxsize", new ActionMessage("error.upload.maxsize",
                    String.valueOf(PropertiesCache.getInstance().getUploadMaxRequestSize() / 1024L)));
        }
        else {
            actionErrors = super.validate(pActionMapping, pHttpServletRequest);
        }

        // Content checks run only when the size check or the declared validator rules found
        // nothing.
        if (actionErrors.isEmpty()) {
            // Every field read from here on must be non-null, since each is dereferenced directly.
            // Any '<' in one of these six fields rejects the form with a single error, and no
            // other check runs.
            if (email.indexOf("<") > -1 || homePage.indexOf("<") > -1 || qq.indexOf("<") > -1
                    || icq.indexOf("<") > -1 || imageUrl.indexOf("<") > -1 || imageName.indexOf("<") > -1) {
                actionErrors.add("error.user.register.fileinvalid", new ActionMessage("error.user.register.fileinvalid"));
            }
            else {
                // An empty password skips all password checks. The checks are nested, so only the
                // first rule that fails is reported.
                if (password.length() > 0) {
                    // Both an ASCII space and the full-width space U+3000 are rejected at either
                    // end.
                    if (password.startsWith(" ") || password.startsWith("　") || password.endsWith(" ")
                            || password.endsWith("　")) {
                        actionErrors.add("error.user.register.passwordstartwithblank", new ActionMessage(
                                "error.user.register.passwordstartwithblank"));
                    }
                    else {
                        if (password.indexOf("'") > -1 || password.indexOf("\"") > -1 || password.indexOf("*") > -1
                                || password.indexOf("\\") > -1 || password.indexOf("<") > -1 || password.indexOf(">") > -1) {
                            actionErrors.add("error.user.register.passwordinvalid", new ActionMessage(
                                    "error.user.register.passwordinvalid"));
                        }
                        else {
                            // password2 is compared only after the password itself has passed the
                            // blank and character checks.
                            if (!password.equals(password2)) {
                                actionErrors.add("error.user.register.twopassword", new ActionMessage(
                                        "error.user.register.twopassword"));
                            }
                        }
                    }
                }

                if (newMemberTitle.length() > 0) {
                    // The title is rewritten in place, so after validation the form holds the
                    // converted text rather than the raw input.
                    newMemberTitle = StringUtils.toQuoteMark(newMemberTitle);
                    newMemberTitle = StringUtils.toHtml(newMemberTitle);
                }

                if (newSocialPart.length() > 0) {
                    // The declaration is converted in place, the same way as the title.
                    newSocialPart = StringUtils.toQuoteMark(newSocialPart);
                    newSocialPart = StringUtils.toHtml(newSocialPart);
                }

                int insLine = 0;
                int signLine = 0;
                // The style bean from the request takes precedence; PublicStyleProxy supplies it
                // only when the request has none.
                IPublicStyle publicStyle = (IPublicStyle) RequestUtils.getAttribute(pHttpServletRequest,
                        "publicStyleBean");
                if (publicStyle == null) {
                    publicStyle = PublicStyleProxy.getPublicStyle();
                }
                if (introdution.length() > 0) {
                    // The line count is the number of pieces after splitting on "\n". It is only
                    // used when the byte length is within its limit.
                    insLine = StringUtils.split(introdution, "\n").length;
                    // getBytes() uses the platform default charset, so the limit counts bytes, not
                    // characters. In UTF-8 one Chinese character counts as 3, so 100 of them count
                    // as 300.
                    if (introdution.getBytes().length > publicStyle.getMaxInsLength()) {
                        actionErrors.add("error.user.register.introdution.maxlength", new ActionMessage(
                                "error.user.register.introdution.maxlength", "introdution", String.valueOf(publicStyle
                                        .getMaxInsLength())));
                    }
                    else {
                        // The check is > here, as for the signature. With a maximum of 5, a
                        // five-line introduction is accepted, as is a five-line signature.
                        if (insLine > publicStyle.getMaxInsLine()) {
                            actionErrors.add("error.user.register.introdution.maxline",
                                    new ActionMessage("error.user.register.introdution.maxline", "introdution", String
                                            .valueOf(publicStyle.getMaxInsLine())));
                        }
                    }
                }

                if (signature.length() > 0) {
                    signLine = StringUtils.split(signature, "\n").length;
                    if (signature.getBytes().length > publicStyle.getMaxSignLength()) {
                        // The signature reuses the introduction error keys and passes "signature"
                        // as the first message argument.
                        actionErrors.add("error.user.register.introdution.maxlength", new ActionMessage(
                                "error.user.register.introdution.maxlength", "signature", String.valueOf(publicStyle
                                        .getMaxSignLength())));
                    }
                    else {
                        if (signLine > publicStyle.getMaxSignLine()) {
                            actionErrors.add("error.user.register.introdution.maxline", new ActionMessage(
                                    "error.user.register.introdution.maxline", "signature", String.valueOf(publicStyle
                                            .getMaxSignLine())));
                        }
                    }
                }

                if (addMe != null && addMeName.length() > 0) {
                    // A missing extension or one containing a comma is rejected before any other
                    // avatar check. For a name like "a.b,c" the extension is "b,c".
                    if (addMeExt.length() == 0 || addMeExt.indexOf(",") > -1) {
                        actionErrors.add("error.upload.ext2", new ActionMessage("error.upload.ext2"));
                    }
                    else {
                        // "0" closes avatar upload; any other value lets the size and type checks
                        // run.
                        if (publicStyle.getArrowAvaUpload().equals("0")) {
                            actionErrors.add("error.upload.close", new ActionMessage("error.upload.close"));
                        }
                        else {
                            // The avatar limit is separate from the request limit used at the top,
                            // and is also shown in KB.
                            if (addMeSize > PropertiesCache.getInstance().getUploadMaxAvatarSize()) {
                                actionErrors.add("error.upload.maxsize", new ActionMessage("error.upload.maxsize",
                                        String.valueOf(PropertiesCache.getInstance().getUploadMaxAvatarSize() / 1024L)));
                            }
                            else {
                                // The message argument lists the allowed types as GIF, JPG, PNG
                                // and BMP; the actual test is StringUtils.isImage on the
                                // lowercased extension.
                                if (!StringUtils.isImage(addMeExt)) {
                                    actionErrors.add("error.upload.ext", new ActionMessage("error.upload.ext",
                                            "GIF，JPG，PNG，BMP"));
                                }
                            }
                        }
                    }
                }
            }
        }

        // On any error a non-empty upload is destroyed and the field is nulled, so the uploaded
        // data is not kept when the form is shown again.
        if (!actionErrors.isEmpty()) {
            if (addMe != null && addMeName.length() > 0) {
                addMe.destroy();
                addMe = null;
            }
        }

        return actionErrors;
    }
}
