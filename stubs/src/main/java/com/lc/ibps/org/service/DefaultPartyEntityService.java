// Stands in for the platform's org module (com.lc.ibps.org.service): parties, from IBPS_PARTY_ENTITY (users are employees).
package com.lc.ibps.org.service;

import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyEntityService;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;

@Service
public class DefaultPartyEntityService implements IPartyEntityService {

	@Resource
	private DataSource dataSource;

	@Override
	public String getByIdJson(String id) {
		PartyEntityPo entity = getById(id);
		return entity == null ? null : JacksonUtil.toJsonString(entity);
	}

	/** The party of this id; a user is read as a party of type employee (name: full name, alias: account). */
	@Override
	public PartyEntityPo getById(String id) {
		List<PartyEntityPo> entities = new JdbcTemplate(dataSource).query("SELECT " + OrgRows.ENTITY_COLUMNS
				+ " FROM IBPS_PARTY_ENTITY e WHERE e.ID_ = ?"
				+ " UNION ALL SELECT u.ID_, u.FULLNAME_, u.ACCOUNT_, ? FROM IBPS_PARTY_USER u WHERE u.ID_ = ?",
				OrgRows.ENTITY, id, PartyType.EMPLOYEE.getValue(), id);
		return entities.isEmpty() ? null : entities.get(0);
	}

	@Override
	public String findByUserAccountJson(String account) {
		List<PartyEntityPo> entities = new JdbcTemplate(dataSource).query("SELECT " + OrgRows.ENTITY_COLUMNS
				+ " FROM IBPS_PARTY_ENTITY e JOIN IBPS_PARTY_MEMBER m ON m.PARTY_ID_ = e.ID_ JOIN IBPS_PARTY_USER u ON u.ID_ = m.USER_ID_"
				+ " WHERE u.ACCOUNT_ = ? ORDER BY e.ID_", OrgRows.ENTITY, account);
		return JacksonUtil.toJsonString(entities);
	}
}
