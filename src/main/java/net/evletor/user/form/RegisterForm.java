/*
 * Carries a registration request and decides whether it is acceptable. Struts fills the fields,
 * and setAddMe derives the uploaded file's lower-case name, extension and size. validate first
 * runs an upload presence check and the configured Validator rules. Next comes a chain of
 * character and password checks that stops at the first failure. Last come the length, line and
 * avatar limits taken from the current public style. If any error was recorded, the uploaded file
 * is destroyed and dropped before the errors are returned.
 */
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
import org.apache.struts.action.ActionMessages;
import org.apache.struts.upload.FormFile;
import org.apache.struts.validator.ValidatorForm;

public class RegisterForm extends ValidatorForm {

	private int timeDifference;
	private String userName;
	private String password;
	private String password2;
	private String email;
	private String showEmail;
	private String lostQuestion;
	private String lostAnswer;

	private String newMemberTitle;
	private String newSocialPart;

	private String sex;
	private String education;
	private String marry;
	private String work;
	private String b_year;
	private String b_month;
	private String b_day;
	private String usersx;
	private String astro;
	private String homePage;
	private String qq;
	private String icq;
	private String from;
	private String country;
	private String province;
	private String city;
	private String introdution;
	private String signature;
	private String userAvatar;
	private String imageName;
	private String imageUrl;
	private String imageWidth;
	private String imageHeight;
	
	/**
	 * These are set together by setAddMe: addMeName is the lower-cased file name. addMeExt and
	 * addMeSize are filled only when that name is non-empty, and otherwise keep their previous
	 * values (null and 0 on a new form).
	 */
	private FormFile addMe;
	private String addMeName;
	private String addMeExt;
	private int addMeSize;
	
	public FormFile getAddMe() {
		return addMe;
	}

	public String getAddMeName() {
		return addMeName;
	}

	public String getAddMeExt() {
		return addMeExt;
	}
	
	public int getAddMeSize() {
		return addMeSize;
	}

	public String getAstro() {
		return astro;
	}

	public String getB_day() {
		return b_day;
	}

	public String getB_month() {
		return b_month;
	}

	public String getB_year() {
		return b_year;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getEducation() {
		return education;
	}

	public String getEmail() {
		return email;
	}

	public String getFrom() {
		return from;
	}

	public String getHomePage() {
		return homePage;
	}

	public String getIcq() {
		return icq;
	}

	public String getImageHeight() {
		return imageHeight;
	}

	public String getImageName() {
		return imageName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getImageWidth() {
		return imageWidth;
	}

	public String getIntrodution() {
		return introdution;
	}

	public String getLostAnswer() {
		return lostAnswer;
	}

	public String getLostQuestion() {
		return lostQuestion;
	}

	public String getMarry() {
		return marry;
	}

	public String getNewMemberTitle() {
		return newMemberTitle;
	}

	public String getNewSocialPart() {
		return newSocialPart;
	}

	public String getPassword() {
		return password;
	}

	public String getPassword2() {
		return password2;
	}

	public String getProvince() {
		return province;
	}

	public String getQq() {
		return qq;
	}

	public String getSex() {
		return sex;
	}

	public String getShowEmail() {
		return showEmail;
	}

	public String getSignature() {
		return signature;
	}

	public int getTimeDifference() {
		return timeDifference;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public String getUserName() {
		return userName;
	}

	public String getUsersx() {
		return usersx;
	}

	public String getWork() {
		return work;
	}

	/**
	 * The name is lower-cased before the extension is taken, so "Photo.JPG" gives the name
	 * "photo.jpg" and the extension "jpg" whatever case the user typed. A name with no dot yields
	 * an empty extension.
	 */
	public void setAddMe(FormFile addMe) {
		this.addMe = addMe;
		addMeName = addMe.getFileName().toLowerCase();
		if (addMeName.length() > 0) {
			addMeExt = FilenameUtils.getExtension(addMeName);
			addMeSize = addMe.getFileSize();
		}
	}

	public void setAstro(String astro) {
		this.astro = astro;
	}

	public void setB_day(String b_day) {
		this.b_day = b_day;
	}

	public void setB_month(String b_month) {
		this.b_month = b_month;
	}

	public void setB_year(String b_year) {
		this.b_year = b_year;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}

	public void setIcq(String icq) {
		this.icq = icq;
	}

	public void setImageHeight(String imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setImageWidth(String imageWidth) {
		this.imageWidth = imageWidth;
	}

	public void setIntrodution(String introdution) {
		this.introdution = introdution;
	}

	public void setLostAnswer(String lostAnswer) {
		this.lostAnswer = lostAnswer;
	}

	public void setLostQuestion(String lostQuestion) {
		this.lostQuestion = lostQuestion;
	}

	public void setMarry(String marry) {
		this.marry = marry;
	}

	public void setNewMemberTitle(String newMemberTitle) {
		this.newMemberTitle = newMemberTitle;
	}

	public void setNewSocialPart(String newSocialPart) {
		this.newSocialPart = newSocialPart;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPassword2(String password2) {
		this.password2 = password2;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setShowEmail(String showEmail) {
		this.showEmail = showEmail;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTimeDifference(int timeDifference) {
		this.timeDifference = timeDifference;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUsersx(String usersx) {
		this.usersx = usersx;
	}

	public void setWork(String work) {
		this.work = work;
	}

	/**
	 * Sets the two optional fields to empty before population, so the length checks in validate
	 * see an empty string rather than a stale value when the request omits them.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		newMemberTitle = "";
		newSocialPart = "";
	}

	/**
	 * An empty result means the request passed. Each later group of checks runs only when the
	 * earlier ones recorded nothing.
	 */
	public ActionErrors validate(ActionMapping mapping, HttpServletRequest request) {
		ActionErrors errors = null;
		// A null upload is reported as exceeding the request size limit, shown in KB: a limit of
		// 2097152 bytes displays as 2048. The Validator rules are skipped in this case.
		if (addMe == null) {
			errors = new ActionErrors();
			((ActionMessages) errors).add("error.upload.maxsize", new ActionMessage("error.upload.maxsize", String.valueOf(PropertiesCache.getInstance().getUploadMaxRequestSize() / 1024L)));
		} else {
			errors = super.validate(mapping, request);
		}
		// The else-if chain below adds at most one error, for the first rule broken. Only when
		// every rule passes does the final branch check lengths and the avatar.
		if (errors.isEmpty()) {
			// A '<' in any of the six contact and image fields is refused under the file-invalid
			// message key.
			if (email.indexOf("<") != -1 || homePage.indexOf("<") != -1 || qq.indexOf("<") != -1 || icq.indexOf("<") != -1 || imageUrl.indexOf("<") != -1 || imageName.indexOf("<") != -1) {
				errors.add("error.user.register.fileinvalid", new ActionMessage("error.user.register.fileinvalid"));
			} else if (userName.indexOf("'") != -1 || userName.indexOf("\"") != -1 || userName.indexOf(",") != -1 || userName.indexOf("\\") != -1 || userName.indexOf("<") != -1 || userName.indexOf(">") != -1) {
				errors.add("error.user.register.usernameinvalid", new ActionMessage("error.user.register.usernameinvalid"));
			} else if (userName.startsWith(" ") || userName.startsWith("\u3000") || userName.endsWith(" ") || userName.endsWith("\u3000") || userName.indexOf("\t") != -1) {
				errors.add("error.user.register.usernamestartwithblank", new ActionMessage("error.user.register.usernamestartwithblank"));
			} else if (password.startsWith(" ") || password.startsWith("\u3000") || password.endsWith(" ") || password.endsWith("\u3000")) {
				errors.add("error.user.register.passwordstartwithblank", new ActionMessage("error.user.register.passwordstartwithblank"));
			} else if (password.indexOf("'") != -1 || password.indexOf("\"") != -1 || password.indexOf("*") != -1 || password.indexOf("\\") != -1 || password.indexOf("<") != -1 || password.indexOf(">") != -1) {
				errors.add("error.user.register.passwordinvalid", new ActionMessage("error.user.register.passwordinvalid"));
			} else if (!password.equals(password2)) {
				errors.add("error.user.register.twopassword", new ActionMessage("error.user.register.twopassword"));
			} else {
				// Both conversions replace the field value, quote marks first and then HTML, and
				// run only on non-empty text.
				if (newMemberTitle.length() > 0) {
					newMemberTitle = StringUtils.toQuoteMark(newMemberTitle);
					newMemberTitle = StringUtils.toHtml(newMemberTitle);
				}
				if (newSocialPart.length() > 0) {
					newSocialPart = StringUtils.toQuoteMark(newSocialPart);
					newSocialPart = StringUtils.toHtml(newSocialPart);
				}
				int insLine = 0, signLine = 0;
				// The limits come from the public style stored on the request, falling back to
				// PublicStyleProxy when the request holds none.
				IPublicStyle publicStyle = (IPublicStyle) RequestUtils.getAttribute(request, "publicStyleBean");
				if (publicStyle == null) {
					publicStyle = PublicStyleProxy.getPublicStyle();
				}
				// Length is counted in bytes of the platform default charset, not in characters,
				// so a non-ASCII character can count as two or more. Lines are the pieces
				// StringUtils.split returns on newlines. The byte limit takes precedence, so each
				// field gets at most one of these two errors.
				if (introdution.length() > 0) {
					insLine = StringUtils.split(introdution, "\n").length;
					if (introdution.getBytes().length > publicStyle.getMaxInsLength()) {
						errors.add("error.user.register.introdution.maxlength", new ActionMessage("error.user.register.introdution.maxlength", "introdution", String.valueOf(publicStyle.getMaxInsLength())));
					} else if (insLine > publicStyle.getMaxInsLine()) {
						errors.add("error.user.register.introdution.maxline", new ActionMessage("error.user.register.introdution.maxline", "introdution", String.valueOf(publicStyle.getMaxInsLine())));
					}
				}
				// The signature reuses the introduction message keys, told apart by the field name
				// passed as the first argument.
				if (signature.length() > 0) {
					signLine = StringUtils.split(signature, "\n").length;
					if (signature.getBytes().length > publicStyle.getMaxSignLength()) {
						errors.add("error.user.register.introdution.maxlength", new ActionMessage("error.user.register.introdution.maxlength", "signature", String.valueOf(publicStyle.getMaxSignLength())));
					} else if (signLine > publicStyle.getMaxSignLine()) {
						errors.add("error.user.register.introdution.maxline", new ActionMessage("error.user.register.introdution.maxline", "signature", String.valueOf(publicStyle.getMaxSignLine())));
					}
				}
				// Runs only when a named file arrived. The first failing test wins: a bad
				// extension, then uploads switched off by "0", then size over the avatar limit,
				// then a non-image extension.
				if (addMe != null && addMeName.length() > 0) {
					// For example, "a.b,c" gives the extension "b,c", which is refused here before
					// any other test.
					if (addMeExt.length() == 0 || addMeExt.indexOf(",") != -1) {
						errors.add("error.upload.ext2", new ActionMessage("error.upload.ext2"));
					} else if (publicStyle.getArrowAvaUpload().equals("0")) {
						errors.add("error.upload.close", new ActionMessage("error.upload.close"));
					} else if (addMeSize > PropertiesCache.getInstance().getUploadMaxAvatarSize()) {
						errors.add("error.upload.maxsize", new ActionMessage("error.upload.maxsize", String.valueOf(PropertiesCache.getInstance().getUploadMaxAvatarSize() / 1024L)));
					} else if (!StringUtils.isImage(addMeExt)) {
						errors.add("error.upload.ext", new ActionMessage("error.upload.ext", "GIF\uff0cJPG\uff0cPNG\uff0cBMP"));
					}
				}
			}
		}
		// On any error the uploaded file's data is destroyed and the reference cleared, so a
		// rejected form no longer holds it; an accepted form keeps the upload.
		if (!errors.isEmpty()) {
			if (addMe != null && addMeName.length() > 0) {
				addMe.destroy();
				addMe = null;
			}
		}
		return errors;
	}
}
