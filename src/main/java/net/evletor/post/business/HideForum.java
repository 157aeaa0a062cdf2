package net.evletor.post.business;

import net.evletor.apply.ApplyCache;

/**
 * <pre>
 * 该类的getHideForumStr()方法用于:
 * 取得隐藏版块的SQL Where子句，
 * 如:  " and db not in(1,2,3,4)"
 *
 * isHideForum(forumID)方法用于:
 * 取得指定的版块是否为隐藏版块
 * </pre>
 * 
 */
public class HideForum {
	/**
	 * 取得排除隐藏版块的SQL子句，没有隐藏版块时返回空串
	 * 
	 * @return
	 */
	public static String getHideForumStr() {
		String hideForumIDAll = ApplyCache.getInstance().getHideForumIDAll();
		// The leading space lets this be appended after an existing condition, e.g. IDs "1,2" give
		// " and db not in(1,2)".
		return hideForumIDAll.length() == 0 ? ""
				: new StringBuffer(" and db not in(").append(hideForumIDAll)
						.append(")").toString();
	}

	/**
	 * 检查指定的版块是否为隐藏版块
	 * 
	 * @param forumID
	 */
	public static boolean isHideForum(int forumID) {
		return ApplyCache.getInstance().isHideForum(forumID);
	}
}
