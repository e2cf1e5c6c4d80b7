/*
 * Round-trips a definition through every DataFormat and through a directory export and import. It
 * also works one user's favorites list through save, sort and remove. Reminder, trigger-flow and
 * auth rows are inserted next to a deployed definition so the checks can see which of them travel
 * with it. Raw JDBC reads through column confirm what the import wrote. Domain failures are
 * expected as BaseException, which fails catches so it can compare the exact message.
 */
package com.lc.ibps.bpmn;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;

import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;

/** Export and import of definitions, and a user's favorites. */
public class BpmDefineIoFavoritesTest extends BpmnTestBase {

	@Resource
	private BpmDefineRepository repo;
	@Resource
	private BpmAuthDao authDao;

	/**
	 * Returns one string column from every matching row, in the order the SQL yields them.
	 */
	private List<String> column(String sql, Object... args) {
		return jdbc().queryForList(sql, String.class, args);
	}

	/**
	 * Passes only if call throws a BaseException with exactly this message. If call returns
	 * normally, fail raises an AssertionError, which is not a BaseException and so escapes the
	 * catch and fails the test.
	 */
	private static void fails(String message, Runnable call) {
		try {
			call.run();
			fail(message);
		} catch (BaseException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void exportAndImport() throws Exception {
		BpmDefinePo def = deploy("d11a", chain("a1", "a2"));
		String id = def.getDefId();
		// Rows go straight into the tables so that export has relations to carry. The reminder
		// links node a2 back to a1.
		jdbc().update("INSERT INTO BPM_TASK_REMINDER (ID_, PROC_DEF_ID_, NODE_ID_, REL_NODE_ID_) VALUES ('d11r', ?, 'a2', 'a1')", id);
		jdbc().update("INSERT INTO BPM_TRIGER_FLOW (ID_, DEF_ID_, NODE_ID_, TRIGER_FLOW_KEY_, ACTION_) VALUES ('d11t', ?, 'a1', 'd11b', 'agree')", id);
		BpmAuthPo auth = new BpmAuthPo();
		// Owner and definition rights are both JSON arrays. The import checks further down expect
		// owner d11u to come back on the start right for key d11a.
		auth.setRightsOwner("[{\"type\":\"employee\",\"id\":\"d11u\"}]");
		auth.setRightsDef("[{\"defKey\":\"d11a\",\"rightsType\":\"start\"}]");
		authDao.create(auth);

		for (DataFormat format : DataFormat.values()) {
			// load serializes the row in the given format and parse reads it back. Every format
			// must therefore preserve both XMLs, the update time, the trigger flow and the auth
			// owner.
			BpmDefinePo back = repo.parse(repo.load(repo.get(id), format), format);
			assertEquals(asList(def.getDefXml(), def.getBpmnXml(), def.getUpdateTime(), "d11b", "d11u"), asList(back.getDefXml(), back.getBpmnXml(),
					back.getUpdateTime(), back.getTrigerFlows().get(0).getTrigerFlowKey(), back.getAuths().get(0).getRightsOwnerList().get(0).get("id")));
		}

		File dir = Files.createTempDirectory("d11").toFile();
		repo.export(asList(id), dir.getPath());
		// Export writes one file per definition, named from its key and version.
		assertEquals(asList("d11a_1.xml"), asList(dir.list()));
		// Importing a key that already exists adds the next version (2 here), makes it main,
		// stamps the given user as updater and deploys it. That is why the engine id begins with
		// d11a:2.
		AppUtil.getBean(BpmDefine.class).importBpm(dir.getPath(), "d11imp");
		BpmDefinePo imported = repo.getByDefKey("d11a");
		assertEquals(asList(2, "Y", "d11imp", def.getDefXml(), "d11a:2"), asList(imported.getVersion(), imported.getIsMain(), imported.getUpdateBy(),
				imported.getDefXml(), imported.getBpmnDefId().substring(0, 6)));
		String newId = imported.getDefId();
		assertEquals(asList("a2:a1"), column("SELECT NODE_ID_ || ':' || REL_NODE_ID_ FROM BPM_TASK_REMINDER WHERE PROC_DEF_ID_ = ?", newId));
		assertEquals(asList("d11b:agree"), column("SELECT TRIGER_FLOW_KEY_ || ':' || ACTION_ FROM BPM_TRIGER_FLOW WHERE DEF_ID_ = ?", newId));
		// Two matching rights rows are found, so the import added one next to the auth created
		// above.
		assertEquals(asList("d11u", "d11u"), column("SELECT R.ENTITY_ID_ FROM BPM_AUTH_RIGHTS R JOIN BPM_AUTH_DEF D ON D.AUTH_ID_ = R.AUTH_ID_"
				+ " WHERE D.DEF_KEY_ = 'd11a' AND D.RIGHTS_TYPE_ = 'start'"));

		// a non-xml file stops the whole import
		new File(dir, "d11.txt").createNewFile();
		try {
			AppUtil.getBean(BpmDefine.class).importBpm(dir.getPath(), "d11imp");
			fail();
		} catch (BoBaseException e) {
			// The version is still 2 after the failure, which shows the xml file in the same
			// directory was not imported on that run either.
			assertEquals(Integer.valueOf(2), repo.getByDefKey("d11a").getVersion());
		}
	}

	@Test
	public void importVersionsInOrder() throws Exception {
		BpmDefinePo v1 = deploy("d11va", chain("a1"));
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		// Loading v1 into the domain with changed XML and deploying it produces version 2.
		domain.setData(repo.get(v1.getDefId()));
		domain.getData().setDefXml(chain("a1", "a2"));
		domain.deploy();
		BpmDefinePo v2 = repo.getByDefKey("d11va");
		File dir = Files.createTempDirectory("d11va").toFile();
		// Both versions are exported into one directory.
		repo.export(asList(v1.getDefId(), v2.getDefId()), dir.getPath());
		AppUtil.getBean(BpmDefine.class).importBpm(dir.getPath(), "d11imp");
		// Importing two versions on top of the two existing ones yields version 4. The main row
		// carries v2's XML, so the later version was applied last.
		assertEquals(asList(4, v2.getDefXml()), asList(repo.getByDefKey("d11va").getVersion(), repo.getByDefKey("d11va").getDefXml()));
	}

	@Test
	public void favoritesOfOneUser() {
		BpmDefine domain = AppUtil.getBean(BpmDefine.class);
		// Favorites are kept per creator. d12v's list is set up so the test can check that sorting
		// d12u's list never touches it.
		domain.saveFavorites("d12v", new String[] { "d12x", "d12y", "d12z", "d12a" });
		domain.saveFavorites("d12u", new String[] { "d12a", "d12b" });
		// A second save appends after the existing entries, giving a, b, c by SN_.
		domain.saveFavorites("d12u", new String[] { "d12c" });
		String mine = "SELECT DEF_ID_ FROM BPM_FAVORITES WHERE CREATE_BY_ = ? ORDER BY SN_";
		assertEquals(asList("d12a", "d12b", "d12c"), column(mine, "d12u"));

		// first moves the given ids to the head, so a, b, c becomes c, a, b.
		domain.sortFavorites("d12u", "first", new String[] { "d12c" });
		assertEquals(asList("d12c", "d12a", "d12b"), column(mine, "d12u"));
		// last moves the given ids to the tail in the order listed, so c, a, b becomes b, c, a.
		domain.sortFavorites("d12u", "last", new String[] { "d12c", "d12a" });
		assertEquals(asList("d12b", "d12c", "d12a"), column(mine, "d12u"));
		// up swaps an id with the one before it, so b, c, a becomes b, a, c.
		domain.sortFavorites("d12u", "up", new String[] { "d12a" });
		assertEquals(asList("d12b", "d12a", "d12c"), column(mine, "d12u"));
		// down swaps an id with the one after it, so b, a, c becomes a, b, c.
		domain.sortFavorites("d12u", "down", new String[] { "d12b" });
		assertEquals(asList("d12a", "d12b", "d12c"), column(mine, "d12u"));
		assertEquals(asList("d12x", "d12y", "d12z", "d12a"), column(mine, "d12v"));

		// After b is removed, both an empty array and a repeat of a are rejected with their own
		// messages, and the list stays a, c.
		domain.removeFavorites("d12u", new String[] { "d12b" });
		fails("请选择需要收藏的流程", () -> domain.saveFavorites("d12u", new String[0]));
		fails("d12a,已收藏，无法重复收藏！", () -> domain.saveFavorites("d12u", new String[] { "d12a" }));
		assertEquals(asList("d12a", "d12c"), column(mine, "d12u"));
		// An unsupported sort type is rejected with its name at the start of the message.
		fails("sideways,排序类型不支持！", () -> domain.sortFavorites("d12u", "sideways", new String[] { "d12a" }));
	}
}
