// Stands in for the platform's org module (com.lc.ibps.org.party.persistence.entity): a user, row of IBPS_PARTY_USER.
package com.lc.ibps.org.party.persistence.entity;

import java.io.Serializable;
import java.util.List;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.JacksonUtil;

public class DefaultPartyUserPo implements User, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String account;
	private String fullname;
	private boolean isSuper;

	/** The user of a JSON object written by the user service, or null for null or "". */
	public static DefaultPartyUserPo fromJsonString2(String json) {
		return JacksonUtil.isJsonObject(json) ? JacksonUtil.getDTO(json, DefaultPartyUserPo.class) : null;
	}

	/** The users of a JSON array written by the user service; empty for null or "". */
	public static List<DefaultPartyUserPo> fromJsonArrayString2(String json) {
		return JacksonUtil.getDTOList(json, DefaultPartyUserPo.class);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getUserId() {
		return id;
	}

	@Override
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	@Override
	public boolean isSuper() {
		return isSuper;
	}

	public void setSuper(boolean isSuper) {
		this.isSuper = isSuper;
	}
}
