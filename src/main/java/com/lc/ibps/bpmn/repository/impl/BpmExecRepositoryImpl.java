/*
 * Keeps the execution records of process nodes (BpmExecPo) and the flow entries (BpmExecSeqPo)
 * that link each record to the execution it came from and to a "source process execution". Most
 * reads load records through bpmExecQueryDao, then look up every flow entry whose target is each
 * record and attach the two source records to it, so callers can read getSrcExecList and
 * getSrcProcExecList. The construct methods build a new record with one flow entry and return it
 * without persisting it here. The findBehand methods walk records through their child records
 * (findByPId) to gather node, task or execution ids below a starting point. The value "0" stands
 * for no parent instance, no task, no executor or no source throughout.
 */
package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.string.StringValidator;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.cmd.ActionCmd;
import com.lc.ibps.bpmn.api.cmd.TaskFinishCmd;
import com.lc.ibps.bpmn.api.context.BpmnContextUtil;
import com.lc.ibps.bpmn.api.model.identity.BpmIdentity;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.api.model.task.IBpmTask;
import com.lc.ibps.bpmn.domain.BpmExec;
import com.lc.ibps.bpmn.model.DefaultBpmIdentity;
import com.lc.ibps.bpmn.persistence.dao.BpmExecQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmExecSeqQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmExecPo;
import com.lc.ibps.bpmn.persistence.entity.BpmExecSeqPo;
import com.lc.ibps.bpmn.repository.BpmExecRepository;
import com.lc.ibps.bpmn.repository.BpmInstRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

/**
 * <pre>
 * 描述：任务节点执行信息表 仓库实现
 * </pre>
 */
@Repository
public class BpmExecRepositoryImpl extends AbstractRepository<String, BpmExecPo, BpmExec> implements BpmExecRepository {

    /**
     * Reads execution records and also resolves the source records named by flow entries.
     */
    @Resource
    private BpmExecQueryDao bpmExecQueryDao;
    /**
     * Gives the flow entries whose target is a given execution; their order sets the order of the
     * source lists.
     */
    @Resource
    private BpmExecSeqQueryDao bpmExecSeqQueryDao;
    @Resource
    private BpmInstRepository bpmInstRepository;

    @Override
    public BpmExec newInstance() {
        BpmExecPo po = new BpmExecPo();
        BpmExec bean = AppUtil.getBean(BpmExec.class);
        bean.setData(po);
        return bean;
    }

    @Override
    public BpmExec newInstance(BpmExecPo po) {
        BpmExec bean = AppUtil.getBean(BpmExec.class);
        bean.setData(po);
        return bean;
    }

    /**
     * Supplies bpmExecQueryDao as the query DAO of the base repository.
     */
    protected IQueryDao<String, BpmExecPo> getQueryDao() {
        return bpmExecQueryDao;
    }

    @Override
    public BpmExecPo get(String id) {
        // Loads the record, then attaches its sources; the same enrichment is repeated in the
        // other readers.
        BpmExecPo po = super.get(id);
        if (BeanUtils.isEmpty(po)) {
            return null;
        }
        // 查询该节点的前置流转信息
        List<BpmExecSeqPo> execSeqPoList = bpmExecSeqQueryDao.findByTargetExecId(po.getId());
        if (BeanUtils.isEmpty(execSeqPoList)) {
            return po;
        }

        // Each flow entry adds one source execution and one source process execution, so both
        // lists grow in step and callers take index 0 as the previous one.
        for (BpmExecSeqPo execSeqPo : execSeqPoList) {
            po.addSrcExec(bpmExecQueryDao.get(execSeqPo.getSrcExecId()));
            po.addSrcProcExec(bpmExecQueryDao.get(execSeqPo.getSrcProcExecId()));
        }
        return po;
    }

	/**
	 * 只查询当前执行下执行的人员<br>
	 * 此处不查询其下级没有执行的节点的人
	 */
	@Override
	public List<BpmIdentity> findBpmIdentityById(String id) {
		// Reads straight from the DAO, so no source lists are attached here.
		BpmExecPo po = bpmExecQueryDao.get(id);
		if (BeanUtils.isNotEmpty(po)) {
			List<BpmIdentity> identities = new ArrayList<BpmIdentity>();
			// Serial node (isMulitiTask 0): returns the executors of every completed execution of
			// the same node in the same instance, not just this record's executor.
			if (po.getIsMulitiTask() == 0) {// 串行时，把该节点已完成执行的执行人返回
				List<BpmExecPo> lts = bpmExecQueryDao.findByInstNodeStatus(po.getProcInstId(), po.getNodeId(),
						BpmExecPo.EXEC_STATUS_COMPLETE);
				for (BpmExecPo lt : lts) {
					String exerId = lt.getExerId();
					// Skipped when StringValidator.isZeroEmpty rejects the executor id.
					if (!StringValidator.isZeroEmpty(exerId)) {
						DefaultBpmIdentity ident = new DefaultBpmIdentity(exerId, "","employee");
						// Removing before adding keeps one entry per equal identity, with the
						// latest one placed last.
						identities.remove(ident);
						identities.add(ident);
					}
				}
			} else if (!StringValidator.isZeroEmpty(po.getExerId()) || po.getIsMulitiTask() == 1) {// 非串行时直接使用执行人
				String exerId = po.getExerId();
				// 执行人为空, 直接返回空
				if (StringValidator.isZeroEmpty(exerId)) {
					return Collections.emptyList();
				}

				DefaultBpmIdentity ident = new DefaultBpmIdentity(exerId, "","employee");
				identities.remove(ident);
				identities.add(ident);
			}
			return identities;
		}
		// No record for the id gives an immutable empty list.
		return Collections.emptyList();
	}

    @Override
    public BpmExecPo construct(IBpmTask task, BpmExecPo po, String parentProcInstId) {
        // Interpose is 1 only when the action command registered for this instance is a
        // TaskFinishCmd with isInterpose true; otherwise it stays 0.
        Short interpose = 0;
        ActionCmd cmd = BpmnContextUtil.getActionCmd(task.getProcInstId());
        if (cmd instanceof TaskFinishCmd) {
            if (((TaskFinishCmd) cmd).isInterpose()) {
                interpose = 1;
            }
        }
        // Executor, status and multi-task flag are left unset here; only identity, node, task,
        // instance and start time are filled.
        BpmExecPo execPo = new BpmExecPo();
        execPo.setId(UniqueIdUtil.getId());
        execPo.setProcDefId(task.getProcDefId());
        execPo.setNodeId(task.getNodeId());
        execPo.setNodeName(task.getName());
        execPo.setStartTime(new Date());
        execPo.setTaskId(task.getId());
        execPo.setProcInstId(task.getProcInstId());
        execPo.setInterpose(interpose);// 默认否
        // No parent instance is stored as "0".
        if (StringUtil.isEmpty(parentProcInstId)) {
            execPo.setParentProcInstId("0");
        } else {
            execPo.setParentProcInstId(parentProcInstId);
        }

        // 构造执行流转信息
        BpmExecSeqPo execSeqPo = new BpmExecSeqPo();
        // With no previous execution, the new record is a starting point and both sources are "0".
        if (po == null) {
            execSeqPo.setSrcExecId("0");
            execSeqPo.setSrcProcExecId("0");
        } else {
            execSeqPo.setSrcExecId(po.getId());
            List<BpmExecPo> list = po.getSrcProcExecList();
            // After a reject, the previous record is not used as the process source; the chain is
            // walked back instead. Example: previous record R was rejected and its first source
            // process execution is X, so the source becomes findCompletedExecId(X's id, this
            // task's node id).
            if (BpmExecPo.EXEC_STATUS_REJECT == po.getExecStatus() || BpmExecPo.EXEC_STATUS_REJECT_BY == po.getExecStatus()) {
                if (BeanUtils.isEmpty(list)) {
                    execSeqPo.setSrcProcExecId("0");
                } else {
                    execSeqPo.setSrcProcExecId(this.findCompletedExecId(list.get(0).getId(), task.getNodeId()));
                }
            } else {
                // In the normal case the previous execution is both the source and the source
                // process execution.
                execSeqPo.setSrcProcExecId(po.getId());
            }
        }
        execPo.addExecSeq(execSeqPo);
        return execPo;
    }

    @Override
    public BpmExecPo constructByAutoNode(IBpmNodeDefine nodeDefine, IBpmTask task, BpmExecPo po, String parentProcInstId) {
        // Builds an automatic-node record that is complete at once: start and end are both now,
        // and task and executor are "0".
        BpmExecPo execPo = new BpmExecPo();
        execPo.setId(UniqueIdUtil.getId());
        execPo.setProcDefId(task.getProcDefId());
        // Node id, name and type come from the node definition, while definition and instance ids
        // come from the task.
        execPo.setNodeId(nodeDefine.getNodeId());
        execPo.setNodeName(nodeDefine.getName());
        execPo.setIsMulitiTask((short) 0);
        execPo.setNodeType(nodeDefine.getType().toString());
        execPo.setTaskId("0");
        execPo.setExerId("0");
        execPo.setProcInstId(task.getProcInstId());
        execPo.setInterpose((short)0);// 自动节点必须为否
        execPo.setExecStatus(BpmExecPo.EXEC_STATUS_COMPLETE);
        execPo.setStartTime(new Date());
        execPo.setEndTime(new Date());

        if (StringUtil.isEmpty(parentProcInstId)) {
            execPo.setParentProcInstId("0");
        } else {
            execPo.setParentProcInstId(parentProcInstId);
        }

        // 构造执行流转信息
        BpmExecSeqPo execSeqPo = new BpmExecSeqPo();
        if (po == null) {
            execSeqPo.setSrcExecId("0");
            execSeqPo.setSrcProcExecId("0");
        } else {
            execSeqPo.setSrcExecId(po.getId());
            List<BpmExecPo> list = po.getSrcProcExecList();
            // Same reject rule as construct, but the walk looks for the definition's node rather
            // than the task's node.
            if (BpmExecPo.EXEC_STATUS_REJECT == po.getExecStatus() || BpmExecPo.EXEC_STATUS_REJECT_BY == po.getExecStatus()) {
                if (BeanUtils.isEmpty(list)) {
                    execSeqPo.setSrcProcExecId("0");
                } else {
                    execSeqPo.setSrcProcExecId(this.findCompletedExecId(list.get(0).getId(), nodeDefine.getNodeId()));
                }
            } else {
                execSeqPo.setSrcProcExecId(po.getId());
            }
        }
        execPo.addExecSeq(execSeqPo);
        return execPo;
    }

    // 根据任务节点id和源流程执行id,找到已经完成的源流程执行id
    private String findCompletedExecId(String srcProcExecId, String taskNodeId) {
        // Walks back along first source process executions. Each step loads the current id with
        // this class's get, since only get fills the source lists, then moves the id to that
        // record's first source. It stops when the loaded record is complete and on taskNodeId,
        // and returns that record's own source. Example: chain C to B to A with C given; if C is
        // not a completed run of the node but B is, it returns A. Any missing id, node, record or
        // source yields "0".
        do {
            if (StringUtil.isEmpty(srcProcExecId)) {
                srcProcExecId = "0";
                break;
            }

            if (StringUtil.isEmpty(taskNodeId)) {
                srcProcExecId = "0";
                break;
            }

            BpmExecPo execPo = get(srcProcExecId);
            if (execPo == null) {
                srcProcExecId = "0";
                break;
            }

            List<BpmExecPo> list = execPo.getSrcProcExecList();
            if (BeanUtils.isNotEmpty(list)) {
                srcProcExecId = list.get(0).getId();
            } else {
                srcProcExecId = "0";
                break;
            }

            if (BpmExecPo.EXEC_STATUS_COMPLETE == execPo.getExecStatus() && taskNodeId.equals(execPo.getNodeId())) {
                break;
            }
        } while (true);
        return srcProcExecId;
    }

    @Override
    public List<String> findBehandNodeIds(String procInstId, String nodeId, boolean includeSelf) {
        // 查找该节点的执行
        List<BpmExecPo> execList = findByInstNodeStatus(procInstId, nodeId, null);
        if (BeanUtils.isEmpty(execList)) {
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<String>();
        // Each execution adds its node id once, then every child execution recurses on the child's
        // node id. includeSelf is not read, and addAll does not remove repeats, so a node reached
        // along two paths is listed twice.
        for (BpmExecPo po : execList) {
            String nodeIdOfExec = po.getNodeId();
            if (!result.contains(nodeIdOfExec)) {
                result.add(nodeIdOfExec);
            }

            // 查找子流程
            List<BpmExecPo> poList = findByPId(po.getId());
            if (!BeanUtils.isEmpty(poList)) {
                for (BpmExecPo ep : poList) {
                    List<String> tmpResult = findBehandNodeIds(procInstId, ep.getNodeId(), true);
                    if (!BeanUtils.isEmpty(tmpResult)) {
                        result.addAll(tmpResult);
                    }
                }
            }
        }
        return result;
    }

	/**
	 * Variant that fills one shared list through the recursion; a null list is replaced by a new
	 * one, and the same list object is returned.
	 */
	@Override
	public List<String> findBehandNodeIds(List<String> result, String procInstId, String nodeId, boolean include) {
		if (null == result) {
			logger.debug("findBehandNodeIds ==> nodeIds is null.");
			result = new ArrayList<String>();
		}
		logger.debug("findBehandNodeIds ==> procInstId={}, nodeId={}, includeSelf={}, nodeIds={}.", procInstId, nodeId, include, Arrays.toString(result.toArray()));
		
		// 查找该节点的执行
		List<BpmExecPo> execList = findByInstNodeStatus(procInstId, nodeId, null);
		// A node with no executions in this instance, e.g. a sub-process's, adds nothing to the list.
		if (BeanUtils.isEmpty(execList)) {
			return result;
		}
		
		for (BpmExecPo po : execList) {
			String nodeIdOfExec = po.getNodeId();
			if (!result.contains(nodeIdOfExec)) {
				result.add(nodeIdOfExec);
			}
			// 查找子流程
			List<BpmExecPo> poList = findByPId(po.getId());
			if (!BeanUtils.isEmpty(poList)) {
				for (BpmExecPo ep : poList) {
					// Recursion runs only into child nodes not yet listed, so each node is walked
					// once. Example: A's execution has a child at B and B's has a child at A; the
					// result is [A, B] and the walk stops.
					if (!result.contains(ep.getNodeId())) {
						result = findBehandNodeIds(result, procInstId, ep.getNodeId(), true);
					}
				}
			}
		}
		return result;
	}

    @Override
    public List<String> findBehandTaskIds(String procInstId, String nodeId, boolean includeSelf) {
        // 查找该节点的执行
        List<BpmExecPo> execList = findByInstNodeStatus(procInstId, nodeId, null);
        if (BeanUtils.isEmpty(execList)) {
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<String>();
        for (BpmExecPo po : execList) {
            // Same walk as findBehandNodeIds but gathers task ids; automatic-node records
            // contribute "0".
            String taskIdOfExec = po.getTaskId();
            if (!result.contains(taskIdOfExec)) {
                result.add(taskIdOfExec);
            }

            // 查找子流程
            List<BpmExecPo> poList = findByPId(po.getId());
            if (!BeanUtils.isEmpty(poList)) {
                for (BpmExecPo ep : poList) {
                    List<String> tmpResult = findBehandTaskIds(procInstId, ep.getNodeId(), true);
                    if (!BeanUtils.isEmpty(tmpResult)) {
                        result.addAll(tmpResult);
                    }
                }
            }
        }
        return result;
    }

	@Override
	public List<String> findBehandTaskIds(List<String> result, String procInstId, String nodeId, boolean include) {
		if (null == result) {
			logger.debug("findBehandTaskIds ==> taskIds is null.");
			result = new ArrayList<String>();
		}
		logger.debug("findBehandTaskIds ==> procInstId={}, nodeId={}, includeSelf={}, taskIds={}.", procInstId, nodeId, include, Arrays.toString(result.toArray()));
		
		// 查找该节点的执行
		List<BpmExecPo> execList = findByInstNodeStatus(procInstId, nodeId, null);
		if (BeanUtils.isEmpty(execList)) {
			return result;
		}
		
		for (BpmExecPo po : execList) {
			String taskIdOfExec = po.getTaskId();
			if (!result.contains(taskIdOfExec)) {
				result.add(taskIdOfExec);
			}
			// 查找子流程
			List<BpmExecPo> poList = findByPId(po.getId());
			if (!BeanUtils.isEmpty(poList)) {
				for (BpmExecPo ep : poList) {
					// The guard compares the child's task id, not its node id, before recursing on
					// the child's node; once "0" is listed, further automatic-node children are
					// not walked.
					if (!result.contains(ep.getTaskId())) {
						result = findBehandTaskIds(result, procInstId, ep.getNodeId(), true);
					}
				}
			}
		}
		return result;
	}

    @Override
    public List<String> findBehandExecIds(String procInstId, String nodeId, boolean includeSelf) {
        // 查找该节点的执行
        List<BpmExecPo> execList = findByInstNodeStatus(procInstId, nodeId, null);
        if (BeanUtils.isEmpty(execList)) {
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<String>();
        for (BpmExecPo po : execList) {
            // Execution ids are unique per record, so the contains check only drops records
            // reached more than once.
            String execIdOfExec = po.getId();
            if (!result.contains(execIdOfExec)) {
                result.add(execIdOfExec);
            }

            // 查找子流程
            List<BpmExecPo> poList = findByPId(po.getId());
            if (!BeanUtils.isEmpty(poList)) {
                for (BpmExecPo ep : poList) {
                    List<String> tmpResult = findBehandExecIds(procInstId, ep.getNodeId(), true);
                    if (!BeanUtils.isEmpty(tmpResult)) {
                        result.addAll(tmpResult);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public List<String> findBehandNodeIds(String taskId, boolean includeSelf) {
        // Starts from the record of the task (any status) and walks child records directly rather
        // than by node; includeSelf is not read.
        return findBehandNodeIds(getByTaskId(taskId));
    }

    /**
     * Depth-first over the record tree: own node id first, then each child's subtree in order,
     * with no removal of repeats.
     */
    private List<String> findBehandNodeIds(BpmExecPo execPo) {
        if (BeanUtils.isEmpty(execPo)) {
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<String>();
        String nodeId = execPo.getNodeId();
        result.add(nodeId);

        // 查找子流程
        List<BpmExecPo> poList = findByPId(execPo.getId());
        if (BeanUtils.isEmpty(poList)) {
            return result;
        }

        for (BpmExecPo po : poList) {
            List<String> tmpResult = findBehandNodeIds(po);
            if (!BeanUtils.isEmpty(tmpResult)) {
                result.addAll(tmpResult);
            }
        }
        return result;
    }

    @Override
    public List<String> findBehandTaskIds(String taskId, boolean includeSelf) {
        return findBehandTaskIds(getByTaskId(taskId));
    }

    /**
     * Same tree walk as the node version but lists task ids, starting with the task's own id.
     */
    private List<String> findBehandTaskIds(BpmExecPo execPo) {
        if (BeanUtils.isEmpty(execPo)) {
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<String>();
        String taskIdOfExec = execPo.getTaskId();
        result.add(taskIdOfExec);

        // 查找子流程
        List<BpmExecPo> poList = findByPId(execPo.getId());
        if (BeanUtils.isEmpty(poList)) {
            return result;
        }

        for (BpmExecPo po : poList) {
            List<String> tmpResult = findBehandTaskIds(po);
            if (!BeanUtils.isEmpty(tmpResult)) {
                result.addAll(tmpResult);
            }
        }
        return result;
    }

    @Override
    public List<String> findBehandExecIds(String taskId, boolean includeSelf) {
        return findBehandExecIds(getByTaskId(taskId));
    }

    /**
     * Same tree walk listing execution ids, starting with the given record's id.
     */
    private List<String> findBehandExecIds(BpmExecPo execPo) {
        if (BeanUtils.isEmpty(execPo)) {
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<String>();
        String idOfExec = execPo.getId();
        result.add(idOfExec);

        // 查找子流程
        List<BpmExecPo> poList = findByPId(idOfExec);
        if (BeanUtils.isEmpty(poList)) {
            return result;
        }

        for (BpmExecPo po : poList) {
            List<String> tmpResult = findBehandExecIds(po);
            if (!BeanUtils.isEmpty(tmpResult)) {
                result.addAll(tmpResult);
            }
        }

        return result;
    }

    @Override
    public BpmExecPo getInit(String procInstId) {
        // Returned straight from the DAO, without source lists.
        return bpmExecQueryDao.getInit(procInstId);
    }

    @Override
    public List<BpmExecPo> findByIds(List<String> ids) {
        // Unlike the other list readers, the DAO result is iterated without an empty check and
        // returned as the DAO gave it.
        List<BpmExecPo> list = bpmExecQueryDao.findByIds(ids);
        for (BpmExecPo po : list) {
            // 查询该节点的前置流转信息
            List<BpmExecSeqPo> execSeqPoList = bpmExecSeqQueryDao.findByTargetExecId(po.getId());
            if (BeanUtils.isEmpty(execSeqPoList)) {
                continue;
            }

            for (BpmExecSeqPo execSeqPo : execSeqPoList) {
                po.addSrcExec(bpmExecQueryDao.get(execSeqPo.getSrcExecId()));
                po.addSrcProcExec(bpmExecQueryDao.get(execSeqPo.getSrcProcExecId()));
            }
        }
        return list;
    }

    @Override
    public BpmExecPo getByTaskId(String taskId) {
        // A null status is passed through to the query.
        return getByTaskId(taskId, null);
    }

    @Override
    public BpmExecPo getByTaskId(String taskId, Short status) {
        // A null status is handed to the DAO unchanged; the record then gets its sources as in
        // get.
        BpmExecPo po = bpmExecQueryDao.getByTaskId(taskId, status);
        if (BeanUtils.isEmpty(po)) {
            return null;
        }

        // 查询该节点的前置流转信息
        List<BpmExecSeqPo> execSeqPoList = bpmExecSeqQueryDao.findByTargetExecId(po.getId());
        if (BeanUtils.isEmpty(execSeqPoList)) {
            return po;
        }

        for (BpmExecSeqPo execSeqPo : execSeqPoList) {
            po.addSrcExec(bpmExecQueryDao.get(execSeqPo.getSrcExecId()));
            po.addSrcProcExec(bpmExecQueryDao.get(execSeqPo.getSrcProcExecId()));
        }
        return po;
    }

    @Override
    public BpmExecPo getPrevExec(String procInstId, String nodeId, Short status) {
        // Uses the first record of the node in the instance with the given status, then the first
        // entry of its source list; either one missing gives null.
        BpmExecPo po = getFirstByInstNodeStatus(procInstId, nodeId, status);
        if (BeanUtils.isEmpty(po)) {
            return null;
        }

        List<BpmExecPo> list = po.getSrcExecList();
        if (BeanUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public BpmExecPo getPrevProcExec(String procInstId, String nodeId, Short status) {
        BpmExecPo po = getFirstByInstNodeStatus(procInstId, nodeId, status);
        if (BeanUtils.isEmpty(po)) {
            return null;
        }

        // Same as getPrevExec but reads the source process list, which after a reject may point
        // further back than the direct source.
        List<BpmExecPo> list = po.getSrcProcExecList();
        if (BeanUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public BpmExecPo getFirstByInstNodeStatus(String procInstId, String nodeId, Short status) {
        // "First" follows the order the DAO returns; null when none match.
        List<BpmExecPo> list = findByInstNodeStatus(procInstId, nodeId, status);
        if (BeanUtils.isEmpty(list)) {
            return null;
        }

        return list.get(0);
    }

    @Override
    public List<BpmExecPo> findByInstNodeStatus(String procInstId, String nodeId, Short status) {
        // Null rather than an empty list when nothing matches; callers must check for null.
        List<BpmExecPo> list = bpmExecQueryDao.findByInstNodeStatus(procInstId, nodeId, status);
        if (BeanUtils.isEmpty(list)) {
            return null;
        }

        for (BpmExecPo po : list) {
            // 查询该节点的前置流转信息
            List<BpmExecSeqPo> execSeqPoList = bpmExecSeqQueryDao.findByTargetExecId(po.getId());
            if (BeanUtils.isEmpty(execSeqPoList)) {
                continue;
            }

            for (BpmExecSeqPo execSeqPo : execSeqPoList) {
                po.addSrcExec(bpmExecQueryDao.get(execSeqPo.getSrcExecId()));
                po.addSrcProcExec(bpmExecQueryDao.get(execSeqPo.getSrcProcExecId()));
            }
        }
        return list;
    }

    @Override
    public List<BpmExecPo> findByInstStatus(String procInstId, Short status) {
        // Same enrichment as findByInstNodeStatus, across all nodes of the instance.
        List<BpmExecPo> list = bpmExecQueryDao.findByInstStatus(procInstId, status);
        if (BeanUtils.isEmpty(list)) {
            return null;
        }

        for (BpmExecPo po : list) {
            // 查询该节点的前置流转信息
            List<BpmExecSeqPo> execSeqPoList = bpmExecSeqQueryDao.findByTargetExecId(po.getId());
            if (BeanUtils.isEmpty(execSeqPoList)) {
                continue;
            }

            for (BpmExecSeqPo execSeqPo : execSeqPoList) {
                po.addSrcExec(bpmExecQueryDao.get(execSeqPo.getSrcExecId()));
                po.addSrcProcExec(bpmExecQueryDao.get(execSeqPo.getSrcProcExecId()));
            }
        }
        return list;
    }

    @Override
    public BpmExecPo getPrevExec(String taskId, Short status) {
        // Looks up by task and status, then takes the first source execution, or null.
        BpmExecPo po = getByTaskId(taskId, status);
        if (BeanUtils.isEmpty(po)) {
            return null;
        }

        List<BpmExecPo> list = po.getSrcExecList();
        if (BeanUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public BpmExecPo getPrevProcExec(String taskId, Short status) {
        // Looks up by task and status, then takes the first source process execution, or null.
        BpmExecPo po = getByTaskId(taskId, status);
        if (BeanUtils.isEmpty(po)) {
            return null;
        }

        List<BpmExecPo> list = po.getSrcProcExecList();
        if (BeanUtils.isEmpty(list)) {
            return null;
        }
        return list.get(0);
    }

    @Override
    public List<BpmExecPo> findByPId(String parentId) {
        // Child records of the given execution id, each with its sources; null when there are
        // none, which the findBehand walks treat as a leaf.
        List<BpmExecPo> list = bpmExecQueryDao.findByPId(parentId);
        if (BeanUtils.isEmpty(list)) {
            return null;
        }

        for (BpmExecPo po : list) {
            // 查询该节点的前置流转信息
            List<BpmExecSeqPo> execSeqPoList = bpmExecSeqQueryDao.findByTargetExecId(po.getId());
            if (BeanUtils.isEmpty(execSeqPoList)) {
                continue;
            }

            for (BpmExecSeqPo execSeqPo : execSeqPoList) {
                po.addSrcExec(bpmExecQueryDao.get(execSeqPo.getSrcExecId()));
                po.addSrcProcExec(bpmExecQueryDao.get(execSeqPo.getSrcProcExecId()));
            }
        }
        return list;
    }

    @Override
    public BpmExecPo getByProcInstIdNotZero(String procInstId) {
        // Takes the first DAO match as is, without loading its sources.
        List<BpmExecPo> list = bpmExecQueryDao.findByInstNotZero(procInstId);
        if (BeanUtils.isNotEmpty(list)) {
            return list.get(0);
        }
        return null;
    }

    @Override
    public boolean hasByProcInstIdZero(String procInstId) {
        // Runs the named count statement; a null or zero count gives false, any other count true.
        Integer i = bpmExecQueryDao.countByKey("hasByProcInstIdZero", procInstId);
        if (i != null && 0 != i) {
            return true;
        }
        return false;
    }
}
