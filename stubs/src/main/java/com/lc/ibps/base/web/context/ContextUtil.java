// Stands in for the platform's base web module (com.lc.ibps.base.web.context): the current user of this thread.
package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.model.User;

/** The web layer (here a test or the example) sets the user before the call and clears it after. */
public class ContextUtil {

	private static final ThreadLocal<User> CURRENT_USER = new ThreadLocal<User>();

	public static void setCurrentUser(User user) {
		CURRENT_USER.set(user);
	}

	public static void clear() {
		CURRENT_USER.remove();
	}

	/** The current user, or null. */
	public static User getCurrentUser() {
		return CURRENT_USER.get();
	}

	/** The current user's id, or null. */
	public static String getCurrentUserId() {
		User user = CURRENT_USER.get();
		return user == null ? null : user.getUserId();
	}
}
