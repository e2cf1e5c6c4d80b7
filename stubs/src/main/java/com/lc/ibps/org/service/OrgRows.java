// Stands in for the platform's org module (com.lc.ibps.org.service): reads the rows of the org tables.
package com.lc.ibps.org.service;

import org.springframework.jdbc.core.RowMapper;

import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

class OrgRows {

	static final String USER_COLUMNS = "u.ID_, u.ACCOUNT_, u.FULLNAME_, u.IS_SUPER_";
	static final String ENTITY_COLUMNS = "e.ID_, e.NAME_, e.ALIAS_, e.PARTY_TYPE_";

	static final RowMapper<DefaultPartyUserPo> USER = (rs, i) -> {
		DefaultPartyUserPo user = new DefaultPartyUserPo();
		user.setId(rs.getString("ID_"));
		user.setAccount(rs.getString("ACCOUNT_"));
		user.setFullname(rs.getString("FULLNAME_"));
		user.setSuper("Y".equals(rs.getString("IS_SUPER_")));
		return user;
	};

	static final RowMapper<PartyEntityPo> ENTITY = (rs, i) -> {
		PartyEntityPo entity = new PartyEntityPo();
		entity.setId(rs.getString(1));
		entity.setName(rs.getString(2));
		entity.setAlias(rs.getString(3));
		entity.setIdentityType(rs.getString(4));
		return entity;
	};
}
