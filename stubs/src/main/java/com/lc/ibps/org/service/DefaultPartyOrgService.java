// Stands in for the platform's org module (com.lc.ibps.org.service): organisations, from IBPS_PARTY_ENTITY and IBPS_PARTY_REL.
package com.lc.ibps.org.service;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyOrgService;

@Service
public class DefaultPartyOrgService implements IPartyOrgService {

	@Resource
	private DataSource dataSource;

	@Override
	public List<PartyEntity> findByUserIdRelation(String userId, String relationKey) {
		return new ArrayList<PartyEntity>(new JdbcTemplate(dataSource).query("SELECT " + OrgRows.ENTITY_COLUMNS
				+ " FROM IBPS_PARTY_ENTITY e JOIN IBPS_PARTY_REL r ON r.PARTY_ID_ = e.ID_"
				+ " WHERE r.USER_ID_ = ? AND r.REL_TYPE_ = ? AND e.PARTY_TYPE_ = ? ORDER BY e.ID_",
				OrgRows.ENTITY, userId, relationKey, PartyType.ORG.getValue()));
	}
}
