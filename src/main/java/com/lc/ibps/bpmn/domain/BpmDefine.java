/*
 * Manages process definitions through their lifecycle: saving drafts, converting designer XML to
 * BPMN, deploying to the engine, creating new main versions, updating, copying, importing and
 * deleting definitions. These operations also handle each definition's reminders, trigger flows,
 * form rights, call-activity child definitions and a user's favorites. Deploy and update run a
 * fixed pipeline: transXmlns, convertBpmnXml, transformDefXml against the stored BPMN,
 * mergeBpmnXml where a stored version exists, then rewriteCallActivityKeys, before writing to the
 * engine through NatProDefineService and persisting. The instance is prototype-scoped and its
 * current data, set with setData, is shared state: nested deploy calls for child definitions
 * replace it, and createMainVersion leaves its new clone in currentDefine for the caller to read.
 * syncDefineRelations either prunes a definition's own relations or copies them from a source
 * definition, depending on whether a source id is passed.
 */
package com.lc.ibps.bpmn.domain;

import com.lc.ibps.api.base.cache.CacheKey;
import com.lc.ibps.api.base.cache.ICache;
import com.lc.ibps.api.form.service.IFormRightsService;
import com.lc.ibps.api.form.vo.BpmFormPermissionVo;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.bo.exception.BoBaseException;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.FileUtil;
import com.lc.ibps.base.core.util.json.JsonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.bpmn.api.constant.NodeType;
import com.lc.ibps.bpmn.api.event.BpmDefineDelEvent;
import com.lc.ibps.bpmn.api.model.define.BpmDefineAttributes;
import com.lc.ibps.bpmn.api.model.define.IBpmDefine;
import com.lc.ibps.bpmn.api.model.form.IForm;
import com.lc.ibps.bpmn.api.model.inst.IBpmProcInst;
import com.lc.ibps.bpmn.api.model.node.Attribute;
import com.lc.ibps.bpmn.api.model.node.IExtForm;
import com.lc.ibps.bpmn.api.model.node.ProcBoDefine;
import com.lc.ibps.bpmn.api.nat.def.NatProDefineService;
import com.lc.ibps.bpmn.core.engine.def.DefXmlTransForm;
import com.lc.ibps.bpmn.core.engine.def.handler.AttributesBpmnNodeXmlHandler;
import com.lc.ibps.bpmn.helper.BpmDefineSettinglBuilder;
import com.lc.ibps.bpmn.model.setting.BpmDefineNode;
import com.lc.ibps.bpmn.model.setting.BpmDefineSetting;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineXmlQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFormRightsQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskDao;
import com.lc.ibps.bpmn.persistence.dao.BpmTaskReminderDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefineXmlPo;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;
import com.lc.ibps.bpmn.persistence.entity.BpmFormRightsPo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskReminderPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTrigerFlowPo;
import com.lc.ibps.bpmn.repository.BpmAuthRepository;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.bpmn.utils.BpmDefineXmlUtil;
import com.lc.ibps.common.rights.helper.RightsDefBuilder;
import com.lc.ibps.components.cache.CacheKeyGenerator;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.sf.json.JSONObject;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Scope;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程定义领域模型构建类。
 */
@Scope(value = "prototype")
@Transactional
public class BpmDefine extends AbstractDomain<String, BpmDefinePo> {
	private Logger logger = LoggerFactory.getLogger(this.getClass());
	/**
	 * {@link BpmDefineDao}
	 */
	@Resource
	private BpmDefineDao bpmDefineDao;

	@Resource
	private BpmDefineRepository bpmDefineRepository;
	@Resource
	private BpmTaskReminderDao bpmTaskReminderDao;
	@Resource
	private BpmTaskReminderRepository bpmTaskReminderRepository;
	@Resource
	private BpmTrigerFlowRepository bpmTrigerFlowRepository;
	@Resource
	private BpmTaskReminder bpmTaskReminderDomain;
	@Resource
	private BpmAuthRepository bpmAuthRepository;
	@Resource
	private BpmAuth bpmAuthDomain;
	@Resource
	private BpmDefineXmlDao bpmDefineXmlDao;
	@Resource
	private BpmDefineXmlQueryDao bpmDefineXmlQueryDao;

	@Resource
	private BpmFavoritesDao bpmFavoritesDao;
	
	@Resource
	private BpmFavoritesQueryDao bpmFavoritesQueryDao;
	
	@Resource
	private NatProDefineService natProDefineService;
	
	@Resource
	private DefXmlTransForm defXmlTransForm;

	@Resource
	private BpmInst  bpmInstDomain;

	@Resource
	private BpmInstDao  bpmInstDao;

	@Resource
	private BpmInstQueryDao  bpmInstQueryDao;

	@Resource
	private BpmTaskDao bpmTaskDao;

	@Resource
	private BpmTaskAssign bpmTaskAssignDomain;

	@Resource
	private BpmFormRightsDao bpmFormRightsDao;
	
	@Resource
	private BpmFormRightsQueryDao bpmFormRightsQueryDao;

	@Resource
	private ICache iCache;
	
	@Resource
	private CacheKeyGenerator cacheKeyGenerator;
	
	@Resource
	private IFormRightsService formRightsService;
	
	/**
	 * 新流程定义
	 */
	private BpmDefinePo currentDefine;

	/**
	 * Looks the DAO up from the application context and hands it to the base class through setDao
	 * before any create() or update() call on this domain.
	 */
	@Override
	protected void init() {
		bpmDefineDao = AppUtil.getBean(BpmDefineDao.class);
		this.setDao(bpmDefineDao);
	}

	/**
	 * 发布流程。
	 * 
	 * @return 返回是否发布成功：true表示发布成功，false表示发布失败。
	 */
	public boolean deploy() {
		// Works on the definition held as this domain's data, so callers set it with setData
		// first. Returns false without deploying when required fields are missing, when a new
		// definition's key is already taken, when BPMN conversion yields nothing, or when the
		// engine deploy throws UnsupportedEncodingException; a called child definition that cannot
		// be found raises BaseException instead.
		IBpmDefine bpmDefine = getData();

		if(!isDefineValid(bpmDefine)) {
			return false;
		}
		
		String oldBpmnXmlStr="";
		
		// An empty status means the definition was never saved, so it is created as version 1.
		// Otherwise the stored row decides between the first deploy of a draft (no engine
		// definition id yet) and deploying a new main version.
		boolean isNew=StringUtil.isEmpty(bpmDefine.getStatus());
		boolean isOldDraft=false;
		if(isNew){
			// A new key must be unused; any definition already found for it makes deploy return
			// false.
			BpmDefinePo  bpmDefinePo= bpmDefineRepository.getByDefKey(bpmDefine.getDefKey(), false);
			if(bpmDefinePo!=null){
				return false;
			}
		}
		else{
			BpmDefinePo  oldBpmDefinePo= bpmDefineRepository.get(bpmDefine.getDefId());
			oldBpmnXmlStr=oldBpmDefinePo.getBpmnXml();
			if(oldBpmDefinePo!=null && StringUtil.isEmpty(oldBpmDefinePo.getBpmnDefId())){
				isOldDraft=true;
			}
		}

		//namespace->xns,task->userTask
	    String defXml = bpmDefine.getDefXml();
	    // The rewritten text is stored back on the definition, so the saved defXml and the parsing
	    // in deployCallActivities both see the converted form.
	    defXml=transXmlns(defXml);
	    bpmDefine.setDefXml(defXml);
	    //转化BPMN得到bpmnXml
	    String bpmnXml = convertBpmnXml(bpmDefine);

		if (StringUtil.isEmpty(bpmnXml)) {
			return false;
		}
		//重写旧的defXml
		bpmnXml = transformDefXml(bpmnXml, oldBpmnXmlStr);		
		// This XML is kept from before the call-activity keys are rewritten. It keeps the node keys
		// as the designer saw them, and the relation syncs and mergeBpmnXml work on this version.
		String primaryBpmnXml=bpmnXml;
		
		// 重写子流程callActivity的定义key.
		bpmnXml = rewriteCallActivityKeys(bpmDefine, bpmnXml);
		
		// The engine receives the XML with rewritten call-activity keys, so each call activity
		// there points at its child's key; the returned deployment id is then resolved to the
		// engine's process definition id, and both ids are stored on the definition.
		String bpmnDeployId = null;
		String bpmnDefId = null;
		try {
			bpmnDeployId = this.natProDefineService
					.deploy("", bpmDefine.getName(), bpmnXml);
			bpmnDefId = this.natProDefineService
					.getProcessDefinitionIdByDeployId(bpmnDeployId);
		} catch (UnsupportedEncodingException e) {
			return false;
		}

		// 更新流程定义的状态：未发布改为已发布，已挂起改为已发布。
		BpmDefinePo bpmDefinePo = (BpmDefinePo) bpmDefine;
		// New definition: it is its own main version, starts at version 1 with status deploy and
		// test status test, and is inserted; its call activities are then deployed as separate
		// child definitions.
		if (isNew) {
			bpmDefinePo.setVersion(1);
			bpmDefinePo.setMainDefId(bpmDefine.getDefId());
			bpmDefinePo.setIsMain("Y");
			bpmDefinePo.setStatus("deploy");
			bpmDefinePo.setTestStatus("test");
			bpmDefinePo.setBpmnDefId(bpmnDefId);
			bpmDefinePo.setBpmnDeployId(bpmnDeployId);
			bpmDefinePo.setPrimaryBpmnXml(primaryBpmnXml);
			bpmDefinePo.setBpmnXml(bpmnXml);
			bpmDefinePo.setUpdateTime(new Date());
			setData(bpmDefinePo);
			create();
			// Runs after create() so the parent row exists; each child deploy replaces this
			// domain's data, so nothing after this call may rely on getData().
			deployCallActivities(bpmDefine);
		} else if(isOldDraft) {
			// A draft deployed for the first time keeps its row: it becomes version 1 and main, is
			// updated in place, and its reminders, trigger flows, form rights and call-activity
			// children are pruned against the new BPMN.
			bpmDefinePo.setStatus("deploy");
			bpmDefinePo.setTestStatus("test");
			bpmDefinePo.setVersion(1);
			bpmDefinePo.setMainDefId(bpmDefine.getDefId());
			bpmDefinePo.setIsMain("Y");
			bpmDefinePo.setBpmnDefId(bpmnDefId);
			bpmDefinePo.setBpmnDeployId(bpmnDeployId);
			bpmDefinePo.setPrimaryBpmnXml(primaryBpmnXml);
			bpmDefinePo.setBpmnXml(bpmnXml);
			bpmDefinePo.setUpdateTime(new Date());
			setData(bpmDefinePo);
			update();
			
			//发布提醒和触发流程
			String defId = this.getId();
			syncDefineRelations(defId, null, primaryBpmnXml);
		}
		else {
			// An already deployed definition is not overwritten: these fields go onto the
			// in-memory object, and createMainVersion inserts a clone of it under a fresh defId as
			// the new main version.
			bpmDefinePo.setStatus("deploy");
			bpmDefinePo.setTestStatus("test");
			bpmDefinePo.setBpmnDefId(bpmnDefId);
			bpmDefinePo.setBpmnDeployId(bpmnDeployId);
			bpmDefinePo.setPrimaryBpmnXml(primaryBpmnXml);
			bpmDefinePo.setBpmnXml(bpmnXml);
			bpmDefinePo.setUpdateTime(new Date());
			setData(bpmDefinePo);
			createMainVersion();
		}

		return true;
	}

	/**
	 * Each direct callActivity under the root's process element gets its own child definition,
	 * built from the current definition of its calledElement key and then deployed.
	 */
	private void deployCallActivities(IBpmDefine bpmDefine) {
		// A definition that is itself a child stops here, so deploying a parent creates only one
		// level of children.
		if (StringUtil.isNotBlank(bpmDefine.getParentDefId())) {
			return;
		}

		String defXml = bpmDefine.getDefXml();
		Document document;
		try {
			document = DocumentHelper.parseText(defXml);
		} catch (DocumentException e) {
			throw new BaseException(e);
		}
		Element rootElement = document.getRootElement();
		// Only direct callActivity children of the process element are handled, the same scope
		// rewriteCallActivityKeys uses.
		Element processElement = rootElement.element("process");
		List<Element> callActivityElements = processElement.elements("callActivity");

		if (BeanUtils.isEmpty(callActivityElements)) {
			return;
		}

		for (Element callActivityElement : callActivityElements) {
			String calledKey = callActivityElement.attributeValue("calledElement");

			// The called definition is looked up by the designer's key; if none is found, the
			// whole deploy is aborted with BaseException.
			BpmDefinePo po = bpmDefineRepository.getByDefKey(calledKey, true);

			if (BeanUtils.isEmpty(po)) {
				throw new BaseException("子流程【" + calledKey + "】不存在或已被删除！");
			}

			prepareChildDefine(bpmDefine, callActivityElement.attributeValue("id"), calledKey, po);

			// The child becomes this domain's data and goes through deploy() as a new definition,
			// because prepareChildDefine cleared its status; the parent's data is not restored
			// afterwards.
			this.setData(po);	// 放入上下文
			this.deploy();		// 发布子流程
		}
	}

	/**
	 * Turns a loaded definition into a new child of bpmDefine in place: it records the parent id,
	 * the source definition id and the call-activity node id, gets a fresh id and no status, and
	 * takes the key parentKey_nodeId_calledKey. For parent key order, node CallActivity1 and
	 * called key approve, the child key is order_CallActivity1_approve, the same value
	 * rewriteCallActivityKeys writes into the parent's calledElement.
	 */
	private static void prepareChildDefine(IBpmDefine bpmDefine, String callActivityId, String calledKey, BpmDefinePo po) {
		po.setParentDefId(bpmDefine.getDefId());
		// srcDefId keeps the definition the child was made from; removeStaleCallActivities and
		// deployCallActivityDefines later compare that definition's key with the node's current
		// calledElement.
		po.setSrcDefId(po.getDefId());

		po.setId(UniqueIdUtil.getId());
		po.setStatus(null);
		po.setParentNodeId(callActivityId);

		String newDefKey = bpmDefine.getDefKey() + "_" + callActivityId + "_" + calledKey;
		String defXml = po.getDefXml();
		Document document;
		try {
			document = DocumentHelper.parseText(defXml);
		} catch (DocumentException e) {
			throw new BaseException(e);
		}
		Element rootElement = document.getRootElement();
		Element processElement = rootElement.element("process");
		processElement.attributeValue("id", newDefKey);

		po.setDefKey(newDefKey);
		po.setDefXml(document.asXML());
		// The child's BPMN is cleared here and rebuilt by its deploy from defXml.
		po.setBpmnXml("");

		// The stored XML record gets the new key as its process id in place of calledKey; this
		// throws when that record's process id is not calledKey.
		replaceProcessDefXmlId(newDefKey, calledKey, po.getBpmDefineXmlPo());
	}

	/**
	 * 更新流程 XML。
	 * 
	 * 
	 * @param defId
	 *            流程定义ID。
	 * @param defXml
	 *            流程XML信息。
	 */
	public String updateBpmDefXml(String defId, String defXml) {
		// Unlike deploy, this converts and stores the XML only and writes nothing to the engine
		// deployment. Returns null when the definition has no XML record, otherwise the converted
		// BPMN.
		BpmDefinePo bpmDefine = bpmDefineRepository.get(defId);
		BpmDefineXmlPo bpmDefineXmlPo = bpmDefine.getBpmDefineXmlPo();
		if (bpmDefineXmlPo == null) {
			return null;
		}

		defXml = this.transXmlns(defXml);
		bpmDefineXmlPo.setDefXml(defXml);
		String xml = natProDefineService.getDefTransform().convert(bpmDefine.getDefKey(), bpmDefine.getName(),defXml);
		bpmDefineXmlPo.setBpmnXml(xml);

		bpmDefineXmlDao.update(bpmDefineXmlPo);
		this.clearDefineCache(bpmDefine);
		return xml;
	}

	/**
	 * 更新流程 XML（BPMN 2.0 XML）。
	 * 
	 * @param defId
	 *            流程定义ID。
	 * @param bpmnXml
	 *            流程XML信息（BPMN 2.0 XML）。
	 */
	public void updateBpmnXml(String defId, String bpmnXml) {
		// The XML record is keyed by the definition id; a definition without one is left
		// untouched.
		BpmDefineXmlPo bpmDefineXmlPo = bpmDefineXmlQueryDao.get(defId);

		if (bpmDefineXmlPo == null) {
			return;
		}
		bpmDefineXmlPo.setBpmnXml(bpmnXml);
		this.updateBpmXmlPo(bpmDefineXmlPo);
	}

	/**
	 * Persists the XML record, then overwrites the BPMN inside the definition's existing engine
	 * deployment, then clears the caches; the definition row is read by the record's id, which is
	 * the defId.
	 */
	public void updateBpmXmlPo(BpmDefineXmlPo bpmDefineXmlPo) {
		BpmDefinePo bpmDefine = bpmDefineRepository.get(bpmDefineXmlPo.getId());
		bpmDefineXmlDao.update(bpmDefineXmlPo);
		String bpmnDeployId = bpmDefine.getBpmnDeployId();
		String bpmnXml = bpmDefineXmlPo.getBpmnXml();
		this.natProDefineService.writeDefXml(bpmnDeployId, bpmnXml);
		this.clearDefineCache(bpmDefine);
	}

	/**
	 * Marks defId as main through the DAO, then publishes BpmDefineDelEvent for the definition as
	 * it was read before that change.
	 */
	public void updateMainVersion(String defId) {
		IBpmDefine bpmDefine = bpmDefineRepository.get(defId);
		//更新defId为isMain 状态
		bpmDefineDao.updateToMain(defId);
		AppUtil.publishEvent(new BpmDefineDelEvent(bpmDefine));
	}

	public void updateStatus(String defId, String status) {

		bpmDefineDao.updateStatus(defId, status);
	}

	// 更新流程定义
	public boolean update(IBpmDefine bpmDefine) {
		// Updates the current version in place without a new engine deployment; when a deployment
		// id exists, the BPMN stored in that deployment is overwritten. Returns false on missing
		// fields or a failed conversion.
		if(!isDefineValid(bpmDefine)) {
			return false;
		}
		// namespace->xns,task->userTask
	    String defXml = bpmDefine.getDefXml();
	    defXml=transXmlns(defXml);
	    bpmDefine.setDefXml(defXml);
	    // 转化BPMN得到bpmnXml 
	    String bpmnXml = convertBpmnXml(bpmDefine);

	    if (StringUtil.isEmpty(bpmnXml)) {
	    	return false;
	    }
		// The stored BPMN is read once and used twice: transformDefXml rewrites the new XML
		// against it, and mergeBpmnXml then carries over its extension elements and conditions for
		// nodes with the same id and element name.
		String oldBpmnXml = bpmDefineRepository.get(bpmDefine.getDefId()).getBpmnXml();		
		bpmnXml = transformDefXml(bpmnXml, oldBpmnXml);
		
		BpmDefinePo bpmDefinePo = (BpmDefinePo) bpmDefine;
		//合并旧版本的节点配置
		bpmnXml = mergeBpmnXml(bpmnXml,oldBpmnXml);
		// Saved before the call-activity keys are rewritten, because syncCallActivities compares
		// these calledElement values, the designer's keys, with the keys of the children's source
		// definitions.
		String primaryBpmnXml=bpmnXml;
		//重写子流程callActivity的定义key
		bpmnXml = rewriteCallActivityKeys(bpmDefine, bpmnXml);

	    bpmDefinePo.setBpmnXml(bpmnXml);
		// A definition never deployed has no deployment id, so only the database row is updated.
		if (StringUtil.isNotEmpty(bpmDefine.getBpmnDeployId())) {
			this.natProDefineService.writeDefXml(bpmDefine.getBpmnDeployId(), bpmnXml);
		}
		setData(bpmDefinePo);
		update();
		
		//发布提醒和触发流程
		String defId = this.getId();
		syncDefineRelations(defId, null, primaryBpmnXml);
		return true;
	}

	/**
	 * With parentDefId empty, defId's own reminders, trigger flows, form rights and children are
	 * pruned to the nodes in primaryBpmnXml; with parentDefId set, the matching records of
	 * parentDefId are copied onto defId. Call activities run last because they may replace this
	 * domain's data with child definitions.
	 */
	private void syncDefineRelations(String defId, String parentDefId, String primaryBpmnXml) {
		syncTaskReminderDefines(defId, parentDefId, primaryBpmnXml);

		syncTrigerFlowDefines(defId, parentDefId, primaryBpmnXml);

		syncFormRightsDefines(defId, parentDefId, primaryBpmnXml);

		syncCallActivities(defId, parentDefId, primaryBpmnXml);
	}

	/**
	 * Task ids are the ids of every userTask and signTask, including those nested in subProcess
	 * elements; node ids are every element id and are used to check a reminder's related node.
	 */
	private void syncTaskReminderDefines(String defId, String parentDefId, String primaryBpmnXml) {
		Document document = Dom4jUtil.loadXml(primaryBpmnXml);
		Element root = document.getRootElement();
		Element processEle = root.element("process");
		List<Element> elementList = processEle.elements();
		String idAttribute = "id";
		Set<String> nodeIds = new HashSet<String>();
		Set<String> taskIds = new HashSet<String>();
		collectTaskReminderNodeIds(idAttribute, elementList, nodeIds, taskIds);

		// With no user or sign task in the XML the step ends here, leaving any existing reminders
		// as they are.
		if (BeanUtils.isEmpty(taskIds)) {
			return;
		}

		// Empty parentDefId prunes defId's own reminders; otherwise the previous version's
		// reminders are copied to defId.
		if (StringUtil.isEmpty(parentDefId)) {
			List<BpmTaskReminderPo> reminderPoList = bpmTaskReminderRepository.findByDefId(defId);

			if(BeanUtils.isEmpty(reminderPoList)) {
				return;
			}

			removeStaleTaskReminders(nodeIds, taskIds, reminderPoList);
		} else {
			List<BpmTaskReminderPo> reminderPoList = bpmTaskReminderRepository.findByDefId(parentDefId);

			if(BeanUtils.isEmpty(reminderPoList)) {
				return;
			}

			this.copyTaskReminders(defId, nodeIds, taskIds, reminderPoList);
		}
	}

	/**
	 * Only user and sign tasks count: trigger flows on other nodes are deleted when pruning and
	 * skipped when copying.
	 */
	private void syncTrigerFlowDefines(String defId, String parentDefId, String primaryBpmnXml) {
		Document document = Dom4jUtil.loadXml(primaryBpmnXml);
		Element root = document.getRootElement();
		Element processEle = root.element("process");
		List<Element> elementList = processEle.elements();
		String idAttribute = "id";
		Set<String> nodeIds = new HashSet<String>();
		Set<String> taskIds = new HashSet<String>();
		collectTaskNodeIdsByType(idAttribute, elementList, nodeIds, taskIds);

		if (BeanUtils.isEmpty(taskIds)) {
			return;
		}

		if (StringUtil.isEmpty(parentDefId)) {
			List<BpmTrigerFlowPo> trigerFlowPoList = this.bpmTrigerFlowRepository.findByDefId(defId);

			if (BeanUtils.isEmpty(trigerFlowPoList)) {
				return;
			}

			removeStaleTrigerFlows(taskIds, trigerFlowPoList);
		} else {
			List<BpmTrigerFlowPo> trigerFlowPoList = this.bpmTrigerFlowRepository.findByDefId(parentDefId);

			if(BeanUtils.isEmpty(trigerFlowPoList)) {
				return;
			}

			this.copyTrigerFlows(defId, taskIds, trigerFlowPoList);
		}
	}

	/**
	 * Form-right rows are matched by node id against the user and sign task ids of primaryBpmnXml,
	 * pruned for defId or copied from parentDefId.
	 */
	private void syncFormRightsDefines(String defId, String parentDefId, String primaryBpmnXml) {
		Document document = Dom4jUtil.loadXml(primaryBpmnXml);
		Element root = document.getRootElement();
		Element processEle = root.element("process");
		List<Element> elementList = processEle.elements();
		String idAttribute = "id";
		Set<String> nodeIds = new HashSet<String>();
		Set<String> taskIds = new HashSet<String>();
		this.collectTaskNodeIds(idAttribute, elementList, nodeIds, taskIds);

		if (BeanUtils.isEmpty(taskIds)) {
			return;
		}

		if (StringUtil.isEmpty(parentDefId)) {
			List<BpmFormRightsPo> bpmFormRightsList = this.bpmFormRightsQueryDao.findByDefId(defId);

			if (BeanUtils.isEmpty(bpmFormRightsList)) {
				return;
			}

			removeStaleFormRights(taskIds, bpmFormRightsList);
		} else {
			List<BpmFormRightsPo> bpmFormRightsList = this.bpmFormRightsQueryDao.findByDefId(parentDefId);

			if (BeanUtils.isEmpty(bpmFormRightsList)) {
				return;
			}

			this.copyFormRights(defId, taskIds, bpmFormRightsList);
		}
	}

	/**
	 * Collects each callActivity id with its calledElement at any subProcess depth, then either
	 * reconciles defId's own children or builds children for a new version from those of
	 * parentDefId.
	 */
	private void syncCallActivities(String defId, String parentDefId, String primaryBpmnXml) {
		Document document = Dom4jUtil.loadXml(primaryBpmnXml);
		Element root = document.getRootElement();
		Element processElement = root.element("process");
		List<Element> elements = processElement.elements();
		String idAttribute = "id";
		Set<String> taskNodeIds = new HashSet<String>();
		Set<String> taskIds = new HashSet<String>();
		Map<String, String> calledKeys = new HashMap<String, String>();
		collectCallActivities(idAttribute, elements, taskNodeIds, taskIds, calledKeys);

		// An update without call activities still removes the children of those it had.
		if (BeanUtils.isEmpty(taskIds) && StringUtil.isNotEmpty(parentDefId)) {
			return;
		}

		// An empty child list still goes on, so callActivity nodes added by this update are
		// deployed as new children.
		if (StringUtil.isEmpty(parentDefId)) {
			List<BpmDefinePo> callActivityDefines = this.bpmDefineRepository.findCallActivity(defId);

			if (BeanUtils.isEmpty(callActivityDefines)) {
				callActivityDefines = new ArrayList<BpmDefinePo>();
			}

			removeStaleCallActivities(defId, taskIds, calledKeys, callActivityDefines);
		} else {
			// Copy mode: the previous version's children are redeployed as new versions, or
			// replaced when their called key changed, and nodes without a child get one.
			List<BpmDefinePo> callActivityDefines = this.bpmDefineRepository.findCallActivity(parentDefId);

			if (BeanUtils.isEmpty(callActivityDefines)) {
				callActivityDefines = new ArrayList<BpmDefinePo>();
			}
			
			this.deployCallActivityDefines(defId, taskIds, calledKeys, callActivityDefines);
		}
	}
	
	/**
	 * Saves without deploying: only a key is required, and a failed conversion still saves with an
	 * empty BPMN. A draft is version 0, main, and its own main definition; an empty status means
	 * the first save, which inserts with status draft, while any other status updates the row.
	 */
	public boolean saveDraft(IBpmDefine bpmDefine) {
		if (bpmDefine == null || StringUtil.isEmpty(bpmDefine.getDefKey())) {
			return false;
		}
		BpmDefinePo bpmDefinePo = (BpmDefinePo) bpmDefine;

		//namespace->xns,task->userTask
	    String defXml = bpmDefine.getDefXml();
	    defXml=transXmlns(defXml);
	    bpmDefine.setDefXml(defXml);

	    // 转化BPMN得到bpmnXml。
	    String bpmnXml = convertBpmnXml(bpmDefine);
		bpmDefinePo.setBpmnXml(bpmnXml);

		// 草稿默认是主版本
		bpmDefinePo.setIsMain("Y");
		bpmDefinePo.setTestStatus("test");

		// 为草稿态值为0
		bpmDefinePo.setVersion(0);
		// 草稿的defId即为mainDefId
		bpmDefinePo.setMainDefId(bpmDefine.getDefId());
		bpmDefinePo.setUpdateTime(new Date());
		setData(bpmDefinePo);

		if (StringUtil.isEmpty(bpmDefinePo.getStatus())) {
			bpmDefinePo.setStatus("draft");
			create();
		} else {
			update();
		}
		return true;
	}

	/**
	 * An empty or null id list is ignored; otherwise every listed definition moves to typeId in
	 * one DAO call.
	 */
	public void updateDefineType(String typeId, List<String> defIds) {
		if(BeanUtils.isEmpty(defIds)) return;

		bpmDefineDao.updateDefineType(typeId, defIds);
	}

	/**
	 * 保存流程属性。
	 * 
	 * @param defId
	 *            流程定义ID。
	 * @param attributes
	 *            流程定义属性对象。
	 */
	public void saveProperties(String defId, BpmDefineAttributes attributes) {
		// Node attributes are written by AttributesBpmnNodeXmlHandler first; the definition row is
		// read afterwards and receives the new status and test status.
		String status = attributes.getStatus();
		
		/** 处理属性 */
		AttributesBpmnNodeXmlHandler attributesBpmnNodeXmlHandler = AppUtil.getBean(AttributesBpmnNodeXmlHandler.class);
		attributesBpmnNodeXmlHandler.saveBpmnNodeXml(defId, attributes.toList());
		
		/** 更新*/
		BpmDefinePo bpmDefine = bpmDefineRepository.get(defId);
		// The old status is kept to detect transitions: draft to deploy runs the first deploy, and
		// a change to deploy or forbidden_instance sets the forbidden flag on every instance of
		// this key.
		String oldStatus = bpmDefine.getStatus();
		bpmDefine.setTestStatus(attributes.getTestStatus());
		bpmDefine.setStatus(status);

		setData(bpmDefine);
		update();

		//编辑时，如果是草稿后第一次变更为已发布状态，需要执行首次发布逻辑
		BpmDefinePo currentBpmDefine = this.getData();
		// Read before deploy() below, which may replace this domain's data with child definitions.
		String newStatus = currentBpmDefine.getStatus();
		if("draft".equalsIgnoreCase(oldStatus) && "deploy".equalsIgnoreCase(newStatus)){
			this.deploy();
		}
		
		// Example: old status forbidden_instance and new status deploy clears FORBIDDEN on all
		// instances of the key, while deploy to deploy changes nothing.
		if(!newStatus.equalsIgnoreCase(oldStatus)&&"deploy".equalsIgnoreCase(newStatus)){
				bpmInstDomain.updForbiddenByDefKey(currentBpmDefine.getDefKey(), IBpmProcInst.FORBIDDEN_NO);
		}
		if(!newStatus.equalsIgnoreCase(oldStatus)&&"forbidden_instance".equalsIgnoreCase(newStatus)){
			bpmInstDomain.updForbiddenByDefKey(currentBpmDefine.getDefKey(), IBpmProcInst.FORBIDDEN_YES);
		}
		
	}

	/**
	 * 删除流程信息。
	 * 
	 * @param defId
	 *            流程定义 ID。
	 */
	public void remove(String defId) {
		// Deletes one definition version and everything attached to it: instances, their tasks and
		// assignees, reminders, trigger flows, form rights, child call-activity definitions
		// recursively, the engine deployment and engine tables, and finally the row itself.
		IBpmDefine bpmDefine=bpmDefineRepository.get(defId);
		// Runs first because it needs the definition's ids to build the cache keys.
		clearDefineCache(bpmDefine);
		//删除流程实例
		List<BpmInstPo> bpmInstPos = bpmInstQueryDao.findByDefId(defId);
		List<String> instIds = new ArrayList<String>();
		// Instance ids are gathered while deleting, so tasks and assignees of all those instances
		// are removed with one call each.
		for (BpmInstPo bpmInstPo :bpmInstPos){
			bpmInstDao.delete(bpmInstPo.getId());
			instIds.add(bpmInstPo.getId());
		}
		// 删除实例的任务及其审批人
		bpmTaskDao.delByInst(instIds);
		bpmTaskAssignDomain.delByInst(instIds);
		// 删除催办设置
		bpmTaskReminderDao.deleteByProcNodeId(defId, null);

		// 删除触发流程记录
		List<BpmTrigerFlowPo> trigerFlows = bpmTrigerFlowRepository.findByDefId(defId);
		// All trigger-flow ids of the definition go to deleteByIdsCascade in a single array.
		if (BeanUtils.isNotEmpty(trigerFlows)) {
			List<String> trigerIds = new ArrayList<String>();
			for (BpmTrigerFlowPo trigerFlowPo : trigerFlows) {
				trigerIds.add(trigerFlowPo.getId());
			}

			String[] trigerIdArr = trigerIds.toArray(new String[trigerIds.size()]);
			bpmTrigerFlowRepository.newInstance().deleteByIdsCascade(trigerIdArr);
		}

		//删除节点权限
		removeNodeFormRights(defId, null,null);

		//删除子流程
		removeCallActivities(defId);

		// 引擎删除部署及其运行中的实例和历史
		natProDefineService.deleteDeployment(bpmDefine.getBpmnDeployId());
		// Engine rows keyed by this defId are deleted after the engine deployment, and then the
		// definition row; removeNodeFormRights and removeCallActivities above read that row, so
		// they must run before it is gone.
		bpmDefineDao.delActByteArrayByDefId(defId);
		bpmDefineDao.delActDeployByDefId(defId);
		bpmDefineDao.delActDefByDefId(defId);
		this.bpmDefineDao.delete(defId);
	}

	/**
	 * Finds children by parentDefId, whatever their version or main flag, and removes each through
	 * remove(), which recurses into their own children.
	 */
	private void removeCallActivities(String defId) {
		// 该版本的全部子流程，不只主版本
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("parentDefId", defId);
		List<BpmDefinePo> callActivityPos = this.bpmDefineRepository.findByMap(params);

		if (BeanUtils.isEmpty(callActivityPos)) {
			return;
		}

		for (BpmDefinePo callActivityPo : callActivityPos) {
			this.remove(callActivityPo.getDefId());
		}
	}

	/**
	 * Removes all versions: each listed id is resolved to its key, and every definition with that
	 * key is deleted. Ids not found are skipped.
	 */
	public void removeByDefIds(String ...defIds){
		if (BeanUtils.isEmpty(defIds)) return;
		for (String defId : defIds) {
			BpmDefinePo bpmDefine=bpmDefineRepository.getByDefId(defId);
			if (BeanUtils.isEmpty(bpmDefine)) continue;
			List<BpmDefinePo> poList=bpmDefineRepository.findByDefKey(bpmDefine.getDefKey());
			for (BpmDefinePo po : poList) {
				this.remove(po.getDefId());
			}		
		}
	}

    /**
     * Plain text rewrite applied before each conversion: every xmlns=" becomes xns=", and every
     * tag opening with <task or </task is renamed to userTask, including any tag whose name merely
     * begins with task. A null argument throws NullPointerException.
     */
    public String transXmlns(String defXml){
    	defXml = defXml.replaceAll("xmlns=\"","xns=\"");
    	defXml = defXml.replaceAll("<task","<userTask");
    	defXml = defXml.replaceAll("</task","</userTask");
    	return defXml;
    }

	/**
	 * Walks a list of XML elements: every non-empty id goes into nodeIds, ids of userTask and
	 * signTask into taskIds, and subProcess children are walked into the same sets.
	 */
	private void collectTaskReminderNodeIds(String nodeName, List<Element> elements, Set<String> nodeIds, Set<String> taskIds) {
		int size = elements.size();

		for (int i = 0; i < size; i++) {
			Element ele = elements.get(i);

			String    ID   = ele.attributeValue(nodeName);
			String    name = ele.getName();

			logger.debug("element name is <{}>," + "ID is <{}>.", name, ID);

			if (StringUtil.isNotEmpty(ID)) {
				nodeIds.add(ID);
			}

			if (NodeType.USERTASK.getKey().equals(name) || NodeType.SIGNTASK.getKey().equals(name)) {
				//仅保存用户节点和会签节点的催办
				taskIds.add(ID);
			} else if (NodeType.SUBPROCESS.getKey().equals(name)) {
				List<Element> childElements = ele.elements();

				int childSize = childElements.size();

				for (int n = 0; n < childSize; n++) {
					this.collectTaskReminderNodeIds(
							nodeName,
							childElements,
							nodeIds,
							taskIds);
				}
			}
		}
	}

	/**
	 * Prunes a definition's own reminders: one is kept when its task and related node both remain,
	 * re-pointed at its own node when only the related node is gone, and deleted when its task is
	 * gone. Example: a reminder on Task1 related to Task2, after Task2 is deleted, becomes related
	 * to Task1.
	 */
	private void removeStaleTaskReminders(Set<String> nodeIds, Set<String> taskIds, List<BpmTaskReminderPo> reminderPoList) {
		for (BpmTaskReminderPo reminderPo : reminderPoList) {
			if (taskIds.contains(reminderPo.getNodeId()) && nodeIds.contains(reminderPo.getRelNodeId())) {
				continue;
			}

			if (taskIds.contains(reminderPo.getNodeId()) && !nodeIds.contains(reminderPo.getRelNodeId())) {
				// 对不存在的催办关联节点设置为当前节点。
				reminderPo.setRelNodeId(reminderPo.getNodeId());
				bpmTaskReminderDao.update(reminderPo);
				continue;
			}

			// 删除不存在的任务的催办。
			bpmTaskReminderDao.delete(reminderPo.getId());
		}
	}

	/**
	 * Copies the source version's reminders to defId under new ids with the same cases, except
	 * that reminders on vanished tasks are not copied. The loaded objects themselves receive the
	 * new id and defId before insertion.
	 */
	private void copyTaskReminders(String defId, Set<String> nodeIds, Set<String> taskIds, List<BpmTaskReminderPo> reminderPoList) {
		for (BpmTaskReminderPo reminderPo : reminderPoList) {
			if (taskIds.contains(reminderPo.getNodeId()) && nodeIds.contains(reminderPo.getRelNodeId())) {
				reminderPo.setId(UniqueIdUtil.getId());
				reminderPo.setProcDefId(defId);
				bpmTaskReminderDao.create(reminderPo);
				continue;
			}

			if (taskIds.contains(reminderPo.getNodeId()) && !nodeIds.contains(reminderPo.getRelNodeId())) {
				reminderPo.setId(UniqueIdUtil.getId());
				reminderPo.setProcDefId(defId);
				// 对不存在的催办关联节点设置为当前节点。
				reminderPo.setRelNodeId(reminderPo.getNodeId());
				bpmTaskReminderDao.create(reminderPo);
			}
		}
	}

	/**
	 * Same walk as collectTaskReminderNodeIds, used by the form-rights sync.
	 */
	private void collectTaskNodeIds(String nodeName, List<Element> elements, Set<String> nodeIds, Set<String> taskIds) {
		int size = elements.size();
		
		for (int i = 0; i < size; i++) {
			Element ele = elements.get(i);
			
			String    ID   = ele.attributeValue(nodeName);
			String    name = ele.getName();
			
			logger.debug("element name is <{}>," + "ID is <{}>.", name, ID);

			if (StringUtil.isNotEmpty(ID)) {
				nodeIds.add(ID);
			}

			if (NodeType.USERTASK.getKey().equals(name) || NodeType.SIGNTASK.getKey().equals(name)) {
				taskIds.add(ID);
			} else if (NodeType.SUBPROCESS.getKey().equals(name)) {
				List<Element> childElements = ele.elements();
				
				int childSize = childElements.size();

				for (int n = 0; n < childSize; n++) {
					this.collectTaskNodeIds(
							nodeName, 
							childElements, 
							nodeIds, 
							taskIds);
				}
			}
		}
	}

	/**
	 * Called with the task ids: each right whose node is no longer a user or sign task is reset in
	 * the form service and its rows are deleted, with scope node.
	 */
	private void removeStaleFormRights(Set<String> nodeIds, List<BpmFormRightsPo> bpmFormRightsPoList) {
		for (BpmFormRightsPo bpmFormRightsPo : bpmFormRightsPoList) {
			if (!nodeIds.contains(bpmFormRightsPo.getNodeId())) {
				removeNodeFormRights(bpmFormRightsPo.getProcDefId(), bpmFormRightsPo.getNodeId(), "node");
			}
		}
	}

	/**
	 * Only rows for current task nodes are copied: the permission JSON is saved again through the
	 * form service, then the row is inserted under a new id for defId.
	 */
	private void copyFormRights(String defId, Set<String> nodeIds, List<BpmFormRightsPo> bpmFormRightsPoList) {
		for (BpmFormRightsPo bpmFormRightsPo : bpmFormRightsPoList) {
			if (nodeIds.contains(bpmFormRightsPo.getNodeId())) {
				this.formRightsService.saveFlowPermission(bpmFormRightsPo.getPermission());
				bpmFormRightsPo.setId(UniqueIdUtil.getId());
				bpmFormRightsPo.setProcDefId(defId);
				bpmFormRightsDao.create(bpmFormRightsPo);
			}
		}
	}

	/**
	 * Like the other collectors, but taskIds receives callActivity ids and calledKeys maps each of
	 * them to its calledElement value; a callActivity nested in a subProcess is found too.
	 */
	private void collectCallActivities(String idFieldName, List<Element> elements, Set<String> taskNodeIds, Set<String> taskIds, Map<String, String> calledKeys) {
		int size = elements.size();

		for (int i = 0; i < size; i++) {
			Element ele = elements.get(i);

			String    ID   = ele.attributeValue(idFieldName);
			String    name = ele.getName();

			logger.debug("element name is <{}>," + "ID is <{}>.", name, ID);

			if (StringUtil.isNotEmpty(ID)) {
				taskNodeIds.add(ID);
			}

			if (NodeType.CALLACTIVITY.getKey().equals(name)) {
				taskIds.add(ID);
				calledKeys.put(ID, ele.attributeValue("calledElement"));
			} else if (NodeType.SUBPROCESS.getKey().equals(name)) {
				List<Element> childElements = ele.elements();

				int childSize = childElements.size();

				for (int n = 0; n < childSize; n++) {
					this.collectCallActivities(
							idFieldName,
							childElements,
							taskNodeIds,
							taskIds,
							calledKeys);
				}
			}
		}
	}
	
	/**
	 * Reconciles defId's children with its current call activities and consumes calledKeys. A
	 * child whose node is gone is removed, and a child whose node now calls another key is
	 * replaced by a fresh child. Each handled node is dropped from calledKeys, so the remaining
	 * entries are the new nodes that still need a child.
	 */
	private void removeStaleCallActivities(String defId, Set<String> taskIds, Map<String, String> calledKeys, List<BpmDefinePo> callActivityDefinePoList) {
		for (BpmDefinePo callActivityDefine : callActivityDefinePoList) {
			// The child of a call activity that is no longer in the parent is removed.
			if (!taskIds.contains(callActivityDefine.getParentNodeId())) {
				remove(callActivityDefine.getDefId());
				continue;
			}

			// The source definition is the one the child was made from; without it the keys cannot
			// be compared, so the update fails.
			BpmDefinePo oldDefine = this.bpmDefineRepository.getByDefId(callActivityDefine.getSrcDefId());

			if (BeanUtils.isEmpty(oldDefine)) {
				throw new BaseException("原外部子流程定义【" + callActivityDefine.getSrcDefId() + "】不存在或已被删除！");
			}

			// Example: a child made from approve whose node now says review gets a new review
			// child deployed, and then the approve child is removed with all its data.
			if (!oldDefine.getDefKey().equals(calledKeys.get(callActivityDefine.getParentNodeId()))) {
				// 更新子流程
				deployCallActivity(defId, calledKeys, callActivityDefine.getParentNodeId());
				// 原子流程删除
				remove(callActivityDefine.getDefId());
			}

			calledKeys.remove(callActivityDefine.getParentNodeId());
		}

		// 部署新进入的子流程
		for (String newCallActivityId : calledKeys.keySet()) {
			deployCallActivity(defId, calledKeys, newCallActivityId);
		}
	}

	/**
	 * Builds children for a new version defId from the previous version's children. An unchanged
	 * node redeploys its old child as a new version and re-parents it, a changed node gets a fresh
	 * child, and a vanished node is skipped. Nodes left in calledKeys get new children.
	 */
	private void deployCallActivityDefines(String defId, Set<String> taskIds, Map<String, String> calledKeys, List<BpmDefinePo> callActivityDefinePoList) {
		for (BpmDefinePo callActivityDefine : callActivityDefinePoList) {
			if (!taskIds.contains(callActivityDefine.getParentNodeId())) {
				continue;
			}

			BpmDefinePo oldDefine = this.bpmDefineRepository.getByDefId(callActivityDefine.getSrcDefId());

			if (BeanUtils.isEmpty(oldDefine)) {
				throw new BaseException("原外部子流程定义【" + callActivityDefine.getSrcDefId() + "】不存在或已被删除！");
			}

			if (oldDefine.getDefKey().equals(calledKeys.get(callActivityDefine.getParentNodeId()))) {
				// The child's XML record is loaded and attached so that its deploy converts the
				// current defXml.
				BpmDefineXmlPo bpmDefineXmlPo = this.bpmDefineXmlQueryDao.get(callActivityDefine.getDefId());

				if (BeanUtils.isEmpty(bpmDefineXmlPo)) {
					throw new BaseException("外部子流程【" + callActivityDefine.getDefKey() + "】xml定义不存在或已被删除！");
				}

				callActivityDefine.setBpmDefineXmlPo(bpmDefineXmlPo);
				this.setData(callActivityDefine);
				// The child has a status, so deploy() takes the existing-definition path; if it
				// was deployed before, createMainVersion stores the new clone in currentDefine.
				boolean isSuccess = this.deploy();	// 重新发布（创建新版）

				if (!isSuccess) {
					throw new BaseException("子流程【" + callActivityDefine.getDefKey() + "】发布新版失败！");
				}

				// The clone still names the previous parent version; when its key matches the
				// child handled here, it is pointed at the new parent defId and saved.
				if (BeanUtils.isNotEmpty(this.currentDefine) && this.currentDefine.getDefKey().equals(callActivityDefine.getDefKey())) {
					this.currentDefine.setParentDefId(defId);
					this.bpmDefineDao.update(this.currentDefine);
				}
			} else {
				deployCallActivity(defId, calledKeys, callActivityDefine.getParentNodeId());
			}

			// 已处理的节点不再作为新子流程部署
			calledKeys.remove(callActivityDefine.getParentNodeId());
		}

		// 部署新进入的子流程
		for (String newCallActivityId : calledKeys.keySet()) {
			deployCallActivity(defId, calledKeys, newCallActivityId);
		}
	}

	/**
	 * Creates a child for one call-activity node from the current definition of its calledElement
	 * key, names it after the key of the parent loaded by defId, and deploys it as a new
	 * definition.
	 */
	private void deployCallActivity(String defId, Map<String, String> calledKeys, String newCallActivityId) {
		BpmDefinePo bpmDefinePo = this.bpmDefineRepository.getByDefId(defId, true);
		String calledKey = calledKeys.get(newCallActivityId);
		BpmDefinePo po = bpmDefineRepository.getByDefKey(calledKey, true);

		if (BeanUtils.isEmpty(po)) {
			throw new BaseException("子流程【" + calledKey + "】不存在或已被删除！");
		}

		prepareChildDefine(bpmDefinePo, newCallActivityId, calledKey, po);

		this.setData(po);	// 放入上下文
		this.deploy();		// 发布子流程
	}

	/**
	 * Same walk as collectTaskNodeIds, used by the trigger-flow sync.
	 */
	private void collectTaskNodeIdsByType(String nodeName, List<Element> elements, Set<String> nodeIds, Set<String> taskIds) {
		int size = elements.size();

		for (int i = 0; i < size; i++) {
			Element ele = elements.get(i);

			String    ID   = ele.attributeValue(nodeName);
			String    name = ele.getName();

			logger.debug("element name is <{}>," + "ID is <{}>.", name, ID);

			if (StringUtil.isNotEmpty(ID)) {
				nodeIds.add(ID);
			}

			if (NodeType.USERTASK.getKey().equals(name) || NodeType.SIGNTASK.getKey().equals(name)) {
				taskIds.add(ID);
			} else if (NodeType.SUBPROCESS.getKey().equals(name)) {
				List<Element> childElements = ele.elements();

				int childSize = childElements.size();

				for (int n = 0; n < childSize; n++) {
					collectTaskNodeIdsByType(
							nodeName,
							childElements,
							nodeIds,
							taskIds);
				}
			}
		}
	}

	/**
	 * Each trigger flow whose node is no longer a user or sign task is deleted on its own through
	 * deleteByIdsCascade.
	 */
	private void removeStaleTrigerFlows(Set<String> taskIds, List<BpmTrigerFlowPo> trigerFlowPoList) {
		for(BpmTrigerFlowPo trigerFlowPo : trigerFlowPoList){
			if(!taskIds.contains(trigerFlowPo.getNodeId())){
				bpmTrigerFlowRepository.newInstance().deleteByIdsCascade(new String[]{trigerFlowPo.getId()});
			}
		}
	}

	/**
	 * Copies trigger flows of current task nodes to defId under new ids, saving each through a
	 * fresh repository domain with saveCascade.
	 */
	private void copyTrigerFlows(String defId, Set<String> taskIds, List<BpmTrigerFlowPo> trigerFlowPoList) {
		for(BpmTrigerFlowPo trigerFlowPo : trigerFlowPoList){
			if (taskIds.contains(trigerFlowPo.getNodeId())) {
				trigerFlowPo.setId(UniqueIdUtil.getId());
				trigerFlowPo.setDefId(defId);
				this.bpmTrigerFlowRepository.newInstance(trigerFlowPo).saveCascade();
			}
		}
	}
	
    /**
     * 合并新老两个bpmnXml，尽量在合并时不影响已有节点的属性值。
     */
	private String mergeBpmnXml(String bpmnXml,String oldBpmnXml){
		
		// Returns the new BPMN unchanged when the two process ids differ. Otherwise the old
		// process-level extension elements replace the new ones, and for each top-level element,
		// mergeElement restores the old settings of a node with the same id and name.
		String id="id";
		String process="process";
		String condition="conditionExpression";
		String extensionElements="extensionElements";
		//判断流程定义的key是否相等
		Document bpmnDocument = Dom4jUtil.loadXml(bpmnXml);
		Element bpmnElement = bpmnDocument.getRootElement();
		Element bpmnNewProcessElement = bpmnElement.element(process);
		
		Document oldBpmnDocument = Dom4jUtil.loadXml(oldBpmnXml);
		Element oldBpmnElement = oldBpmnDocument.getRootElement();
		Element oldBpmnProcessElement = oldBpmnElement.element(process);
		
		if(!bpmnNewProcessElement.attributeValue(id).equals(oldBpmnProcessElement.attributeValue(id))){
			return bpmnDocument.asXML();
		}
		//更新扩展属性
		Element mergeBpmnExtensionElement = bpmnNewProcessElement.element(extensionElements);
		Element mergeOldBpmnExtensionElement = oldBpmnProcessElement.element(extensionElements);
		replaceChildElements(mergeBpmnExtensionElement, mergeOldBpmnExtensionElement);
		
		List<Element> elements = bpmnNewProcessElement.elements();
		int size=elements.size();
		
		//添加到bpmn里面，然后除了条件表达式和扩展属性只使用老版本，其他以新版本为准
		for(int i=0;i<size;i++){
			// Elements are merged by index in the live list; merging only adds children inside an
			// element, so the size read above stays valid.
			mergeElement(id, NodeType.SUBPROCESS.getKey(), condition, extensionElements, oldBpmnProcessElement, elements, i);
		}
		
		return bpmnDocument.asXML();
	}

	/**
	 * Merges one new element with the old element that has the same id; a missing old element or a
	 * different element name leaves the new element as it is.
	 */
	private void mergeElement(String id, String subProcess, String condition, String extensionElements,
			Element oldBpmnProcessElement, List<Element> elements, int i) {
		Element bpmnElement = elements.get(i);

		Element oldBpmnElement;
		logger.debug("element name is <{}>,ID is <{}>.", bpmnElement.getName(), bpmnElement.attributeValue(id));

		oldBpmnElement = BpmDefineXmlUtil.elementByID(oldBpmnProcessElement, "*", bpmnElement.attributeValue(id));
		logger.debug("tmpOldElement is {}", oldBpmnElement);
		if (BeanUtils.isNotEmpty(oldBpmnElement) && bpmnElement.getName().equals(oldBpmnElement.getName())) {
			String loopCharacteristics = "multiInstanceLoopCharacteristics";
			Element bpmnEleLoopCharacteristics = bpmnElement.element(loopCharacteristics);
			Element oldBpmnEleLoopCharacteristics = oldBpmnElement.element(loopCharacteristics);

			// Both or neither must be multi-instance; a node switched between single and
			// multi-instance aborts the merge with RuntimeException, asking for that node to be
			// deleted and added again.
			boolean isBothEmpty = (BeanUtils.isEmpty(bpmnEleLoopCharacteristics) && BeanUtils.isEmpty(oldBpmnEleLoopCharacteristics)) 
					|| (BeanUtils.isNotEmpty(bpmnEleLoopCharacteristics) && BeanUtils.isNotEmpty(oldBpmnEleLoopCharacteristics));
			if (!isBothEmpty) {
				throw new RuntimeException("多实例节点不能与单实例节点合并，请删除节点【" + bpmnElement.attributeValue(id) + "】重新添加需要的节点！");
			}

			Element bpmnEleExt = bpmnElement.element(extensionElements);	
			Element oldBpmnEleExt = oldBpmnElement.element(extensionElements);			
			// Old extension elements replace the new ones only when the old node had any;
			// otherwise the new node keeps its own.
			if(BeanUtils.isNotEmpty(oldBpmnEleExt)){
				replaceChildElements(bpmnEleExt, oldBpmnEleExt);
			}
			// The old condition expression is detached and appended to the new element, so an
			// edited flow keeps the condition set on the old version.
			Element bpmnConditionEle = oldBpmnElement.element(condition);		
			if(BeanUtils.isNotEmpty(bpmnConditionEle)){
				//从原父元素中脱离
				bpmnConditionEle.setParent(null);
				bpmnElement.add(bpmnConditionEle);
			}
			//合并子流程
			if(subProcess.equals(bpmnElement.getQName().getName())){
				// Subprocess children are merged recursively, still looking old elements up from
				// the old process element.
				List<Element> processEle = bpmnElement.elements();
				int processSize=processEle.size();			
				for(int n=0;n<processSize;n++){
					mergeElement(id, subProcess, condition, extensionElements,	oldBpmnProcessElement, processEle, n);
				}
			}
		}
	}

	/**
	 * Empties the first element, then moves every child of the second into it, so the second ends
	 * up without those children. Neither argument may be null.
	 */
	private static void replaceChildElements(Element mergeBpmnExtensionElement, Element mergeOldBpmnExtensionElement) {
		List<Element> oldChildElements = mergeBpmnExtensionElement.elements();
		int oldChildSize = oldChildElements.size();
		for (int i = 0; i < oldChildSize; i++) {
			mergeBpmnExtensionElement.remove(oldChildElements.get(i));
		}
		List<Element> newChildElements = mergeOldBpmnExtensionElement.elements();
		int newChildSize = newChildElements.size();
		for (int i = 0; i < newChildSize; i++) {
			Element element = newChildElements.get(i);
			// Each child is detached first because dom4j refuses to add a node that still has a
			// parent.
			element.setParent(null);
			mergeBpmnExtensionElement.add(element);
		}
	}

	/**
	 * Creates the next main version from this domain's data: the new BPMN is merged with the XML
	 * stored for the current version, call-activity keys are rewritten, and a clone is inserted
	 * under a new defId and made main. Returns null without inserting when cloning fails.
	 */
	private BpmDefinePo createMainVersion() {
		BpmDefinePo bpmDefinePo = this.getData();
		BpmDefinePo cloneBpmDefinePo;
		try {
			cloneBpmDefinePo = bpmDefinePo.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
		// The stored XML of the version being deployed is the old side of the merge, so node
		// settings saved on it carry over into the new version.
		BpmDefineXmlPo bpmDefineXmlPo = bpmDefineXmlQueryDao.get(this.getId());
		String bpmnXml = bpmDefineXmlPo.getBpmnXml();
		bpmnXml = this.mergeBpmnXml(bpmDefinePo.getPrimaryBpmnXml(), bpmnXml);
		
		String primaryBpmnXml = bpmnXml;

		//重写子流程callActivity的定义key
		bpmnXml = rewriteCallActivityKeys(cloneBpmDefinePo, bpmnXml);
		cloneBpmDefinePo.setBpmnXml(bpmnXml);

		// The clone gets a fresh defId and the version getMaxVersion returns for the key, and
		// after insertion it is passed to updateMainVersion.
		cloneBpmDefinePo.setDefId(UniqueIdUtil.getId());
		// 更新为主版本
		cloneBpmDefinePo.setIsMain("Y");
		// 查询主版本最大版本号
		cloneBpmDefinePo.setVersion(bpmDefineRepository.getMaxVersion(bpmDefinePo.getDefKey()));
		bpmDefineDao.create(cloneBpmDefinePo);
		
		//更新defId为isMain 状态
		this.updateMainVersion(cloneBpmDefinePo.getDefId());
		// Kept for deployCallActivityDefines, which re-parents a redeployed child's clone after
		// this returns.
		this.currentDefine = cloneBpmDefinePo;
		
		//创建新版本的任务触发和提醒
		String defId = cloneBpmDefinePo.getDefId();
		// Relations are copied onto the clone from the version given by this.getId(), the same id
		// used for the stored XML above; this also builds the clone's call-activity children.
		syncDefineRelations(defId, this.getId(), primaryBpmnXml);
		
		return cloneBpmDefinePo;
	}

	/**
	 * Rewrites calledElement on each direct callActivity child of the process to
	 * parentKey_nodeId_calledKey, the key its child definition receives. The called definition
	 * must exist or BaseException is thrown. Returns the serialized document.
	 */
	private String rewriteCallActivityKeys(IBpmDefine bpmDefine, String bpmnXml) {
		Document bpmnDocument = Dom4jUtil.loadXml(bpmnXml);
		Element bpmnElement = bpmnDocument.getRootElement();
		Element bpmnNewProcessElement = bpmnElement.element("process");
		List<Element> callActivityElements = bpmnNewProcessElement.elements("callActivity");

		if (BeanUtils.isNotEmpty(callActivityElements)) {
			for (Element callActivityElement : callActivityElements) {
				String calledKey = callActivityElement.attributeValue("calledElement");

				BpmDefinePo po = bpmDefineRepository.getByDefKey(calledKey, true);

				if (BeanUtils.isEmpty(po)) {
					throw new BaseException("子流程【" + calledKey + "】不存在或已被删除！");
				}

				String taskId = callActivityElement.attributeValue("id");
				String newDefKey = bpmDefine.getDefKey() + "_" + taskId + "_" + calledKey;

				callActivityElement.remove(callActivityElement.attribute("calledElement")); // 删除原属性！
				callActivityElement.addAttribute("calledElement", newDefKey);
			}
		}
		return bpmnDocument.asXML();
	}

	/**
	 * 清除缓存
	 * @param bpmDefine 流程定义
	 */
	private void clearDefineCache(IBpmDefine bpmDefine){

		//删除流程定义的缓存
		String key = "PROC_DEF_"+bpmDefine.getDefId();
		// Two entries are removed: PROC_DEF_ plus the defId, and bpmn_id_ plus the engine
		// definition id, each passed through the key generator; for defId D1 the first base key is
		// PROC_DEF_D1. The event is published after both deletes.
		CacheKey cacheKey = cacheKeyGenerator.generate(key);
		iCache.delByKey(cacheKey.getDefKey());
		
		String bpmnKey = "bpmn_id_"+bpmDefine.getBpmnDefId();
		CacheKey bpmncacheKey = cacheKeyGenerator.generate(bpmnKey);
		iCache.delByKey(bpmncacheKey.getDefKey());
		
		AppUtil.publishEvent(new BpmDefineDelEvent(bpmDefine));
	}
	
	/**
	 * 重写旧的defXml
	 */
	private String transformDefXml(String newBpmDefXml,String oldbpmnXml){
		// Without stored BPMN, as for a new definition, the converted XML is used unchanged.
		if(StringUtil.isEmpty(oldbpmnXml)){
			return newBpmDefXml;
		}else{
			return defXmlTransForm.transform(oldbpmnXml, newBpmDefXml);

		}
	}
	
	/**
	 * Any conversion exception is printed and yields an empty string, which deploy and update
	 * treat as failure and saveDraft stores.
	 */
	private String convertBpmnXml(IBpmDefine bpmDefine) {
		String bpmnXml = "";

	    // 转化BPMN得到bpmnXml
	    try {
	    	bpmnXml = this.natProDefineService.getDefTransform().convert(bpmDefine.getDefKey(), bpmDefine.getName(), bpmDefine.getDefXml());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bpmnXml;
	}

	/**
	 * Name, key and designer XML must all be non-empty.
	 */
	private static boolean isDefineValid(IBpmDefine bpmDefine) {
		if (bpmDefine == null || StringUtil.isEmpty(bpmDefine.getName()) || StringUtil.isEmpty(bpmDefine.getDefKey()) || StringUtil.isEmpty(bpmDefine.getDefXml())) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Imports every XML file under the directory and its subdirectories, deploying each to the
	 * engine and saving it as the new main version with its reminders, trigger flows and
	 * authorizations. A file without the xml extension aborts the import with BoBaseException.
	 */
	public void importBpm(String sourceDirPath,String updateBy){
        File dir = new File(sourceDirPath);  
        File[] files = dir.listFiles();  
        // listFiles returns null when the path is not a directory or cannot be read, and the
        // import then does nothing.
        if (files == null)  
            return;  
        // 同一流程的文件（defKey_version.xml）按版本号导入，最高版本最后导入成为主版本
        Arrays.sort(files, Comparator.comparing((File f) -> f.getName().length()).thenComparing(File::getName));
        // Files are visited sorted by name length and then by name, so versions of one key come in
        // numeric order: order_2.xml (11 characters) precedes order_10.xml (12), which plain name
        // order would place first.
        for (int i = 0; i < files.length; i++) {  
            if (files[i].isDirectory()) {  
            	importBpm(files[i].getAbsolutePath(),updateBy);
            } else {  
                String fileName = files[i].getName();  
                String fileExtName = StringUtil.substringAfterLast(fileName, ".");
                if (!StringUtil.isNotEmpty(fileExtName) || !DataFormat.XML.value().equalsIgnoreCase(fileExtName)) {
                	throw new BoBaseException("文件格式不正确！");
                }
                String xml = FileUtil.readFile(files[i].getAbsolutePath());
                BpmDefinePo bpmDefine= bpmDefineRepository.parse(xml, DataFormat.XML);
                // An empty parse result skips the file.
                if (BeanUtils.isEmpty(bpmDefine)) continue;
                //发布流程定义
                String bpmnDeployId = null;
                String bpmnDefId = null;
                // The BPMN from the file is deployed as it is, without conversion or call-activity
                // rewriting.
                try {
                	bpmnDeployId = this.natProDefineService.deploy("", bpmDefine.getName(), bpmDefine.getBpmnXml());
                	bpmnDefId = this.natProDefineService.getProcessDefinitionIdByDeployId(bpmnDeployId);
                	bpmDefine.setBpmnDefId(bpmnDefId);
                	bpmDefine.setBpmnDeployId(bpmnDeployId);
                } catch (UnsupportedEncodingException e) {
                	// 发布失败时仍保存流程定义，只是不带发布信息
                }
                
                //保存流程定义
                String defId=UniqueIdUtil.getId();
                // A new defId is always used, so importing the same file twice yields two rows for
                // the same key.
                bpmDefine.setDefId(defId);

                bpmDefine.setIsMain("Y");
                // Drafts keep the version from the file; other definitions take the version
                // getMaxVersion returns for the key.
                if(!"draft".equals(bpmDefine.getStatus())){
                	// 查询主版本最大版本号
					bpmDefine.setVersion(bpmDefineRepository.getMaxVersion(bpmDefine.getDefKey()));
                }

				// Relations are saved under the new defId before the definition row is inserted,
				// and updateMainVersion runs last.
				saveReminders(bpmDefine, defId);

				saveTrigerFlows(bpmDefine, defId);

				saveAuths(bpmDefine);

				bpmDefine.setUpdateBy(updateBy);
                bpmDefine.setUpdateTime(new Date());
                bpmDefineDao.create(bpmDefine);

                //更新为主版本
                updateMainVersion(bpmDefine.getDefId());
            }  
        }  
	}

	/**
	 * Each authorization is saved as new: its id is cleared, its rights owner is rebuilt from its
	 * owner list by RightsDefBuilder, its rights definition becomes the JSON of its rights list,
	 * and a fresh domain from the repository saves it.
	 */
	private void saveAuths(BpmDefinePo bpmDefine) {
		List<BpmAuthPo> auths=bpmDefine.getAuths();		
		if(BeanUtils.isEmpty(auths))return;
		
		for(BpmAuthPo auth:auths){
			auth.setId(null);
			auth.setRightsOwner(RightsDefBuilder.build(auth.getRightsOwnerList()));
			auth.setRightsDef(JsonUtil.getJSONString(auth.getRightsDefList()));
			bpmAuthDomain = bpmAuthRepository.newInstance(auth);
			bpmAuthDomain.save();
		}
	}

	/**
	 * Clears each imported reminder's id, sets the new defId and saves it through a new domain
	 * from the repository; the bpmTaskReminderDomain field is replaced on every iteration.
	 */
	private void saveReminders(BpmDefinePo bpmDefine, String defId) {
		List<BpmTaskReminderPo> reminders = bpmDefine.getReminders();

		if(BeanUtils.isEmpty(reminders)) {
			return;
		}

		for(BpmTaskReminderPo remind : reminders){
			remind.setId(null);
			remind.setProcDefId(defId);

			bpmTaskReminderDomain = bpmTaskReminderRepository.newInstance(remind);
			bpmTaskReminderDomain.save();
		}
	}

	/**
	 * Same for trigger flows: cleared id, new defId, saved with saveCascade.
	 */
	private void saveTrigerFlows(BpmDefinePo bpmDefine, String defId) {
		List<BpmTrigerFlowPo> trigers = bpmDefine.getTrigerFlows();

		if (BeanUtils.isEmpty(trigers)) {
			return;
		}

		for (BpmTrigerFlowPo triger : trigers) {
			triger.setId(null);
			triger.setDefId(defId);
			this.bpmTrigerFlowRepository.newInstance(triger).saveCascade();
		}
	}

	/**
	 * Applies a settings JSON to a definition: form rights for the whole flow, for instances and
	 * for each node, then reminders and trigger flows, the BPMN built from the setting, status,
	 * business object and description. It then does the same for each call-activity child with
	 * that node's own setting.
	 */
	public void saveSetting(String defId, String setting){
		// The new BPMN is built before any of the writes below and stored near the end through
		// updateBpmnXml, which also writes it into the engine deployment.
		String newBpmnXml=BpmDefineXmlUtil.getNewXml(defId, setting);
		
		//保存全局表单的权限
		BpmDefineSetting bpmDefineSetting = BpmDefineSettinglBuilder.build(setting);
		// Flow-wide and instance form rights are saved with no node id, under scopes flow and
		// inst.
		if (BeanUtils.isNotEmpty(bpmDefineSetting.getGlobal()) && BeanUtils.isNotEmpty(bpmDefineSetting.getGlobal().getGlobalForm())) {
			this.saveNodeForm(defId, null, "flow", bpmDefineSetting.getGlobal().getGlobalForm());
		}
		if(BeanUtils.isNotEmpty(bpmDefineSetting.getGlobal()) && BeanUtils.isNotEmpty(bpmDefineSetting.getGlobal().getInstForm())){			
			//保存流程实例表单的权限
			this.saveNodeForm(defId,null, "inst", bpmDefineSetting.getGlobal().getInstForm());
		}
		
		List<BpmDefineNode> bpmNodes=bpmDefineSetting.getNodes();
		if(BeanUtils.isNotEmpty(bpmNodes)){
			for(BpmDefineNode bpmDefineNode:bpmNodes){
				// A node without a form loses its node rights; a node with one has them replaced.
				if(BeanUtils.isEmpty(bpmDefineNode.getForm())){
					//删除该节点的表单权限
					removeNodeFormRights(defId, bpmDefineNode.getId(),"node");
				}
				else{
					
					IExtForm extForm =	bpmDefineNode.getForm();
					//保存该节点的表单权限
					this.saveNodeForm(defId,bpmDefineNode.getId(), "node", extForm);
					
				}
			}
		}
		
		// The setting is parsed again for each consumer, so each one works on its own object.
		bpmDefineSetting = BpmDefineSettinglBuilder.build(setting);
		if(!BeanUtils.isEmpty(bpmDefineSetting.getNodes()))
			bpmTaskReminderRepository.newInstance().save(defId, bpmDefineSetting.getNodes());
		
		bpmDefineSetting = BpmDefineSettinglBuilder.build(setting);
		if(!BeanUtils.isEmpty(bpmDefineSetting.getNodes()))
			bpmTrigerFlowRepository.newInstance().save(defId, bpmDefineSetting.getNodes());
		
		this.updateBpmnXml(defId, newBpmnXml);

		// Status and test status come from the global attributes, with missing ones defaulting to
		// deploy and test in getAttributeValue; the row is updated only when the attribute list is
		// non-empty.
		BpmDefinePo bpmDefine = bpmDefineRepository.get(defId);
		if(!BeanUtils.isEmpty(bpmDefine)){
			List<Attribute> attributes = BpmDefineSettinglBuilder.build(setting).getGlobal().getAttributes();
			if (!BeanUtils.isEmpty(attributes)) {
				String testStatus = getAttributeValue(attributes, "testStatus");
				String status = getAttributeValue(attributes, "status");
				bpmDefine.setTestStatus(testStatus);
				bpmDefine.setStatus(status);
				bpmDefineDao.update(bpmDefine);
			}
		}

		bpmDefine = bpmDefineRepository.get(defId);
		if(!BeanUtils.isEmpty(bpmDefine)){
			// Business object key and version are stored only when the setting names one.
			ProcBoDefine procBoDefineInfo = BpmDefineSettinglBuilder.build(setting).getGlobal().getBo();
			if (!BeanUtils.isEmpty(procBoDefineInfo)) {
				bpmDefine.setBoCode(procBoDefineInfo.getKey());
				bpmDefine.setBoVersion(procBoDefineInfo.getVersion());
				bpmDefineDao.update(bpmDefine);
			}
		}

		bpmDefine = bpmDefineRepository.get(defId);
		if(!BeanUtils.isEmpty(bpmDefine)){
			List<Attribute> attributesDesc = BpmDefineSettinglBuilder.build(setting).getGlobal().getAttributes();
			if (!BeanUtils.isEmpty(attributesDesc)) {
				String description = getAttributeValue(attributesDesc, "description");
				bpmDefine.setDesc(description);
				bpmDefineDao.update(bpmDefine);
			}
		}

		// For each callActivity node, the child created for that node is found by parent defId and
		// node id, and saveSetting recurses into it with the node's own setting; if no child is
		// found, it aborts with BaseException.
		BpmDefineSetting bpmDefineSettingCallActivity=BpmDefineSettinglBuilder.build(setting);
		if (BeanUtils.isNotEmpty(bpmDefineSettingCallActivity.getNodes())){

			for (BpmDefineNode bpmDefineNode:bpmDefineSettingCallActivity.getNodes()){
				if (NodeType.CALLACTIVITY.getKey().equalsIgnoreCase(bpmDefineNode.getNodeType())){
					BpmDefinePo po = this.bpmDefineRepository.getCallActivity(defId, bpmDefineNode.getId(), null);
					if (BeanUtils.isEmpty(po)) {
						throw new BaseException("子流程定义【" + bpmDefineNode.getId() + "】不存在或已删除！");
					}
					logger.debug("node {}'s flow {}'s setting ==> {}",
							bpmDefineNode.getId(),
							bpmDefineNode.getCallActivity().getFlowKey(), 
							bpmDefineNode.getCallActivity().getSetting());
					this.saveSetting(po.getDefId(), bpmDefineNode.getCallActivity().getSetting());
				}
			}

		}
	}
	
	/**
	 * 根据节点属性名取得属性值。若找不到该属性名对应的值，且属性名为testStatus则默认返回test，属性名为status则默认返回已发布。
	 * @param attributes 属性列表
	 * @param attrName 属性名
	 * @return 节点属性值
	 */
	private static String getAttributeValue(List<Attribute> attributes, String attrName){
		// The first attribute with the name wins. Example: no status attribute gives deploy, no
		// testStatus gives test, and no description gives null.
		for (Attribute attribute : attributes) {
			if(attrName.equals(attribute.getName())) {
				return attribute.getValue();
			}
		}

		if("testStatus".equals(attrName)){
			return "test";
		}
		if("status".equals(attrName)){
			return "deploy";
		}

		return null;
	}

	/**
	 * Replaces the rights of one scope: existing ones are reset and deleted, then, only when the
	 * form's edit rights are JSON, they are saved to the form service and recorded in a new row.
	 * Non-JSON rights leave the scope without rights.
	 */
	private void saveNodeForm(String defId,String nodeId, String rightsType,
			IForm node) {
		//先删除权限信息
		this.removeNodeFormRights(defId,nodeId, rightsType);
		//删除权限配置
		bpmFormRightsDao.deleteByProcNodeId(defId, nodeId,rightsType);
		
		//查看权限信息
		String formRights = node.getEditFormRights();
		logger.debug("{} formRights ==> {}", rightsType, formRights);
		if (JsonUtil.isJson(formRights)) {

			this.formRightsService.saveFlowPermission(formRights);
			
			BpmFormRightsPo po = new BpmFormRightsPo();
			po.setProcDefId(defId);
			po.setNodeId(nodeId);
			po.setRightsType(rightsType);
			po.setPermission(formRights);
			bpmFormRightsDao.create(po);// 保存权限配置.
		}
	}

	/**
	 * Resets the form service's rights for the definition key, node and scope, then deletes the
	 * matching rows. Needs the definition row, since the key is read from it.
	 */
	private void removeNodeFormRights(String defId,String nodeId, String rightsType) {
		logger.debug("{} formRights {}", defId , nodeId);
		BpmDefinePo bpmDefinePo= bpmDefineRepository.get(defId);
		
		//重置表单权限
		JSONObject json = new JSONObject();
		json.put("flowKey", bpmDefinePo.getDefKey());
		json.put("parentFlowKey", null);
		json.put("nodeId", nodeId);
		json.put("rightsScope", rightsType);
		
		String param = json.toString();
		this.formRightsService.resetFlowPermission(param);

		//删除权限配置记录
		bpmFormRightsDao.deleteByProcNodeId(defId,nodeId,rightsType);
	}
	
	/**
	 * 复制流程定义
	 * @param defId 源流程定义ID
	 * @param newDefKey 新流程定义key
	 * @param creator 创建人
	 */
	public void copy(String defId, String newDefKey, String creator) {
		// Copies one definition under a new key and id; the key must be unused and the source must
		// have XML. A draft copy stays undeployed at version 0, and any other copy is deployed to
		// the engine at version 1. Reminders, trigger flows and form rights are copied after the
		// row is inserted.
		BpmDefinePo bpmDefinePo = getCopySource(defId, newDefKey);
		String newDefId = UniqueIdUtil.getId();
		
		String oldDefKey = bpmDefinePo.getDefKey();
		bpmDefinePo.setDefId(newDefId);
		bpmDefinePo.setDefKey(newDefKey);

		//清理状态值
		if ("forbidden".equalsIgnoreCase(bpmDefinePo.getStatus())
				|| "forbidden_instance".equalsIgnoreCase(bpmDefinePo.getStatus())
				|| "suspend".equalsIgnoreCase(bpmDefinePo.getStatus())){
			// Example: a suspended source yields a copy with status deploy, so the copy starts
			// usable.
			bpmDefinePo.setStatus("deploy");
		}

		// 替换defXml中的流程key
		BpmDefineXmlPo bpmDefineXmlPo = bpmDefinePo.getBpmDefineXmlPo();
		// The XML record takes the new defId, and both XML texts get the new key as process id;
		// each replace throws when the process id does not equal the old key.
		bpmDefineXmlPo.setId(newDefId);
		replaceProcessDefXmlId(newDefKey, oldDefKey, bpmDefineXmlPo);

		// 替换bpmnXml中的流程key
		replaceProcessBpmnId(newDefKey, oldDefKey, bpmDefineXmlPo);
			
		// 草稿版本
		if("draft".equals(bpmDefinePo.getStatus())){
			resetForDraftCopy(bpmDefinePo, creator);
		} else {// 非草稿版本
			prepareCopiedDefine(newDefKey, bpmDefinePo, newDefId, bpmDefineXmlPo, creator);
		}
		bpmDefineDao.create(bpmDefinePo);
		
		//复制催办设置信息
		copyReminders(defId, newDefId);

		//复制触发流程的定义
		copyTrigerFlowRecords(defId, newDefId);

		//复制节点的表单权限信息
		this.copyFormPermissions(defId, newDefKey, newDefId, oldDefKey);
	}

	/**
	 * 复制流程定义及其子流程定义
	 * @param defId 源流程定义ID
	 * @param newDefKey 新流程定义key
	 * @param creator 创建人
	 * @param parentDefId 父流程定义ID
	 * @param callActivityId 源流程定义ID
	 */
	public void copy(String defId, String newDefKey, String creator,
			String parentDefId,
			String callActivityId) {
		// Same copy as the overload above, plus parent and source ids when given, and afterwards
		// each call-activity child of the source is copied recursively under the new definition.
		BpmDefinePo bpmDefinePo = getCopySource(defId, newDefKey);
		String newDefId = UniqueIdUtil.getId();
		
		String oldDefKey = bpmDefinePo.getDefKey();

		if (StringUtil.isNotBlank(parentDefId)){
			bpmDefinePo.setParentDefId(parentDefId);
		}
		// callActivityId is stored as the source definition id; the recursive calls below pass
		// null, so copied children keep the source id they had.
		if (StringUtil.isNotBlank(callActivityId)){
			bpmDefinePo.setSrcDefId(callActivityId);
		}
		bpmDefinePo.setDefId(newDefId);
		bpmDefinePo.setDefKey(newDefKey);

		//清理状态值
		if ("forbidden".equalsIgnoreCase(bpmDefinePo.getStatus())
				|| "forbidden_instance".equalsIgnoreCase(bpmDefinePo.getStatus())
				|| "suspend".equalsIgnoreCase(bpmDefinePo.getStatus())){
			bpmDefinePo.setStatus("deploy");
		}

		// 替换defXml中的流程key
		BpmDefineXmlPo bpmDefineXmlPo = bpmDefinePo.getBpmDefineXmlPo();
		bpmDefineXmlPo.setId(newDefId);
		replaceProcessDefXmlId(newDefKey, oldDefKey, bpmDefineXmlPo);

		// 替换bpmnXml中的流程key
		replaceProcessBpmnId(newDefKey, oldDefKey, bpmDefineXmlPo);
			
		// 草稿版本
		if("draft".equals(bpmDefinePo.getStatus())){
			resetForDraftCopy(bpmDefinePo, creator);
		} else {// 非草稿版本
			prepareCopiedDefine(newDefKey, bpmDefinePo, newDefId, bpmDefineXmlPo, creator);
		}
		bpmDefineDao.create(bpmDefinePo);
		
		//复制催办设置信息
		copyReminders(defId, newDefId);

		//复制触发流程的定义
		copyTrigerFlowRecords(defId, newDefId);

		//复制节点的表单权限信息
		this.copyFormPermissions(defId, newDefKey, newDefId, oldDefKey);

		List<BpmDefinePo> bpmDefinePoList = this.bpmDefineRepository.findCallActivity(defId);

		if (BeanUtils.isEmpty(bpmDefinePoList)) {
			return;
		}

		for (BpmDefinePo callActivityPo : bpmDefinePoList) {
			// The child key gets the new parent key in place of the old one:
			// order_CallActivity1_approve copied from order to order2 becomes
			// order2_CallActivity1_approve. String.replace changes every occurrence of the old key
			// in it.
			this.copy(callActivityPo.getDefId(), callActivityPo.getDefKey().replace(oldDefKey, newDefKey), 
					creator, newDefId, null);
		}
	}

	/**
	 * The form service first copies the permissions stored under the old flow key to the new one,
	 * then each form-rights row of the source is inserted again for newDefId with its id cleared.
	 */
	private void copyFormPermissions(String defId, String newDefKey, String newDefId, String oldDefKey) {
		BpmFormPermissionVo bpmFormPermissionVo = new BpmFormPermissionVo(oldDefKey, newDefKey);
		this.formRightsService.copyPermissionByFlowKey(bpmFormPermissionVo);

		List<BpmFormRightsPo> formRightsPoList = this.bpmFormRightsQueryDao.findByDefId(defId);

		if (BeanUtils.isNotEmpty(formRightsPoList)) {
			for (BpmFormRightsPo formRightsPo : formRightsPoList) {
				formRightsPo.setId(null);
				formRightsPo.setProcDefId(newDefId);
				this.bpmFormRightsDao.create(formRightsPo);
			}
		}
	}

	/**
	 * Source reminders get new ids and newDefId and are inserted; an empty list copies nothing.
	 */
	private void copyReminders(String defId, String newDefId) {
		List<BpmTaskReminderPo> reminders = bpmTaskReminderRepository.findByDefId(defId);
		if (BeanUtils.isEmpty(reminders)) {
			return;
		}

		for(BpmTaskReminderPo reminder : reminders){
			reminder.setId(UniqueIdUtil.getId());
			reminder.setProcDefId(newDefId);
			bpmTaskReminderDao.create(reminder);
		}
	}

	/**
	 * Source trigger flows get new ids and newDefId and are saved with saveCascade; an empty list
	 * copies nothing.
	 */
	private void copyTrigerFlowRecords(String defId, String newDefId) {
		List<BpmTrigerFlowPo> trigerFlows = this.bpmTrigerFlowRepository.findByDefId(defId);
		if (BeanUtils.isEmpty(trigerFlows)) {
			return;
		}

		for (BpmTrigerFlowPo trigerFlow : trigerFlows) {
			trigerFlow.setId(UniqueIdUtil.getId());
			trigerFlow.setDefId(newDefId);
			this.bpmTrigerFlowRepository.newInstance(trigerFlow).saveCascade();
		}
	}

	/**
	 * Deploys the copy's rewritten BPMN, and an encoding failure aborts the copy with
	 * RuntimeException, unlike importBpm. The copy becomes version 1 and its own main definition,
	 * with creator and creation time set and the update fields cleared.
	 */
	private void prepareCopiedDefine(String newDefKey, BpmDefinePo bpmDefinePo, String newDefId, BpmDefineXmlPo bpmDefineXmlPo, String creator) {
		// 发布流程定义
		String bpmnDeployId = null;
		String bpmnDefId = null;
		try {
			bpmnDeployId = this.natProDefineService.deploy("", bpmDefinePo.getName(), bpmDefineXmlPo.getBpmnXml());
			bpmnDefId = this.natProDefineService.getProcessDefinitionIdByDeployId(bpmnDeployId);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("流程定义【" + newDefKey + "】发布失败！");
		}
		
		bpmDefinePo.setBpmnDefId(bpmnDefId);
		bpmDefinePo.setBpmnDeployId(bpmnDeployId);
		bpmDefinePo.setMainDefId(newDefId);
		bpmDefinePo.setVersion(1);
		// 非草稿为主版本
		bpmDefinePo.setIsMain("Y");
		bpmDefinePo.setCreateBy(creator);
		bpmDefinePo.setCreateTime(new Date());
		bpmDefinePo.setUpdateBy(null);
		bpmDefinePo.setUpdateTime(null);
	}

	/**
	 * A draft copy has no engine ids and no main definition, has version 0 and keeps the main
	 * flag.
	 */
	private static void resetForDraftCopy(BpmDefinePo bpmDefinePo, String creator) {
		bpmDefinePo.setBpmnDefId(null);
		bpmDefinePo.setBpmnDeployId(null);
		bpmDefinePo.setMainDefId(null);
		bpmDefinePo.setVersion(0);
		bpmDefinePo.setIsMain("Y");
		bpmDefinePo.setCreateBy(creator);
		bpmDefinePo.setCreateTime(new Date());
		bpmDefinePo.setUpdateBy(null);
		bpmDefinePo.setUpdateTime(null);
	}

	/**
	 * Finds the process element whose id is oldDefKey, replaces that id with newDefKey and stores
	 * the serialized XML back; if no such element exists, RuntimeException is thrown.
	 */
	private static void replaceProcessBpmnId(String newDefKey, String oldDefKey, BpmDefineXmlPo bpmDefineXmlPo) {
		Document bpmnDocument = Dom4jUtil.loadXml(bpmDefineXmlPo.getBpmnXml());
		Element bpmnElement = bpmnDocument.getRootElement();
		Element processElement = BpmDefineXmlUtil.elementByID(bpmnElement, "process", oldDefKey);

		if(BeanUtils.isEmpty(processElement)){
			throw new RuntimeException("流程定义Key【" + oldDefKey + "】与xml中Key不一致！");
		}
		
		processElement.remove(processElement.attribute("id"));
		processElement.addAttribute("id", newDefKey);
		
		bpmDefineXmlPo.setBpmnXml(bpmnDocument.asXML());
	}

	/**
	 * Same replacement for the designer XML.
	 */
	private static void replaceProcessDefXmlId(String newKey, String oldDefKey, BpmDefineXmlPo bpmDefineXmlPo) {
		Document bpmnDocument = Dom4jUtil.loadXml(bpmDefineXmlPo.getDefXml());
		Element bpmnElement = bpmnDocument.getRootElement();
		Element processElement = BpmDefineXmlUtil.elementByID(bpmnElement, "process", oldDefKey);

		if(BeanUtils.isEmpty(processElement)){
			throw new RuntimeException("流程定义Key【" + oldDefKey + "】与xml中Key不一致！");
		}
		
		processElement.remove(processElement.attribute("id"));
		processElement.addAttribute("id", newKey);
		
		bpmDefineXmlPo.setDefXml(bpmnDocument.asXML());
	}

	/**
	 * Fails when newDefKey is already used or when the source definition or its XML is missing;
	 * otherwise returns the source loaded with its XML.
	 */
	private BpmDefinePo getCopySource(String defId, String newDefKey) {
		BpmDefinePo po = bpmDefineRepository.getByDefKey(newDefKey, false);
		if(BeanUtils.isNotEmpty(po)){
			throw new RuntimeException("流程定义【" + newDefKey + "】已存在！");
		}
		
		po = bpmDefineRepository.getByDefId(defId, true);
		if(BeanUtils.isEmpty(po) || BeanUtils.isEmpty(po.getBpmDefineXmlPo())){
			throw new RuntimeException("流程定义【" + defId + "】不存在！");
		}
		return po;
	}

	/**
	 * 保存收藏。
	 * 
	 * @param createBy
	 *            收藏人。
	 * @param defIds
	 *            收藏流程定义列表。
	 */
	public void saveFavorites(String createBy, String[] defIds) {
		// Appends favorites after the user's last one. All ids are checked, but once any is found
		// already favorited no further ids are saved, and at the end one BaseException names every
		// duplicate.
		if (BeanUtils.isEmpty(defIds)) {
			throw new BaseException("请选择需要收藏的流程");
		}
		
		// Example: a last sort number of 5 and two new ids give them 6 and 7; with no favorites
		// the first gets 1.
		int currentSn = 0; // 当前最大排序号
		BpmFavoritesPo bpmFavorite = bpmFavoritesQueryDao.getByKey("getLastByCreateBy", createBy);
		if (BeanUtils.isNotEmpty(bpmFavorite)) {
			currentSn = bpmFavorite.getSn();
		}

		StringBuilder mess = new StringBuilder();
		for (String defId : defIds) {
			// 查看是否已经收藏
			if(BeanUtils.isNotEmpty(bpmFavoritesQueryDao.getByKey("getByDefIdCreateBy", b().a("currentUserId", createBy).a("defId", defId).p()))){
				String defName = this.getDefName(defId);
				mess.append(defName).append(",");
			}
			// 尚无重复收藏时才保存
			if(mess.length() <= 0) {
				BpmFavoritesPo po = new BpmFavoritesPo();
				po.setDefId(defId);
				po.setCreateBy(createBy);
				currentSn += 1;
				po.setSn(currentSn);
				bpmFavoritesDao.create(po);
			}
		}
		if(mess.length() > 0) {
			mess.append("已收藏，无法重复收藏！");
			throw new BaseException(mess.toString());
		}
	}

	/**
	 * 取消收藏。
	 * 
	 * @param createBy
	 *            取消收藏人。
	 * @param defIds
	 *            需取消收藏流程定义列表。
	 */
	public void removeFavorites(String createBy, String[] defIds) {
		// Mirror of saveFavorites: ids not favorited are collected for the error, and removal
		// stops at the first of them.
		if (BeanUtils.isEmpty(defIds)) {
			throw new BaseException("请选择需要取消收藏的流程");
		}

		StringBuilder mess = new StringBuilder();
		for(String defId:defIds){
			BpmFavoritesPo bpmFavoritesPo = new BpmFavoritesPo();		
			// 查看是否已经收藏
			if(BeanUtils.isEmpty(bpmFavoritesQueryDao.getByKey("getByDefIdCreateBy", b().a("currentUserId", createBy).a("defId", defId).p()))){
				String defName = this.getDefName(defId);
				mess.append(defName).append(",");
			}
			if(mess.length() <= 0) {
				bpmFavoritesPo.setCreateBy(createBy);
				bpmFavoritesPo.setDefId(defId);
				bpmFavoritesDao.removeByDefIdCreateBy(bpmFavoritesPo);
			}
		}
		if(mess.length() > 0) {
			mess.append("未收藏，无法取消收藏！");
			throw new BaseException(mess.toString());
		}
	}
	
	/**
	 * 取得流程定义名称，找不到流程定义时返回定义ID。
	 * 
	 * @param defId 流程定义ID
	 * @return 流程定义名称
	 */
	private String getDefName(String defId){
		// Falls back to the id so error messages still name a definition that no longer exists.
		BpmDefinePo po = bpmDefineRepository.get(defId);
		
		if(BeanUtils.isEmpty(po)) {
			return defId;
		} else {
			return po.getName();
		}
	}

	/**
	 * 收藏排序。
	 * 
	 * @param currentUserId
	 *            当前用户。
	 * @param moveType
	 *            移动类型。Up(向上移动)、First(移动到最前面)、Down(向下移动)、Last(移动到最后)
	 * @param defIds
	 *            需移动的流程定义列表。
	 */
	public void sortFavorites(String currentUserId, String moveType, String[] defIds) {
		// 获取需移动的项目列表
		if(BeanUtils.isEmpty(defIds)){
			// Up and first anchor on the first selected id, down and last on the last one; the
			// anchor's sort number selects the favorites on that side, and none means the
			// selection is already at that end. Any other move type throws.
			throw new BaseException("请选择需要排序的流程收藏！");
		}
		
		Map<String, Object> queryright = new HashMap<String, Object>(); // 查询条件
		queryright.put("currentUserId", currentUserId);			// 当前用户
		
		String qryType = ""; 				// 查询类型
		String msn = "";
		
		if ("up".equalsIgnoreCase(moveType) || "first".equalsIgnoreCase(moveType)) {
			queryright.put("defId", defIds[0]);
			qryType = "findLeftByCreateBySn";
			msn = "第";
		} else if ("down".equalsIgnoreCase(moveType) || "last".equalsIgnoreCase(moveType)) {
			queryright.put("defId", defIds[defIds.length - 1]);
			qryType = "findRightByCreateBySn";
			msn = "最后";
		} else {
			throw new BaseException(moveType + ",排序类型不支持！");
		}
		
		// 查找上一个(或下一个)流程收藏对象
		BpmFavoritesPo bpmFavorite_t = bpmFavoritesQueryDao.getByKey("getByDefIdCreateBy", queryright);
		queryright.clear();
		queryright.put("currentUserId", currentUserId);
		queryright.put("sn", bpmFavorite_t.getSn());
		// The first entry of this list is the neighbour the selection moves past.
		List<BpmFavoritesPo> bpmFavorites = bpmFavoritesQueryDao.findByKey(qryType, queryright);
		if(BeanUtils.isEmpty(bpmFavorites)) {
			throw new BaseException("已经是" + msn + "一条，无法再移动！");
		}
		// 上一(下一)个收藏对象
		BpmFavoritesPo bpmFavoritesfrom = bpmFavorites.get(0);
		String[] newDefIds = new String[defIds.length + 1];
		// Up: the selection followed by the neighbour is renumbered from the neighbour's sort
		// number. Example: neighbour at 2 and selection [C] give C 2 and the neighbour 3.
		if ("up".equalsIgnoreCase(moveType)) { // 将当前选中的列表置后
			int to = bpmFavoritesfrom.getSn();
			System.arraycopy(defIds, 0, newDefIds, 0, defIds.length);
			newDefIds[newDefIds.length - 1] = bpmFavoritesfrom.getDefId();
			this.shiftFavoriteSn(currentUserId, newDefIds, to);
		} else if ("down".equalsIgnoreCase(moveType)) {	// 将当前选中列表置前
			// Down: the neighbour followed by the selection is renumbered from the first selected
			// id's number. Example: selection [A] at 1 gives the neighbour 1 and A 2.
			queryright.clear();
			queryright.put("currentUserId", currentUserId);
			queryright.put("defId", defIds[0]);
			BpmFavoritesPo bpmFavoritesto = bpmFavoritesQueryDao.getByKey("getByDefIdCreateBy", queryright);
			int to = bpmFavoritesto.getSn();
			System.arraycopy(defIds, 0, newDefIds, 1, defIds.length);
			newDefIds[0] = bpmFavoritesfrom.getDefId();
			this.shiftFavoriteSn(currentUserId, newDefIds, to);
		} else {
			// First and last renumber the whole list of the user's favorites read by
			// findByCreateBy, in sort order.
			if ("first".equalsIgnoreCase(moveType)){
	        	// 当前用户的收藏单（按排序号）
				List<BpmFavoritesPo> bpmFavoritesAll = bpmFavoritesQueryDao.findByKey("findByCreateBy", currentUserId);
				// 获得第一个记录
				BpmFavoritesPo bpmFavoritesPo = bpmFavoritesAll.get(0);
				// 获取第一个记录的排序号
				int to = bpmFavoritesPo.getSn();
				// Example: favorites A 1, B 2, C 3 and selection [C] give C 1, A 2, B 3.
				Set<String> hasBeenSn = new HashSet<String>();
				BpmFavoritesPo t_bpmFavoritesPo = new BpmFavoritesPo();
				// 先排需要处理的节点
				for(String tmpDefId:defIds){
					hasBeenSn.add(tmpDefId);
					// The selected items are numbered upward from the user's first sort number,
					// and the user's other favorites continue the sequence in their sort order.
					this.updateFavoriteSn(currentUserId, tmpDefId, to++, t_bpmFavoritesPo);					
				}
				
				// 再排其它节点
				for (BpmFavoritesPo  t_bpmFavorites:bpmFavoritesAll) {					
					if(!hasBeenSn.contains(t_bpmFavorites.getDefId())) {
						this.updateFavoriteSn(currentUserId, t_bpmFavorites.getDefId(), to++, t_bpmFavoritesPo);
					}					
				}
	    	} else if("last".equalsIgnoreCase(moveType)) {

				List<BpmFavoritesPo> bpmFavoritesAll = bpmFavoritesQueryDao.findByKey("findByCreateBy", currentUserId);
				BpmFavoritesPo bpmFavoritesPo = bpmFavoritesAll.get(bpmFavoritesAll.size()-1);
				int to = bpmFavoritesPo.getSn();
				Set<String> hasBeenSn = new HashSet<String>();
				BpmFavoritesPo t_bpmFavoritesPo = new BpmFavoritesPo();
				// The selected items are numbered downward from the user's last sort number, in
				// reverse, so they keep their order at the end.
				for(int i = defIds.length -1; i >=0; i--) {
					hasBeenSn.add(defIds[i]);
					this.updateFavoriteSn(currentUserId, defIds[i], to--, t_bpmFavoritesPo);					
				}

				// Example: favorites A 1, B 2, C 3 and selection [A] give A 3, then C 2 and B 1 as
				// the others are walked from the end.
				int len = bpmFavoritesAll.size();
				for(int i =len-1; i>=0; i--) {
					if(!hasBeenSn.contains(bpmFavoritesAll.get(i).getDefId())) {
						this.updateFavoriteSn(currentUserId, bpmFavoritesAll.get(i).getDefId(), to--, t_bpmFavoritesPo);					
					}					
				}
	    	}   
		}
	}

	/**
	 * 更新流程收藏的排序号。
	 * 
	 * @param favoriteCreator 收藏人
	 * @param defId 流程定义ID
	 * @param sn 排序号
	 * @param bpmFavoritesPo 用于更新的收藏对象
	 */
	private void updateFavoriteSn(String favoriteCreator, String defId, int sn, BpmFavoritesPo bpmFavoritesPo) {
		// One BpmFavoritesPo is reused across a whole renumbering; each call overwrites its sort
		// number, defId and creator before the update by defId and creator.
		bpmFavoritesPo.setSn(sn);
		bpmFavoritesPo.setDefId(defId);
		bpmFavoritesPo.setCreateBy(favoriteCreator);
		bpmFavoritesDao.updateByDefIdCreateBy(bpmFavoritesPo);
	}

	/**
	 * 在数组中，第一个对象与起始排序号，排第二个对象与第一个对象号排序号递增1，依此类推。刷新流程收藏记录的排序号。
	 * @param favoriteCreator 收藏人
	 * @param defIds 流程定义ID列表
	 * @param start 起始排序号
	 */
	private void shiftFavoriteSn(String favoriteCreator, String[] defIds, int start) {
		// Numbers the ids consecutively from start in array order: start 4 with three ids gives 4,
		// 5, 6.
		BpmFavoritesPo bpmFavoritesPo = new BpmFavoritesPo();
		for (String defId : defIds) {
			this.updateFavoriteSn(favoriteCreator, defId, start++, bpmFavoritesPo);
		}
	}
}
