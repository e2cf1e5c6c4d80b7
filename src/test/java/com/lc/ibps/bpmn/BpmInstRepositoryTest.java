/*
 * Checks the query methods of BpmInstRepository against fixed rows: five instances, approvals, a
 * group task assignment, a definition and a favorite, written through the DAOs or plain JDBC.
 * load() runs before each test but inserts only once, so all tests share the same rows and none of
 * them changes them. Each assertion compares the set, or for paged results the list, of instance
 * ids a query returns.
 */
package com.lc.ibps.bpmn;

import static org.junit.Assert.*;

import java.sql.Timestamp;
import java.util.*;

import javax.annotation.Resource;

import org.junit.Before;
import org.junit.Test;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.bpmn.cmd.IbpsProcInstCmd;
import com.lc.ibps.bpmn.model.statistics.RunningStatVO;
import com.lc.ibps.bpmn.persistence.dao.*;
import com.lc.ibps.bpmn.persistence.entity.*;
import com.lc.ibps.bpmn.repository.BpmApproveRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

/** The instance queries of BpmInstRepository over instances, tasks and approvals written through the DAOs. */
public class BpmInstRepositoryTest extends BpmnTestBase {

	/**
	 * Static, so the flag survives the new test object JUnit makes for each test.
	 */
	private static boolean loaded;
	@Resource
	private BpmInstRepository repo;
	@Resource
	private BpmInstDao instDao;
	@Resource
	private BpmApproveDao approveDao;

	// A running (u1, key K, task for group g1, approved by u2), B draft (u1), C revoked (u1, key K2),
	// D running child of A (u3), E ended and archived (u1, approved by u2)
	@Before
	public void load() {
		if (loaded) {
			return;
		}
		loaded = true;
		insertUser("t11u1", "U1");
		insertUser("t11u3", "U3");
		// The last argument is the create time in minutes, which orders the instances A(1), B(2),
		// C(3), D(4); E(0) is ended and goes to the history table.
		inst("A", "t11K", "running", "t11u1", null, 1);
		inst("B", "t11K", "draft", "t11u1", null, 2);
		inst("C", "t11K2", "revoke", "t11u1", "0", 3);
		inst("D", "t11K", "running", "t11u3", "t11A", 4);
		inst("E", "t11K", "end", "t11u1", null, 0);
		approve("t11A", "agree", "t11u2", 1);
		approve("t11A", "pending", null, 2);
		// E's approval exists only in the approval history, with u2 as auditor.
		jdbc().update("INSERT INTO BPM_APPROVE_HIS (ID_, PROC_INST_ID_, TASK_KEY_, STATUS_, AUDITOR_) VALUES ('t11h', 't11E', 'n1', 'agree', 't11u2')");
		// A's task is assigned to group t11g1, the group that findByUserIdGroupList receives
		// below.
		BpmTaskPo task = new BpmTaskPo();
		task.setProcInstId("t11A");
		AppUtil.getBean(BpmTaskDao.class).create(task);
		BpmTaskAssignPo assign = new BpmTaskAssignPo();
		assign.setTaskId(task.getId());
		assign.setType("group");
		assign.setExecutor("t11g1");
		AppUtil.getBean(BpmTaskAssignDao.class).create(assign);
		// A definition with key t11K and a favorite of it created by u1.
		jdbc().update("INSERT INTO BPM_DEFINE (ID_, DEF_KEY_) VALUES ('t11def', 't11K')");
		jdbc().update("INSERT INTO BPM_FAVORITES (ID_, DEF_ID_, CREATE_BY_) VALUES ('t11fav', 't11def', 't11u1')");
	}

	@Test
	public void startedByTheUser() {
		// u1 started A, B, C and E, but E is only in history, so it is not returned.
		assertEquals(ids("A", "B", "C"), ids(repo.findByUserId("t11u1")));
		assertEquals(ids("A", "B", "C"), ids(repo.queryRequest("t11u1", null)));
		assertEquals(ids("A"), ids(repo.queryRequest("t11u1", filter("STATUS_", "running"))));
		assertEquals(ids("B"), ids(repo.queryDrafts("t11u1", null)));
		assertEquals(ids("B"), ids(repo.queryDrafts(map("userId", "t11u1"), null)));
		assertEquals(ids("C"), ids(repo.queryRevoke("t11u1", null)));
		assertEquals(ids("E"), ids(repo.queryCompleted("t11u1", null)));
		// Newest first with limit 2: C (minute 3) and B (minute 2); A (minute 1) falls off.
		assertEquals(Arrays.asList("t11C", "t11B"), idList(repo.queryByUserId("t11u1", page(2))));
		// With true only A and B come back, the instances with key t11K, the key of u1's favorite
		// definition; with false C comes too.
		assertEquals(ids("A", "B"), ids(repo.query(filter("CREATE_BY_", "t11u1"), "t11u1", true)));
		assertEquals(ids("A", "B", "C"), ids(repo.query(filter("CREATE_BY_", "t11u1"), "t11u1", false)));
	}

	@Test
	public void handledAndAttended() {
		// u2 approved A while running and E after its end; the two queries split them, and the
		// completed query returns both.
		assertEquals(ids("A"), ids(repo.queryHandled("t11u2", null)));
		assertEquals(ids("E"), ids(repo.queryEndHandled("t11u2", null)));
		assertEquals(ids("A", "E"), ids(repo.queryCompleted(map("userId", "t11u2"), null)));
		assertEquals(ids("A"), ids(repo.queryAllHandled(filter("PROC_DEF_KEY_", "t11K"))));
		assertEquals(ids("A"), ids(repo.findByAttendUserId("t11u2")));
		// u1 is linked to A and C but not to the draft B or the ended E.
		assertEquals(ids("A", "C"), ids(repo.findByAttendUserId("t11u1")));
		// u3 reaches A only through group t11g1; with no groups nothing is found.
		assertEquals(ids("A"), ids(repo.findByUserIdGroupList("t11u3", Arrays.asList("t11g1"))));
		assertTrue(repo.findByUserIdGroupList("t11u3", Collections.<String>emptyList()).isEmpty());
		// the approvals of an instance as BpmProcStatusServiceImpl reads them: the latest first
		List<BpmApprovePo> approvals = AppUtil.getBean(BpmApproveRepository.class).query(filter("proc_inst_id_", "t11A"));
		// The pending approval (minute 2) comes before the agree (minute 1).
		assertEquals(Arrays.asList("pending", "agree"), Arrays.asList(approvals.get(0).getStatus(), approvals.get(1).getStatus()));
	}

	@Test
	public void keysTopStatisticsAndDelete() {
		// A, B and D have key t11K; C has another key and E is only in history.
		assertEquals(ids("A", "B", "D"), ids(repo.findByBpmnDefKey("t11K")));
		assertEquals("t11A", repo.getByInstId("bpmn-t11A").getId());
		assertEquals("t11E", repo.getHistoryByInstId("bpmn-t11E").getId());
		// A is running, so there is no history row for it.
		assertNull(repo.getHistoryById("t11A"));
		assertEquals("t11A", repo.getInfoByBizKey("biz-t11A").getId());
		assertEquals("t11A", repo.getByDefKeyBizKey("t11K", "biz-t11A").getId());
		assertEquals("t11E", repo.getHistoryByBizKey("biz-t11E").getId());
		// D's parent is A, which has none, so A is the top.
		assertEquals("t11A", repo.getTopBpmProcInst("t11D").getId());
		// With true the parent's own id comes first, then its child D; with false only the
		// children.
		assertEquals(Arrays.asList("t11A", "t11D"), repo.findIdsByParentId("t11A", true));
		assertEquals(ids("D"), ids(repo.findByParentId("t11A", false)));
		List<RunningStatVO> stat = repo.queryRunningStat(filter("PROC_DEF_KEY_", "t11K"), null, false);
		assertEquals(1, stat.size());
		// One group for key t11K with count 2: the running instances A and D.
		assertEquals(2, stat.get(0).getCount().intValue());
		// An empty string means every instance given may be deleted.
		assertEquals("", repo.cannotDelete(null, "t11u1", "t11A", "t11B"));
		// D fails because it has a parent, A because u3 did not start it, A again because the
		// draft filter excludes it, and t11X because no such instance exists.
		assertTrue(repo.cannotDelete(null, "t11u1", "t11D").contains("子流程"));
		assertTrue(repo.cannotDelete(null, "t11u3", "t11A").contains("不是您发起的"));
		assertTrue(repo.cannotDelete(filter("STATUS_", "draft"), null, "t11A").contains("范围"));
		assertTrue(repo.cannotDelete(null, null, "t11X").contains("不存在"));
		IbpsProcInstCmd cmd = new IbpsProcInstCmd();
		cmd.setSubject("t11 subject");
		// A subject given in the command comes back unchanged.
		assertEquals("t11 subject", repo.getSubject(null, cmd, null));
	}

	private void inst(String id, String key, String status, String by, String parent, int minute) {
		BpmInstPo po = new BpmInstPo();
		po.setId("t11" + id);
		po.setProcDefKey(key);
		// The BPMN instance id and business key are derived from the id, e.g. "bpmn-t11A" and
		// "biz-t11A", which the lookups above use.
		po.setBpmnInstId("bpmn-t11" + id);
		po.setBizKey("biz-t11" + id);
		po.setStatus(status);
		po.setCreateBy(by);
		po.setParentInstId(parent);
		// Minutes are turned into milliseconds since the epoch, so only the order of the times
		// matters.
		po.setCreateTime(new Timestamp(minute * 60000L));
		if ("end".equals(status)) {
			instDao.createHistory(po);
		} else {
			instDao.create(po);
		}
	}

	private void approve(String instId, String status, String auditor, int minute) {
		BpmApprovePo po = new BpmApprovePo();
		po.setProcInstId(instId);
		po.setTaskKey("n1");
		po.setStatus(status);
		po.setAuditor(auditor);
		po.setCreateTime(new Timestamp(minute * 60000L));
		approveDao.create(po);
	}

	private static DefaultQueryFilter filter(String column, String value) {
		DefaultQueryFilter filter = new DefaultQueryFilter();
		filter.addFilter(column, value, QueryOP.EQUAL);
		return filter;
	}

	private static Map<String, String> map(String key, String value) {
		return Collections.singletonMap(key, value);
	}

	/**
	 * A first page of the given size.
	 */
	private static Page page(final int limit) {
		return new Page() {
			public int getOffset() {
				return 0;
			}

			public int getLimit() {
				return limit;
			}
		};
	}

	/**
	 * Test ids are stored with the "t11" prefix; a set makes the comparisons ignore order.
	 */
	private static Set<String> ids(String... ids) {
		Set<String> set = new HashSet<String>();
		for (String id : ids) {
			set.add("t11" + id);
		}
		return set;
	}

	private static Set<String> ids(List<BpmInstPo> list) {
		return new HashSet<String>(idList(list));
	}

	private static List<String> idList(List<BpmInstPo> list) {
		List<String> ids = new ArrayList<String>();
		for (BpmInstPo po : list) {
			ids.add(po.getId());
		}
		return ids;
	}
}
