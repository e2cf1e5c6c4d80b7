// Stands in for the platform's org module (com.lc.ibps.org.service): users, from IBPS_PARTY_USER and its relations.
package com.lc.ibps.org.service;

import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.org.service.IPartyUserService;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

@Service
public class DefaultPartyUserService implements IPartyUserService {

	@Resource
	private DataSource dataSource;

	@Override
	public String getByIdJson(String userId) {
		DefaultPartyUserPo user = getById(userId);
		return user == null ? null : JacksonUtil.toJsonString(user);
	}

	@Override
	public DefaultPartyUserPo getById(String userId) {
		List<DefaultPartyUserPo> users = new JdbcTemplate(dataSource).query(
				"SELECT " + OrgRows.USER_COLUMNS + " FROM IBPS_PARTY_USER u WHERE u.ID_ = ?", OrgRows.USER, userId);
		return users.isEmpty() ? null : users.get(0);
	}

	@Override
	public String findByPartyJson(String partyId, String partyType) {
		String sql = "SELECT " + OrgRows.USER_COLUMNS + " FROM IBPS_PARTY_USER u"
				+ " JOIN IBPS_PARTY_MEMBER m ON m.USER_ID_ = u.ID_ JOIN IBPS_PARTY_ENTITY e ON e.ID_ = m.PARTY_ID_"
				+ " WHERE m.PARTY_ID_ = ?";
		List<DefaultPartyUserPo> users = StringUtil.isEmpty(partyType)
				? new JdbcTemplate(dataSource).query(sql + " ORDER BY u.ID_", OrgRows.USER, partyId)
				: new JdbcTemplate(dataSource).query(sql + " AND e.PARTY_TYPE_ = ? ORDER BY u.ID_", OrgRows.USER, partyId, partyType);
		return JacksonUtil.toJsonString(users);
	}

	@Override
	public String findByPartyRelationJson(String partyAlias, String partyType, String relationKey) {
		List<DefaultPartyUserPo> users = new JdbcTemplate(dataSource).query("SELECT " + OrgRows.USER_COLUMNS
				+ " FROM IBPS_PARTY_USER u JOIN IBPS_PARTY_REL r ON r.USER_ID_ = u.ID_ JOIN IBPS_PARTY_ENTITY e ON e.ID_ = r.PARTY_ID_"
				+ " WHERE e.ALIAS_ = ? AND e.PARTY_TYPE_ = ? AND r.REL_TYPE_ = ? ORDER BY u.ID_",
				OrgRows.USER, partyAlias, partyType, relationKey);
		return JacksonUtil.toJsonString(users);
	}
}
