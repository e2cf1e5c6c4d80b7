package com.lc.ibps.bpmn;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.junit.After;
import org.junit.runner.RunWith;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

/** Every test runs in the module's own context (cached across the test classes). */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations = "classpath:conf/bpmn-context.xml")
public abstract class BpmnTestBase {

	@Resource
	protected DataSource dataSource;

	protected JdbcTemplate jdbc() {
		return new JdbcTemplate(dataSource);
	}

	/** Inserts a user into the org tables of the stubs. */
	protected void insertUser(String id, String name) {
		jdbc().update("MERGE INTO IBPS_PARTY_USER (ID_, ACCOUNT_, FULLNAME_) KEY (ID_) VALUES (?, ?, ?)", id, id, name);
	}

	/** Makes the user the current user, as the web layer does. */
	protected void login(String id) {
		DefaultPartyUserPo user = new DefaultPartyUserPo();
		user.setId(id);
		user.setAccount(id);
		ContextUtil.setCurrentUser(user);
	}

	@After
	public void logout() {
		ContextUtil.clear();
	}
}
