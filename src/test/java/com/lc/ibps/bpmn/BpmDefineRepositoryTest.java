/*
 * Checks the query side of BpmDefineRepository using rows written directly through BpmDefineDao,
 * with no engine deployment behind them. def fills every column from the id, key and version in a
 * fixed pattern. That makes values like engine id d14a:2, deploy id d14a2-dep, name d14a v2 and
 * creator d14u-d14a predictable in the assertions. Each test then moves the main flag, adds
 * favorites or BPM_INST rows, and reads results back through the lookups, filters, paging,
 * call-activity finders and delete checks.
 */
package com.lc.ibps.bpmn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;
import com.lc.ibps.bpmn.persistence.query.BpmDefFieldSorts;
import com.lc.ibps.bpmn.persistence.query.BpmDefQueryFields;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

/** The definition queries of BpmDefineRepository, over definitions inserted through the DAO. */
public class BpmDefineRepositoryTest extends BpmnTestBase {

	@Resource
	private BpmDefineRepository repo;
	@Resource
	private BpmDefineDao dao;
	@Resource
	private BpmFavoritesDao favoritesDao;

	/**
	 * Creates the row and then marks it main. updateToMain also clears the flag on the key's other
	 * versions, so the most recently inserted version of a key ends up main; byKeyIdAndVersions
	 * shows this with d14a2.
	 */
	private BpmDefinePo def(String id, String key, int version, String status, String parentId, String bo) {
		BpmDefinePo po = new BpmDefinePo();
		po.setId(id);
		po.setDefKey(key);
		po.setName(key + " v" + version);
		po.setVersion(version);
		po.setStatus(status);
		po.setIsMain("Y");
		po.setBpmnDefId(key + ":" + version);
		po.setBpmnDeployId(id + "-dep");
		po.setParentDefId(parentId);
		// A child row always names Call_1 as its calling node.
		po.setParentNodeId(parentId == null ? null : "Call_1");
		po.setBoCode(bo);
		po.setCreateBy("d14u-" + key);
		po.setDefXml("<def id='" + id + "'/>");
		po.setBpmnXml("<bpmn id='" + id + "'/>");
		dao.create(po);
		dao.updateToMain(id);
		return po;
	}

	@Test
	public void byKeyIdAndVersions() {
		def("d14a1", "d14a", 1, "deploy", null, null);
		def("d14a2", "d14a", 2, "deploy", null, null);
		assertEquals("<def id='d14a1'/>", repo.get("d14a1").getBpmDefineXmlPo().getDefXml());
		assertEquals("d14a2", repo.getByDefKey("d14a").getDefId());
		assertEquals("d14a2", repo.getByDefKey("d14a", false).getDefId());
		// getMaxVersion returns one more than the highest stored version: 3 after versions 1 and
		// 2, and 1 for a key with no rows.
		assertEquals(Integer.valueOf(3), repo.getMaxVersion("d14a"));
		assertEquals(Integer.valueOf(1), repo.getMaxVersion("d14none"));
		// With the flag true, only the main version is returned. d14a1 is not main yet, so the
		// result is null.
		assertNull(repo.getByDefId("d14a1", true));
		assertEquals("d14a1", repo.getByDefId("d14a1").getDefId());

		dao.updateToMain("d14a1");
		// After main moves to d14a1, the true form follows the flag, while the false form ignores
		// it and still returns d14a2.
		assertEquals("d14a1", repo.getByDefKey("d14a", true).getDefId());
		assertEquals("d14a2", repo.getByDefKey("d14a", false).getDefId());
		assertEquals("d14a1", repo.getByDefId("d14a1", true).getDefId());
		assertNull(repo.get("d14a2", true));
		// findByDefKey lists the newest version first, and findHisByDefKey lists only the versions
		// that are not main.
		assertEquals(asList("d14a2", "d14a1"), ids(repo.findByDefKey("d14a")));
		assertEquals(asList("d14a2"), ids(repo.findHisByDefKey("d14a")));
		assertEquals("d14a2", repo.getDefIdByBpmnDefId("d14a:2"));
		assertEquals("<bpmn id='d14a1'/>", repo.getByBpmnDefId("d14a:1").getBpmnXml());
		assertEquals("d14a2", repo.getByBpmnDeployId("d14a2-dep").getDefId());
		// Both rows share this creator, yet only d14a1, the main one, comes back.
		assertEquals(asList("d14a1"), ids(repo.findByCreatorId("d14u-d14a")));

		// update writes the XML row too, and only the fields that are set
		BpmDefinePo po = new BpmDefinePo();
		po.setId("d14a1");
		po.setBpmnXml("<bpmn new='1'/>");
		dao.update(po);
		BpmDefinePo read = repo.getByDefId("d14a1");
		assertEquals("<bpmn new='1'/>", read.getBpmnXml());
		assertEquals("<def id='d14a1'/>", read.getDefXml());
		assertEquals("d14a v1", read.getName());
	}

	@Test
	public void fieldsFiltersAndFavorites() {
		def("d14b1", "d14f-b", 1, "deploy", null, "d14bo");
		def("d14c1", "d14f-c", 1, "forbidden", null, "d14bo");
		def("d14d0", "d14f-d", 0, "draft", null, null);
		// Two EQUAL conditions on the same field: OR matches both keys, and AND matches none.
		BpmDefQueryFields fields = new BpmDefQueryFields().add("defKey", "d14f-b", QueryOP.EQUAL).add("defKey", "d14f-c", QueryOP.EQUAL);
		// Sorting by defKey in descending order puts d14f-c before d14f-b.
		assertEquals(asList("d14c1", "d14b1"), ids(repo.find(fields, FieldRelation.OR, new BpmDefFieldSorts().add("defKey", false))));
		assertEquals(0, repo.find(fields, FieldRelation.AND, null).size());
		// An anonymous Page with offset 1 and limit 1 skips the first OR match and returns only
		// the second.
		Page page = new Page() {
			public int getOffset() { return 1; }
			public int getLimit() { return 1; }
		};
		assertEquals(1, repo.query(fields, FieldRelation.OR, page).size());

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("boCode", "d14bo");
		map.put("status", "forbidden");
		// Both map entries must match, so only the forbidden row with that BO code is returned.
		assertEquals(asList("d14c1"), ids(repo.findByMap(map)));
		// Of the two rows on d14bo, only the deployed one is returned, and the unknown code d14x
		// adds nothing.
		assertEquals(asList("d14b1"), ids(repo.findByBoCodes("d14bo", "d14x")));
		// With false, queryDef finds the version-0 draft; with true, it finds nothing for that
		// key.
		assertEquals(asList("d14d0"), ids(repo.queryDef("d14f-d", false)));
		assertEquals(0, repo.queryDef("d14f-d", true).size());

		favorite("d14c1", 1);
		favorite("d14b1", 2);
		DefaultQueryFilter filter = new DefaultQueryFilter();
		filter.addFilter("DEF_KEY_", "d14f-%", QueryOP.LIKE);
		// All three d14f rows come back, and isFavorites is true only for the two that d14u has
		// favorited.
		List<BpmDefinePo> all = repo.query(filter, "d14u", true);
		assertEquals(3, all.size());
		for (BpmDefinePo po : all) {
			assertEquals(!"d14d0".equals(po.getDefId()), po.isFavorites());
		}
		// queryByFavorites returns only favorited rows, with d14c1 (sn 1) ahead of d14b1 (sn 2).
		// Another user has no favorites, so that query is empty.
		assertEquals(asList("d14c1", "d14b1"), ids(repo.queryByFavorites(filter, "d14u", true)));
		assertEquals(0, repo.queryByFavorites(filter, "d14other", true).size());
	}

	@Test
	public void callActivitiesAndDeleteChecks() {
		def("d14p1", "d14p", 1, "deploy", null, null);
		// The second child version, inserted last, is the main one, and both call-activity lookups
		// return it.
		def("d14k1", "d14p_Call_1_d14s", 1, "deploy", "d14p1", null);
		def("d14k2", "d14p_Call_1_d14s", 2, "deploy", "d14p1", null);
		assertEquals("d14k2", repo.getCallActivity("d14p1", "Call_1", null).getDefId());
		assertNull(repo.getCallActivity("d14p1", "Call_2", null));
		assertEquals(asList("d14k2"), ids(repo.findCallActivity("d14p1")));
		assertEquals("<def id='d14k2'/>", repo.findCallActivity("d14p1").get(0).getDefXml());

		// An empty string means nothing blocks deletion, either for a definition with no instances
		// or for an unknown id.
		assertEquals("", repo.cannotDelete(null, "d14u", "d14p1", "d14unknown"));
		// With the boolean set, the creator of d14p1 passes without an exception.
		repo.cannotDelete(null, "d14u-d14p", true, "d14p1");
		// The instance points at d14k1, yet d14k2 is reported by name. The check therefore matches
		// on the definition key, not on the row id.
		jdbc().update("INSERT INTO BPM_INST (ID_, PROC_DEF_ID_, PROC_DEF_KEY_) VALUES ('d14i', 'd14k1', 'd14p_Call_1_d14s')");
		assertTrue(repo.cannotDelete(null, "d14u", "d14k2").contains("d14p_Call_1_d14s v2"));
		try {
			// For a user who did not create d14p1, the check throws, and the message contains the
			// definition's name.
			repo.cannotDelete(null, "d14other", true, "d14p1");
			fail("not the creator");
		} catch (BaseException e) {
			assertTrue(e.getMessage().contains("d14p v1"));
		}

		// For an unknown task id, operationJudgment returns a map with result false and an error
		// naming that id, instead of throwing.
		Map<String, Object> vars = repo.operationJudgment("d14notask", "agree");
		assertFalse((Boolean) vars.get("result"));
		assertTrue(String.valueOf(vars.get("error")).contains("d14notask"));
	}

	/**
	 * Adds a favorite for d14u at the given position, which queryByFavorites sorts by.
	 */
	private void favorite(String defId, int sn) {
		BpmFavoritesPo po = new BpmFavoritesPo();
		po.setDefId(defId);
		po.setCreateBy("d14u");
		po.setSn(sn);
		favoritesDao.create(po);
	}

	private static List<String> ids(List<BpmDefinePo> defs) {
		List<String> list = new ArrayList<String>();
		for (BpmDefinePo def : defs) {
			list.add(def.getDefId());
		}
		return list;
	}
}
