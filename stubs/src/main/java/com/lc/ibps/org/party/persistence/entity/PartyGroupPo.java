// Stands in for the platform's org module (com.lc.ibps.org.party.persistence.entity): a user group, row of IBPS_PARTY_GROUP.
package com.lc.ibps.org.party.persistence.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.base.core.util.JacksonUtil;

public class PartyGroupPo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private List<PartyUserGroupPo> partyUserGroupPoList = new ArrayList<PartyUserGroupPo>();

	/** The group of a JSON object written by the group service, or null for null or "". */
	public static PartyGroupPo fromJsonString(String json) {
		return JacksonUtil.getDTO(json, PartyGroupPo.class);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<PartyUserGroupPo> getPartyUserGroupPoList() {
		return partyUserGroupPoList;
	}

	public void setPartyUserGroupPoList(List<PartyUserGroupPo> partyUserGroupPoList) {
		this.partyUserGroupPoList = partyUserGroupPoList == null ? new ArrayList<PartyUserGroupPo>() : partyUserGroupPoList;
	}
}
