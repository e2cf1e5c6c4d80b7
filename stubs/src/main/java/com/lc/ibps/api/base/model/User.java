// Stands in for the platform's api module (com.lc.ibps.api.base.model): a user.
package com.lc.ibps.api.base.model;

public interface User {

	String getUserId();

	String getAccount();

	String getFullname();

	boolean isSuper();
}
