/*
 * Handles the admin center's four settings screens: general site options, global properties,
 * advertisement slots and the music list. It makes sure the request has a user session, logging
 * the user in from the request if needed, and then checks the user's role against the requested
 * section. For each section, a request without "checkAction" shows the form with the current
 * settings holder (the OthersCache, PropertiesCache or AdCache instance, or the MusicList string).
 * A request with "checkAction" reads the submitted parameters, writes a warn-level audit entry,
 * copies the values into that holder and then resets or saves it. Success ends on the
 * "adminSuccess" forward; failures go to "errorPage" or "adminFailed".
 */
package net.evletor.admincenter.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.ad.cache.AdCache;
import net.evletor.admin.business.Validate;
import net.evletor.common.action.BaseAction;
import net.evletor.common.cache.OthersCache;
import net.evletor.common.tag.PreLoadEvleTor;
import net.evletor.log.business.EvleTorLogger;
import net.evletor.music.business.MusicList;
import net.evletor.session.util.RequestUtils;
import net.evletor.user.bean.session.UserSession;
import net.evletor.util.DateUtils;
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
 * Struts action with one entry point; all section handling is inline in execute, selected by the
 * "action" request parameter.
 */
public class AdminOthersManagerAction extends BaseAction {

	/**
	 * Passed to EvleTorLogger.warn, which writes the audit entries for each saved section.
	 */
	private static Log log = LogFactory.getLog(AdminOthersManagerAction.class);

	/**
	 * Returns "errorPage" when login fails, "adminFailed" when the role check fails, a section
	 * forward ("others", "globals", "ad" or "music") to show a form, and "adminSuccess" after a
	 * save or for any action value no branch matches.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Collects errors for this request; only the role check adds to it.
		ActionMessages messages = new ActionMessages();

		// The value is used with equals and length() without a null check, so the code relies on
		// getString returning a non-null value, such as an empty string for a missing parameter.
		String action = ParameterUtils.getString(request, "action");

		UserSession userSession = getUserSession(request);

		// With no session yet, userLogin is given the request and response; a non-empty result
		// means it failed. Otherwise the session is read again, so it is expected to exist
		// afterwards.
		if (userSession == null) {
			ActionMessages loginMessages = super.userLogin(request, response);
			if (!loginMessages.isEmpty()) {
				return mapping.findForward("errorPage");
			}
			userSession = getUserSession(request);
		}

		// Both flags come from the same user mode value. They are computed separately because each
		// section needs one role or the other.
		boolean isSuperAdmin = Validate.isSuperAdmin(userSession
				.getUserMode());
		boolean isSmodAdmin = Validate
				.isSmodAdmin(userSession.getUserMode());

		// the music list needs a super moderator, every other section a super admin
		if ((!isSuperAdmin && !action.equals("music"))
				|| (!isSmodAdmin && action.equals("music"))) {
			// Traced: a super admin without the super moderator role asking for "music" fails the
			// second test. A super moderator without super admin asking for "ad" fails the first.
			// The check runs before the empty action becomes "others", so an empty action also
			// needs a super admin.
			messages.add("error.admincenter.relogin", new ActionMessage(
					"error.admincenter.relogin"));
		}

		// Stops before any settings are read or changed when the role check added an error.
		if (!messages.isEmpty()) {
			saveErrors(request, messages);
			return mapping.findForward("adminFailed");
		}

		// Read once so that whichever branch runs writes the same timestamp into its audit
		// message.
		String currentDate = DateUtils.getCurrentFormatDateLong();

		// A missing or empty action opens the general options screen.
		if (action.length() == 0) {
			action = "others";
		}

		if (action.equals("others")) {

			// An empty checkAction means "show the form". A non-empty one means the form was
			// submitted.
			String checkAction = ParameterUtils.getString(request,
					"checkAction");

			// The form reads and edits the same instance, so changes made below are visible to
			// every user of getInstance.
			OthersCache othersBean = OthersCache.getInstance();
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "othersBean", othersBean);
				return mapping.findForward("others");
			}


			// Unlike the counters below, experiencePerHour has no fallback, so zero or a negative
			// value is stored as given.
			boolean experienceOnlineEnabled = ParameterUtils.getBoolean(
					request, "experienceOnlineEnabled");
			short experiencePerHour = ParameterUtils.getShort(request,
					"experiencePerHour");

			boolean homePagePostEnabled = ParameterUtils.getBoolean(request,
					"homePagePostEnabled");
			short homePagePostNumber = ParameterUtils.getShort(request,
					"homePagePostNumber");
			// Non-positive inputs fall back to fixed values. For example, homePagePostNumber 0
			// becomes 10, and homePageHotInterval -5 becomes 60. The post interval and
			// weaponInterval also fall back to 10, and the star interval to 60.
			if (homePagePostNumber <= 0) {
				homePagePostNumber = 10;
			}

			int homePagePostInterval = ParameterUtils.getInt(request,
					"homePagePostInterval");
			if (homePagePostInterval <= 0) {
				homePagePostInterval = 10;
			}

			boolean homePageHotEnabled = ParameterUtils.getBoolean(request,
					"homePageHotEnabled");
			boolean homePageHotElite = ParameterUtils.getBoolean(request,
					"homePageHotElite");
			int homePageHotInterval = ParameterUtils.getInt(request,
					"homePageHotInterval");
			if (homePageHotInterval <= 0) {
				homePageHotInterval = 60;
			}

			boolean homePageStarEnabled = ParameterUtils.getBoolean(request,
					"homePageStarEnabled");
			int homePageStarInterval = ParameterUtils.getInt(request,
					"homePageStarInterval");
			if (homePageStarInterval <= 0) {
				homePageStarInterval = 60;
			}
			boolean homePageStatEnabled = ParameterUtils.getBoolean(request,
					"homePageStatEnabled");

			boolean homePageGameEnabled = ParameterUtils.getBoolean(request,
					"homePageGameEnabled");
			boolean homePageStyleEnabled = ParameterUtils.getBoolean(request,
					"homePageStyleEnabled");
			boolean homePageDownloadEnabled = ParameterUtils.getBoolean(request,
					"homePageDownloadEnabled");
			boolean homePageRegisterEnabled = ParameterUtils.getBoolean(request,
					"homePageRegisterEnabled");
			boolean homePageLoginEnabled = ParameterUtils.getBoolean(request,
					"homePageLoginEnabled");
			boolean homePageLogoutEnabled = ParameterUtils.getBoolean(request,
					"homePageLogoutEnabled");

			int weaponInterval = ParameterUtils.getInt(request,
					"weaponInterval");
			if (weaponInterval <= 0) {
				weaponInterval = 10;
			}

			// Praise and criticize titles, pictures and counts are stored as submitted, without
			// range checks.
			String praiseTitle1 = ParameterUtils.getString(request,
					"praiseTitle1");
			String praiseTitle2 = ParameterUtils.getString(request,
					"praiseTitle2");
			String praisePic1 = ParameterUtils.getString(request, "praisePic1");
			String praisePic2 = ParameterUtils.getString(request, "praisePic2");
			int praiseNum1 = ParameterUtils.getInt(request, "praiseNum1");
			int praiseNum2 = ParameterUtils.getInt(request, "praiseNum2");

			String criticizeTitle1 = ParameterUtils.getString(request,
					"criticizeTitle1");
			String criticizeTitle2 = ParameterUtils.getString(request,
					"criticizeTitle2");
			String criticizePic1 = ParameterUtils.getString(request,
					"criticizePic1");
			String criticizePic2 = ParameterUtils.getString(request,
					"criticizePic2");
			int criticizeNum1 = ParameterUtils.getInt(request, "criticizeNum1");
			int criticizeNum2 = ParameterUtils.getInt(request, "criticizeNum2");

			// The audit entry is written before any setter runs, so it is logged even if a later
			// setter or reset throws.
			EvleTorLogger.warn(log, new StringBuffer(
					"Succeed in resetting the other Parameters by User(")
					.append(userSession.getUserName()).append(
							") in admincenter at ").append(currentDate)
					.toString(), "Modify", userSession
					.getUserName(), userSession.getUserIP());

			// Each setter changes the shared instance directly, so other requests reading it can
			// see a partly updated set until all setters have run.
			othersBean.setExperienceOnlineEnabled(experienceOnlineEnabled);
			othersBean.setExperiencePerHour(experiencePerHour);
			othersBean.setHomePagePostEnabled(homePagePostEnabled);
			othersBean.setHomePagePostNumber(homePagePostNumber);
			othersBean.setHomePagePostInterval(homePagePostInterval);

			othersBean.setHomePageHotEnabled(homePageHotEnabled);
			othersBean.setHomePageHotElite(homePageHotElite);
			othersBean.setHomePageHotInterval(homePageHotInterval);

			othersBean.setHomePageStarEnabled(homePageStarEnabled);
			othersBean.setHomePageStarInterval(homePageStarInterval);

			othersBean.setWeaponInterval(weaponInterval);

			othersBean.setHomePageStatEnabled(homePageStatEnabled);

			othersBean.setHomePageGameEnabled(homePageGameEnabled);

			othersBean.setHomePageStyleEnabled(homePageStyleEnabled);

			othersBean.setHomePageDownloadEnabled(homePageDownloadEnabled);

			othersBean.setHomePageRegisterEnabled(homePageRegisterEnabled);

			othersBean.setHomePageLoginEnabled(homePageLoginEnabled);

			othersBean.setHomePageLogoutEnabled(homePageLogoutEnabled);

			othersBean.setPraiseTitle1(praiseTitle1);
			othersBean.setPraiseTitle2(praiseTitle2);
			othersBean.setPraisePic1(praisePic1);
			othersBean.setPraisePic2(praisePic2);
			othersBean.setPraiseNum1(praiseNum1);
			othersBean.setPraiseNum2(praiseNum2);

			othersBean.setCriticizeTitle1(criticizeTitle1);
			othersBean.setCriticizeTitle2(criticizeTitle2);
			othersBean.setCriticizePic1(criticizePic1);
			othersBean.setCriticizePic2(criticizePic2);
			othersBean.setCriticizeNum1(criticizeNum1);
			othersBean.setCriticizeNum2(criticizeNum2);

			// Called only after every field is set, so whatever reset does works on the full new
			// set of values.
			othersBean.reset();
		}

		else if (action.equals("globals")) {

			String checkAction = ParameterUtils.getString(request,
					"checkAction");

			PropertiesCache propBean = PropertiesCache.getInstance();
			// Same show-or-save split as the general options, using the "globalsBean" attribute
			// and the "globals" forward.
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "globalsBean", propBean);
				return mapping.findForward("globals");
			}


			// Every global value is taken as submitted. No defaults are applied here, so a missing
			// numeric parameter is stored as whatever ParameterUtils returns for it.
			boolean validateCodeEnabled = ParameterUtils.getBoolean(request,
					"validateCodeEnabled");
			boolean validateCodeInGraphic = ParameterUtils.getBoolean(request,
					"validateCodeInGraphic");

			int uploadMaxMemorySize = ParameterUtils.getInt(request,
					"uploadMaxMemorySize");
			long uploadMaxRequestSize = ParameterUtils.getLong(request,
					"uploadMaxRequestSize");
			long uploadMaxTopicSize = ParameterUtils.getLong(request,
					"uploadMaxTopicSize");
			long uploadMaxReplySize = ParameterUtils.getLong(request,
					"uploadMaxReplySize");
			long uploadMaxAvatarSize = ParameterUtils.getLong(request,
					"uploadMaxAvatarSize");
			String uploadAllowedExt = ParameterUtils.getString(request,
					"uploadAllowedExt");
			short uploadAllowedNumber = ParameterUtils.getShort(request,
					"uploadAllowedNumber");
			short uploadPostMaxNumber = ParameterUtils.getShort(request,
					"uploadPostMaxNumber");

			String defaultDateFormatLong = ParameterUtils.getString(request,
					"defaultDateFormatLong");
			String defaultDateFormatMedium = ParameterUtils.getString(request,
					"defaultDateFormatMedium");
			String defaultDateFormatShort = ParameterUtils.getString(request,
					"defaultDateFormatShort");

			// The status and the start and end hour and minute are stored as separate shorts.
			// Nothing here checks them against hour or minute ranges.
			short timeStatus = ParameterUtils.getShort(request, "timeStatus");
			short timeFromHour = ParameterUtils.getShort(request,
					"timeFromHour");
			short timeFromMinute = ParameterUtils.getShort(request,
					"timeFromMinute");
			short timeToHour = ParameterUtils.getShort(request, "timeToHour");
			short timeToMinute = ParameterUtils.getShort(request,
					"timeToMinute");

			boolean quotaEnabled = ParameterUtils.getBoolean(request,
					"quotaEnabled");
			int globalQuotaSize = ParameterUtils.getInt(request,
					"globalQuotaSize");

			short logLevel = ParameterUtils.getShort(request, "logLevel");

			String urlEncodeKey = ParameterUtils.getString(request,
					"urlEncodeKey");

			// As in the other sections, the audit entry comes before the values are applied and
			// saved.
			EvleTorLogger.warn(log, new StringBuffer(
					"Succeed in saving the global Parameters by User(").append(
					userSession.getUserName()).append(") in admincenter at ")
					.append(currentDate).toString(),
					"Modify", userSession.getUserName(),
					userSession.getUserIP());

			propBean.setValidateCodeEnabled(validateCodeEnabled);
			propBean.setValidateCodeInGraphic(validateCodeInGraphic);
			propBean.setUploadMaxMemorySize(uploadMaxMemorySize);
			propBean.setUploadMaxRequestSize(uploadMaxRequestSize);
			propBean.setUploadMaxTopicSize(uploadMaxTopicSize);
			propBean.setUploadMaxReplySize(uploadMaxReplySize);
			propBean.setUploadMaxAvatarSize(uploadMaxAvatarSize);
			propBean.setUploadAllowedExt(uploadAllowedExt);
			propBean.setUploadAllowedNumber(uploadAllowedNumber);
			propBean.setUploadPostMaxNumber(uploadPostMaxNumber);
			propBean.setDefaultDateFormatLong(defaultDateFormatLong);
			propBean.setDefaultDateFormatMedium(defaultDateFormatMedium);
			propBean.setDefaultDateFormatShort(defaultDateFormatShort);
			propBean.setTimeStatus(timeStatus);
			propBean.setTimeFromHour(timeFromHour);
			propBean.setTimeFromMinute(timeFromMinute);
			propBean.setTimeToHour(timeToHour);
			propBean.setTimeToMinute(timeToMinute);
			propBean.setQuotaEnabled(quotaEnabled);
			propBean.setGlobalQuotaSize(globalQuotaSize);
			propBean.setLogLevel(logLevel);
			propBean.setUrlEncodeKey(urlEncodeKey);

			// save runs only after all 22 setters, so it persists the whole submitted set
			// together.
			propBean.save();

			// Runs after save, so whatever PreLoadEvleTor.reset reloads can see the saved global
			// values.
			PreLoadEvleTor.reset();
		}

		else if (action.equals("ad")) {

			String checkAction = ParameterUtils.getString(request,
					"checkAction");

			// Same show-or-save split, using the "adBean" attribute and the "ad" forward.
			AdCache adBean = AdCache.getInstance();
			if (checkAction.length() == 0) {
				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "adBean", adBean);
				return mapping.findForward("ad");
			}


			// Four slots (top, left, right, float) each get a position, link, width and height.
			// Only the top slot also has the topBgGround flag.
			String topPosition = ParameterUtils.getString(request,
					"topPosition");
			boolean topBgGround = ParameterUtils.getBoolean(request,
					"topBgGround");
			String topLink = ParameterUtils.getString(request, "topLink");
			int topWidth = ParameterUtils.getInt(request, "topWidth");
			int topHeight = ParameterUtils.getInt(request, "topHeight");

			String leftPosition = ParameterUtils.getString(request,
					"leftPosition");
			String leftLink = ParameterUtils.getString(request, "leftLink");
			int leftWidth = ParameterUtils.getInt(request, "leftWidth");
			int leftHeight = ParameterUtils.getInt(request, "leftHeight");

			String rightPosition = ParameterUtils.getString(request,
					"rightPosition");
			String rightLink = ParameterUtils.getString(request, "rightLink");
			int rightWidth = ParameterUtils.getInt(request, "rightWidth");
			int rightHeight = ParameterUtils.getInt(request, "rightHeight");

			String floatPosition = ParameterUtils.getString(request,
					"floatPosition");
			String floatLink = ParameterUtils.getString(request, "floatLink");
			int floatWidth = ParameterUtils.getInt(request, "floatWidth");
			int floatHeight = ParameterUtils.getInt(request, "floatHeight");

			EvleTorLogger.warn(log, new StringBuffer(
					"Succeed in saving the ad Parameters by User(").append(
					userSession.getUserName()).append(") in admincenter at ")
					.append(currentDate).toString(),
					"Modify", userSession.getUserName(),
					userSession.getUserIP());

			// Widths and heights are stored without bounds checks, so zero or negative sizes are
			// kept.
			adBean.setTopWidth(topWidth);
			adBean.setTopHeight(topHeight);
			adBean.setTopPosition(topPosition);
			adBean.setTopLink(topLink);
			adBean.setTopBgGround(topBgGround);

			adBean.setLeftWidth(leftWidth);
			adBean.setLeftHeight(leftHeight);
			adBean.setLeftPosition(leftPosition);
			adBean.setLeftLink(leftLink);

			adBean.setRightWidth(rightWidth);
			adBean.setRightHeight(rightHeight);
			adBean.setRightPosition(rightPosition);
			adBean.setRightLink(rightLink);

			adBean.setFloatWidth(floatWidth);
			adBean.setFloatHeight(floatHeight);
			adBean.setFloatPosition(floatPosition);
			adBean.setFloatLink(floatLink);

			// Persists the ad settings once every slot is updated. Unlike the globals branch,
			// nothing is reset afterwards.
			adBean.save();
		}

		else if (action.equals("music")) {

			String checkAction = ParameterUtils.getString(request,
					"checkAction");

			// The music section has no cache instance. The current list is loaded as one string
			// only when the form is shown.
			if (checkAction.length() == 0) {
				String musicList = MusicList.getMusicList();

				RequestUtils.setAttribute(request, "action", action);
				RequestUtils.setAttribute(request, "musicList", musicList);
				return mapping.findForward("music");
			}

			// The submitted list replaces the stored one as a single string. An empty submission
			// is saved as given.
			String musicList = ParameterUtils.getString(request, "musicList");

			EvleTorLogger.warn(log, new StringBuffer(
					"Succeed in saving the music list's Parameters by User(")
					.append(userSession.getUserName()).append(
							") in admincenter at ").append(currentDate)
					.toString(), "Modify", userSession
					.getUserName(), userSession.getUserIP());

			// Runs after the audit entry, so the log records the attempt even if saving fails.
			MusicList.saveMusicList(musicList);
		}

		// Only the role check adds to messages, and that case has already returned above, so here
		// the list is still empty.
		if (!messages.isEmpty()) {
			saveErrors(request, messages);
			return mapping.findForward("adminFailed");
		}

		// Reached after any save, and also for an unrecognised action that passed the super admin
		// check and matched no branch, in which case nothing was changed.
		return mapping.findForward("adminSuccess");
	}
}
