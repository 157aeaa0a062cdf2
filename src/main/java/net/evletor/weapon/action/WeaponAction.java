/*
 * Applies one of four weapon kinds to a main topic for the logged-in user. It reads forumID,
 * postID and weaponID from the request and makes sure there is a session, logging in if needed. It
 * then runs a chain of checks, stopping at the first one that fails. If all pass, it increments
 * the matching counter in the post's weapon record under a class-wide lock and deducts the cost
 * from the user's money. It then records the time for the rate limit and moves the topic author's
 * warm index up for kinds 1 and 2, or down for kinds 3 and 4.
 */
package net.evletor.weapon.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.evletor.common.action.BaseAction;
import net.evletor.common.cache.OthersCache;
import net.evletor.forum.cache.ForumCache;
import net.evletor.post.bean.ITopic;
import net.evletor.post.proxy.TopicProxy;
import net.evletor.session.util.RequestUtils;
import net.evletor.status.proxy.StatusProxy;
import net.evletor.user.bean.IUser;
import net.evletor.user.bean.session.UserSession;
import net.evletor.user.proxy.UserProxy;
import net.evletor.util.DateUtils;
import net.evletor.util.ParameterUtils;
import net.evletor.weapon.bean.IWeapon;
import net.evletor.weapon.bean.data.Weapon;
import net.evletor.weapon.proxy.WeaponProxy;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * 给帖子用冷兵器
 */
public class WeaponAction extends BaseAction {

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ActionMessages errors = new ActionMessages();

		int forumID = ParameterUtils.getInt(request, "forumID");
		int postID = ParameterUtils.getInt(request, "postID");
		short weaponID = ParameterUtils.getShort(request, "weaponID");
		// Any weaponID outside 1..4 becomes 0, which the nopriv check rejects later. For example,
		// 7 or -1 both end up as 0.
		weaponID = (weaponID >= 1 && weaponID <= 4) ? weaponID : 0;

		UserSession userSession = getUserSession(request);
		if (userSession == null) {
			// An empty result from userLogin counts as a successful login, so the session is read
			// again. Any other result ends the request on the errorPage forward.
			if (super.userLogin(request, response).isEmpty()) {
				userSession = getUserSession(request);
			} else {
				return mapping.findForward("errorPage");
			}
		}

		IUser user = null;
		// The IDs are set as request attributes before validation, so the page reached by the
		// "success" forward sees them whether or not errors were recorded.
		RequestUtils.setAttribute(request, "forumID", String.valueOf(forumID));
		RequestUtils.setAttribute(request, "postID", String.valueOf(postID));
		// The user object is loaded only for a positive user mode; the money check and deduction
		// below read it.
		if (userSession.getUserMode() > 0) {
			user = UserProxy.getUser(userSession.getAuthorID());
		}

		OthersCache othersCache = OthersCache.getInstance();
		int money = 0;
		int warmIndex = 0;
		// The cost and the warm-index delta both come from OthersCache. If getCriticizeNum1
		// returned 5, weaponID 3 would give money 5 and warmIndex -5; kinds 1 and 2 give a
		// positive delta equal to the cost.
		if (weaponID == 1) {
			money = othersCache.getPraiseNum1();
			warmIndex = money;
		} else if (weaponID == 2) {
			money = othersCache.getPraiseNum2();
			warmIndex = money;
		} else if (weaponID == 3) {
			money = othersCache.getCriticizeNum1();
			warmIndex = -money;
		} else if (weaponID == 4) {
			money = othersCache.getCriticizeNum2();
			warmIndex = -money;
		}

		// The topic is fetched before the checks, because they read its post ID, parent ID and
		// author.
		ITopic topic = TopicProxy.getSimpleTopic(postID);
		if (userSession.getUserMode() == 0) {
			errors.add("error.online.login", new ActionMessage(
					"error.online.login"));
		} else if (postID == 0 || forumID == 0 || weaponID == 0) {
			errors.add("error.announcement.nopriv", new ActionMessage(
					"error.announcement.nopriv"));
		} else if (topic.getPostID() == 0
				|| topic.getParentID() > 0) {
			// A post ID of 0 means no post was found, and a parent ID above 0 means the post is a
			// reply; only main topics accept weapons.
			errors.add("error.topic.nottopic", new ActionMessage(
					"error.topic.nottopic"));
		} else if (topic.getAuthorID() == userSession.getAuthorID()) {
			errors.add("error.weapon.notyourself", new ActionMessage(
					"error.weapon.notyourself"));
		} else if (userSession.getLastWeaponTime() > 0
				&& DateUtils.getCurrentTimeMillis()
						- userSession.getLastWeaponTime() < 60 * 1000 * othersCache.getWeaponInterval()) {
			// The interval is in minutes. With an interval of 2 the window is 120000 ms, so a use
			// 90 s after the last one is refused. A lastWeaponTime of 0 skips this check.
			errors.add("error.post.weapon.limit", new ActionMessage(
					"error.post.weapon.limit", String.valueOf(
							othersCache.getWeaponInterval())));
		} else if (user.getMoney() < money) {
			errors.add("error.buypost.notenough", new ActionMessage(
					"error.buypost.notenough"));
		}

		// When any check failed, nothing has been changed yet; the errors are saved and the same
		// "success" forward is used.
		if (!errors.isEmpty()) {
			saveErrors(request, errors);
			return mapping.findForward("success");
		}

		// The class lock makes the read, increment and write of the counters one step for every
		// request in this JVM. Without it, two concurrent increments on the same post could each
		// write back a count that misses the other.
		synchronized (WeaponAction.class) {
			IWeapon weapon = WeaponProxy.getWeapon(postID);
			// When no row exists the DAO returns a record with postID 0; a fresh Weapon carrying
			// this postID is built instead, so the update below inserts a new row.
			if (weapon.getPostID() == 0) {
				weapon = new Weapon();
				weapon.setPostID(postID);
			}

			if (weaponID == 1) {
				weapon.setPraiseCount1(weapon.getPraiseCount1() + 1);
			} else if (weaponID == 2) {
				weapon.setPraiseCount2(weapon.getPraiseCount2() + 1);
			} else if (weaponID == 3) {
				weapon.setCriticizeCount1(weapon.getCriticizeCount1() + 1);
			} else if (weaponID == 4) {
				weapon.setCriticizeCount2(weapon.getCriticizeCount2() + 1);
			}

			WeaponProxy.updateWeapon(weapon);
		}

		// The deduction happens only after the counter has been written, and it changes the user
		// object loaded earlier.
		user.setMoney(user.getMoney() - money);

		// This timestamp starts the next rate-limit window for this session.
		userSession.setLastWeaponTime(DateUtils.getCurrentTimeMillis());

		if (topic.getAuthorID() > 0) {
			int homePageCatalogID = StatusProxy.getStatus()
					.getHomePageCatalogID();
			// A homePageCatalogID of 0 lets topics in any forum change the warm index. Otherwise
			// the topic's forum must belong to that catalog.
			if (homePageCatalogID == 0
					|| homePageCatalogID == ForumCache.getInstance()
							.getCatalogID(topic.getForumID())) {
				int authorID = topic.getAuthorID();
				// For an online author the user object from UserProxy is changed in place; for an
				// offline author the delta is passed to updateWarmIndex.
				if (UserProxy.isUserOnline(authorID)) {
					IUser topicUser = UserProxy.getUser(authorID);
					topicUser.setWarmIndex(topicUser.getWarmIndex() + warmIndex);
				} else {
					UserProxy.updateWarmIndex(authorID, warmIndex);
				}
			}
		}

		return mapping.findForward("success");
	}
}
