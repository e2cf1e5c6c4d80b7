// Stands in for the platform's org module (com.lc.ibps.org.service): user groups, from IBPS_PARTY_GROUP and IBPS_PARTY_USER_GROUP.
package com.lc.ibps.org.service;

import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.org.service.IPartyGroupService;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

@Service
public class DefaultPartyGroupService implements IPartyGroupService {

	private static final RowMapper<PartyGroupPo> GROUP = (rs, i) -> {
		PartyGroupPo group = new PartyGroupPo();
		group.setId(rs.getString("ID_"));
		group.setName(rs.getString("NAME_"));
		return group;
	};

	@Resource
	private DataSource dataSource;

	@Override
	public String loadCascade(String groupId) {
		JdbcTemplate jdbc = new JdbcTemplate(dataSource);
		List<PartyGroupPo> groups = jdbc.query("SELECT g.ID_, g.NAME_ FROM IBPS_PARTY_GROUP g WHERE g.ID_ = ?", GROUP, groupId);
		if (groups.isEmpty()) {
			return null;
		}
		PartyGroupPo group = groups.get(0);
		group.setPartyUserGroupPoList(jdbc.query("SELECT ug.USER_ID_, u.FULLNAME_ FROM IBPS_PARTY_USER_GROUP ug"
				+ " LEFT JOIN IBPS_PARTY_USER u ON u.ID_ = ug.USER_ID_ WHERE ug.GROUP_ID_ = ? ORDER BY ug.USER_ID_", (rs, i) -> {
					PartyUserGroupPo member = new PartyUserGroupPo();
					member.setUserId(rs.getString(1));
					member.setUserName(rs.getString(2));
					return member;
				}, groupId));
		return JacksonUtil.toJsonString(group);
	}

	@Override
	public String findByUserIdJson(String userId) {
		List<PartyGroupPo> groups = new JdbcTemplate(dataSource).query("SELECT g.ID_, g.NAME_ FROM IBPS_PARTY_GROUP g"
				+ " JOIN IBPS_PARTY_USER_GROUP ug ON ug.GROUP_ID_ = g.ID_ WHERE ug.USER_ID_ = ? ORDER BY g.ID_", GROUP, userId);
		return JacksonUtil.toJsonString(groups);
	}
}
