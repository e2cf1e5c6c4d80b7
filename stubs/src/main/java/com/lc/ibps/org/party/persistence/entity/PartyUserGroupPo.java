// Stands in for the platform's org module (com.lc.ibps.org.party.persistence.entity): a member of a group, row of IBPS_PARTY_USER_GROUP.
package com.lc.ibps.org.party.persistence.entity;

import java.io.Serializable;

public class PartyUserGroupPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
