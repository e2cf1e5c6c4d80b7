package com.lc.ibps.bpmn.repository.impl;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.FieldRelation;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.bo.constants.DataFormat;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.persistence.dao.IQueryDao;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.bpmn.api.define.IBpmDefineReader;
import com.lc.ibps.bpmn.api.model.node.Button;
import com.lc.ibps.bpmn.api.model.node.IBpmNodeDefine;
import com.lc.ibps.bpmn.domain.BpmDefine;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmDefineQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmFavoritesQueryDao;
import com.lc.ibps.bpmn.persistence.dao.BpmInstQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmFavoritesPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.bpmn.persistence.query.BpmDefFieldSorts;
import com.lc.ibps.bpmn.persistence.query.BpmDefQueryFields;
import com.lc.ibps.bpmn.repository.BpmDefineRepository;
import com.lc.ibps.bpmn.repository.BpmTaskReminderRepository;
import com.lc.ibps.bpmn.repository.BpmTaskRepository;
import com.lc.ibps.bpmn.repository.BpmTrigerFlowRepository;
import com.lc.ibps.bpmn.utils.BpmButtonUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Repository;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.node.TextNode;

/**
 * <pre>
 * 描述：流程定义 仓库实现
 * 返回流程定义的 get/getBy/find 方法都带上XML记录（getBpmDefineXmlPo）；按 QueryFilter 的查询只返回定义行。
 * 带 boolean 参数的 get/getByDefKey/getByDefId 中该参数表示“只取主版本”（各调用方的用法）。
 * </pre>
 */
@Repository
public class BpmDefineRepositoryImpl extends AbstractRepository<String, BpmDefinePo, BpmDefine> implements BpmDefineRepository {

    @Resource
    private BpmDefineQueryDao bpmDefineQueryDao;
    @Resource
    private BpmFavoritesQueryDao bpmFavoritesQueryDao;
    @Resource
    private BpmInstQueryDao bpmInstQueryDao;
    @Resource
    private BpmAuthQueryDao bpmAuthQueryDao;
    @Resource
    private BpmTaskReminderRepository bpmTaskReminderRepository;
    @Resource
    private BpmTrigerFlowRepository bpmTrigerFlowRepository;

    /**
     * NON_EMPTY leaves null and empty fields out of the export, and parse ignores unknown fields,
     * so extra keys such as rightsOwnerList never fail an import.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_EMPTY)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Override
    public BpmDefine newInstance() {
        return newInstance(new BpmDefinePo());
    }

    @Override
    public BpmDefine newInstance(BpmDefinePo po) {
        BpmDefine bean = AppUtil.getBean(BpmDefine.class);
        bean.setData(po);
        return bean;
    }

    protected IQueryDao<String, BpmDefinePo> getQueryDao() {
        return bpmDefineQueryDao;
    }

    /** The flag means "main version only", as in getByDefId(defId, boolean); there is no deleted state. */
    @Override
    public BpmDefinePo get(String defId, boolean isDeleted) {
        // Only a delegate: the flag is passed on as the main-version filter, not as a deleted
        // marker.
        return getByDefId(defId, isDeleted);
    }

    /** The main version of the key. */
    @Override
    public BpmDefinePo getByDefKey(String defKey) {
        return bpmDefineQueryDao.getByDefKey(defKey, true);
    }

    /**
     * Every caller passes the parent definition's id first (defKey) and no parentId: the main version of the child
     * definition that the parent's call activity nodeId runs. A parentId, where given, is the parent's id instead.
     */
    @Override
    public BpmDefinePo getCallActivity(String defKey, String nodeId, String parentId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("parentDefId", BeanUtils.isEmpty(parentId) ? defKey : parentId);
        params.put("parentNodeId", nodeId);
        return bpmDefineQueryDao.getByKey("getCallActivity", params);
    }

    /** The main versions of the child definitions whose parent is this definition id. */
    @Override
    public List<BpmDefinePo> findCallActivity(String parentId) {
        return bpmDefineQueryDao.findCallActivity(parentId);
    }

    @Override
    public BpmDefinePo getByDefId(String defId) {
        return bpmDefineQueryDao.getByDefId(defId, false);
    }

    /** With isDeleted (main version only) true: the main version of the key, or null; false: the highest version. */
    @Override
    public BpmDefinePo getByDefKey(String defKey, boolean isDeleted) {
        return bpmDefineQueryDao.getByDefKey(defKey, isDeleted);
    }

    /** With isDeleted (main version only) true: null unless the definition of this id is its key's main version. */
    @Override
    public BpmDefinePo getByDefId(String defId, boolean isDeleted) {
        return bpmDefineQueryDao.getByDefId(defId, isDeleted);
    }

    @Override
    public String getDefIdByBpmnDefId(String bpmnDefId) {
        BpmDefinePo po = bpmDefineQueryDao.getByBpmnDefId(bpmnDefId);
        return po == null ? null : po.getDefId();
    }

    @Override
    public BpmDefinePo getByBpmnDefId(String bpmnDefId) {
        return bpmDefineQueryDao.getByBpmnDefId(bpmnDefId);
    }

    /** Every version of the key, highest first. */
    @Override
    public List<BpmDefinePo> findByDefKey(String defKey) {
        return bpmDefineQueryDao.findByDefKey(defKey);
    }

    /** The main versions the user created, newest first. */
    @Override
    public List<BpmDefinePo> findByCreatorId(String creatorId) {
        return bpmDefineQueryDao.findByCreatorId(creatorId);
    }

    /** The versions of the key that are not the main version, highest first. */
    @Override
    public List<BpmDefinePo> findHisByDefKey(String defKey) {
        return bpmDefineQueryDao.findHisByDefKey(defKey);
    }

    /**
     * The version number a new version of the key takes: the highest version plus one (1 for a key with no
     * definition). Its callers (createMainVersion, importBpm) give this number to the new row.
     */
    @Override
    public Integer getMaxVersion(String defKey) {
        Integer max = bpmDefineQueryDao.getMaxVersion(defKey);
        // A key with no rows gives null from the DAO, hence 1; otherwise, e.g. a highest version
        // of 3, the new version is 4.
        return max == null ? 1 : max + 1;
    }

    @Override
    public List<BpmDefinePo> query(BpmDefQueryFields queryFields, FieldRelation fieldRel, Page page) {
        return bpmDefineQueryDao.findByKey("findByFields", new DefFilter(queryFields, fieldRel, null, page));
    }

    @Override
    public List<BpmDefinePo> find(BpmDefQueryFields queryFields, FieldRelation fieldRel, BpmDefFieldSorts sorts) {
        return bpmDefineQueryDao.findByKey("findByFields", new DefFilter(queryFields, fieldRel, sorts, null));
    }

    /** The rows of the filter; with needPendingFavorites each carries whether the user has it as a favorite. */
    @Override
    public List<BpmDefinePo> query(QueryFilter queryFilter, String userId, boolean needPendingFavorites) {
        // Always runs with favoritesOnly false, so the flag only decides whether the favorite
        // marks are loaded.
        List<BpmDefinePo> defs = bpmDefineQueryDao.findByKey("queryByFavorites", new DefFilter(queryFilter, userId, false));
        if (needPendingFavorites) {
            loadFavorites(defs, userId);
        }
        return defs;
    }

    /**
     * With pendingByFavorites only the user's favorites among the rows of the filter, in the user's favorite order;
     * else every row of the filter. Each carries whether the user has it as a favorite.
     */
    @Override
    public List<BpmDefinePo> queryByFavorites(QueryFilter queryFilter, String userId, boolean pendingByFavorites) {
        List<BpmDefinePo> defs = bpmDefineQueryDao.findByKey("queryByFavorites", new DefFilter(queryFilter, userId, pendingByFavorites));
        loadFavorites(defs, userId);
        return defs;
    }

    @Override
    public void loadFavorites(List<BpmDefinePo> defs, String userId) {
        // A null or empty list skips the favorites query altogether.
        if (BeanUtils.isEmpty(defs)) {
            return;
        }
        // One query for all of the user's favorites, held in a set so each row is a constant-time
        // lookup; duplicate favorites collapse.
        Set<String> favoriteIds = new HashSet<String>();
        for (BpmFavoritesPo favorite : bpmFavoritesQueryDao.findByKey("findByCreateBy", userId)) {
            favoriteIds.add(favorite.getDefId());
        }
        for (BpmDefinePo def : defs) {
            def.setFavorites(favoriteIds.contains(def.getDefId()));
        }
    }

    /**
     * "" when every definition can be removed, else the reasons: a definition one of whose versions still has
     * instances cannot be removed (removeByDefIds removes every version). Unknown ids are no reason. The definitions
     * are read by id, so the query filter of the caller's list is not needed.
     */
    @Override
    public String cannotDelete(QueryFilter queryFilter, String userId, String... defIds) {
        StringBuilder reasons = new StringBuilder();
        // With no ids there is nothing to check, so removal is allowed.
        if (BeanUtils.isEmpty(defIds)) {
            return "";
        }
        for (String defId : defIds) {
            // Read without the main-version filter, so any version's id finds its definition.
            BpmDefinePo def = bpmDefineQueryDao.getByDefId(defId, false);
            if (def == null) {
                continue;
            }
            // Every version of the key is checked because removal takes them all; an instance on
            // an old version blocks it too.
            for (BpmDefinePo version : bpmDefineQueryDao.findByDefKey(def.getDefKey())) {
                if (BeanUtils.isNotEmpty(bpmInstQueryDao.findByDefId(version.getDefId()))) {
                    reasons.append("流程定义【").append(def.getName()).append("】存在流程实例，不能删除！");
                    // One reason per definition is enough, so the remaining versions are not
                    // queried.
                    break;
                }
            }
        }
        return reasons.toString();
    }

    /** Throws a BaseException with the reasons when a definition cannot be removed; with checkCreator also when userId did not create it. */
    @Override
    public void cannotDelete(QueryFilter queryFilter, String userId, Boolean checkCreator, String... defIds) {
        // Instance reasons come first and creator reasons are appended, so a single exception
        // reports both.
        StringBuilder reasons = new StringBuilder(cannotDelete(queryFilter, userId, defIds));
        if (Boolean.TRUE.equals(checkCreator) && BeanUtils.isNotEmpty(defIds)) {
            for (String defId : defIds) {
                BpmDefinePo def = bpmDefineQueryDao.getByDefId(defId, false);
                // A null userId counts as not the creator, so with checkCreator every existing
                // definition is refused.
                if (def != null && (userId == null || !userId.equals(def.getCreateBy()))) {
                    reasons.append("不是流程定义【").append(def.getName()).append("】的创建人，不能删除！");
                }
            }
        }
        if (reasons.length() > 0) {
            throw new BaseException(reasons.toString());
        }
    }

    @Override
    public BpmDefinePo getByBpmnDeployId(String deployId) {
        return bpmDefineQueryDao.getByBpmnDeployId(deployId);
    }

    /** Keys defId, defKey, boCode, status, isMain; each given key is a condition. */
    @Override
    public List<BpmDefinePo> findByMap(Map<String, Object> map) {
        return bpmDefineQueryDao.findByMap(map == null ? new HashMap<String, Object>() : map);
    }

    /**
     * Writes each definition as load(def, XML) into the directory conditionFileName (made when missing), one file
     * &lt;defKey&gt;_&lt;version&gt;.xml per definition: BpmDefine.importBpm(conditionFileName, user) reads them back.
     */
    @Override
    public void export(List<String> defIds, String conditionFileName) {
        File dir = new File(conditionFileName);
        // The mkdirs result is not checked; an existing directory is fine, and a failed one
        // surfaces as an IOException on the write.
        dir.mkdirs();
        for (String defId : defIds) {
            BpmDefinePo def = get(defId);
            try {
                // The file name is defKey_version, so two ids with the same key and version write
                // the same file, the later one winning.
                Files.write(new File(dir, def.getDefKey() + "_" + def.getVersion() + ".xml").toPath(), load(def, DataFormat.XML).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new BaseException(e);
            }
        }
    }

    /**
     * The definition with its XML, reminders, trigger flows and the authorisations on its key (their owners and
     * definitions as the lists importBpm saves). XML: each field an element, each list element an &lt;item&gt;.
     */
    @Override
    public String load(BpmDefinePo def, DataFormat dataFormat) {
        def.setReminders(bpmTaskReminderRepository.findByDefId(def.getDefId()));
        def.setTrigerFlows(bpmTrigerFlowRepository.findByDefId(def.getDefId()));
        def.setAuths(bpmAuthQueryDao.findByKey("findByDefKey", def.getDefKey()));
        ObjectNode tree = MAPPER.valueToTree(def);
        // The id, the XML record and the per-user favorite flag are left out, so parse gives a
        // definition without a defId.
        tree.remove(Arrays.asList("defId", "bpmDefineXmlPo", "favorites"));
        try {
            // path() yields a missing node when there are no auths, and iterating it does nothing.
            for (JsonNode auth : tree.path("auths")) {
                for (String field : new String[] { "rightsOwner", "rightsDef" }) {
                    // rightsOwner and rightsDef hold JSON text; they are re-read as trees under
                    // the name plus List so the XML gets nested elements rather than escaped JSON.
                    // Text that is not JSON ends as a BaseException.
                    JsonNode json = ((ObjectNode) auth).remove(field);
                    if (json != null) {
                        ((ObjectNode) auth).set(field + "List", MAPPER.readTree(json.asText()));
                    }
                }
            }
        } catch (IOException e) {
            throw new BaseException(e);
        }
        if (dataFormat == DataFormat.JSON) {
            return tree.toString();
        }
        // The root element is named bpmDefine, but parse reads whatever root it gets without
        // checking the name.
        Element root = DocumentHelper.createElement("bpmDefine");
        toXml(root, tree);
        return DocumentHelper.createDocument(root).asXML();
    }

    @Override
    public BpmDefinePo parse(String defSetting, DataFormat dataFormat) {
        // Blank input gives null rather than an empty definition.
        if (StringUtil.isBlank(defSetting)) {
            return null;
        }
        try {
            // XML is first turned into the same tree shape load builds, so one treeToValue call
            // serves both formats.
            JsonNode tree = dataFormat == DataFormat.JSON ? MAPPER.readTree(defSetting) : toJson(Dom4jUtil.loadXml(defSetting).getRootElement());
            return MAPPER.treeToValue(tree, BpmDefinePo.class);
        } catch (IOException e) {
            throw new BaseException(e);
        }
    }

    private static void toXml(Element element, JsonNode node) {
        if (node.isObject()) {
            for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
                Map.Entry<String, JsonNode> field = it.next();
                toXml(element.addElement(field.getKey()), field.getValue());
            }
        } else if (node.isArray()) {
            for (JsonNode item : node) {
                toXml(element.addElement("item"), item);
            }
        } else {
            // Every scalar becomes element text, so numbers and booleans return from XML as text
            // and get their type from the BpmDefinePo fields.
            element.setText(node.asText());
        }
    }

    /** An element with &lt;item&gt; children is a list, one with other children an object, else a value. */
    private static JsonNode toJson(Element element) {
        List<Element> children = element.elements();
        if (children.isEmpty()) {
            // An element with no children, including an empty one, is read as a text value, never
            // as an empty list or object.
            return TextNode.valueOf(element.getText());
        }
        // One item child is enough to make the whole element a list, and any non-item children
        // then become list entries too.
        if (BeanUtils.isNotEmpty(element.elements("item"))) {
            ArrayNode array = MAPPER.createArrayNode();
            for (Element child : children) {
                array.add(toJson(child));
            }
            return array;
        }
        ObjectNode object = MAPPER.createObjectNode();
        for (Element child : children) {
            object.set(child.getName(), toJson(child));
        }
        return object;
    }

    /** Every version of the key, highest first; with activatedOnly only the deployed ones (status deploy). */
    @Override
    public List<BpmDefinePo> queryDef(String defKey, boolean activatedOnly) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("defKey", defKey);
        params.put("activatedOnly", activatedOnly);
        return bpmDefineQueryDao.queryDef(params);
    }

    /**
     * nodeId is the id of the current task (BpmTaskPo). The operation is available when a button of the task's node
     * (its configured buttons, else the defaults of its type) has it as alias; rollBack and rollBackToStart stand for
     * reject and rejectToStart. Keys: result (Boolean), display (the button's name), error (why it is not available).
     */
    @Override
    public Map<String, Object> operationJudgment(String nodeId, String operation) {
        Map<String, Object> vars = new HashMap<String, Object>();
        // The default is false, so every early return below reports the operation as unavailable.
        vars.put("result", false);
        BpmTaskRepository bpmTaskRepository = AppUtil.getBean(BpmTaskRepository.class);
        // The repository is looked up at call time; a blank id or a missing bean is reported the
        // same way as an unknown task.
        BpmTaskPo task = BeanUtils.isEmpty(nodeId) || bpmTaskRepository == null ? null : bpmTaskRepository.get(nodeId);
        if (task == null) {
            vars.put("error", "任务【" + nodeId + "】不存在！");
            return vars;
        }
        IBpmNodeDefine define = AppUtil.getBean(IBpmDefineReader.class).getNode(task.getProcDefId(), task.getNodeId());
        if (define == null) {
            vars.put("error", "任务节点【" + task.getNodeId() + "】不存在！");
            return vars;
        }
        // Matching is case-insensitive, both for the two renamed operations and against the button
        // aliases.
        String alias = "rollBack".equalsIgnoreCase(operation) ? "reject"
                : "rollBackToStart".equalsIgnoreCase(operation) ? "rejectToStart" : operation;
        // The first button with a matching alias wins; its name becomes the display value.
        for (Button button : BpmButtonUtil.getButtons(define)) {
            if (button.getAlias() != null && button.getAlias().equalsIgnoreCase(alias)) {
                vars.put("result", true);
                vars.put("display", button.getName());
                return vars;
            }
        }
        vars.put("error", "任务节点【" + define.getName() + "】不支持操作【" + operation + "】！");
        return vars;
    }

    /** The main, deployed definitions bound to one of the business objects. */
    @Override
    public List<BpmDefinePo> findByBoCodes(String... boCodes) {
        return bpmDefineQueryDao.findByBoCodes(boCodes);
    }

    /** The parameter of the definition statements: the conditions, their relation, the sort, the user and the page. */
    public static class DefFilter implements QueryFilter {
        private final List<Map<String, Object>> filters;
        private final Page page;
        /**
         * AND and an empty sort list are the defaults, so the mapped statement never receives a
         * null relation or sort.
         */
        private String relation = FieldRelation.AND.name();
        private List<Map<String, Object>> sorts = Collections.emptyList();
        private String userId;
        private boolean favoritesOnly;

        DefFilter(BpmDefQueryFields fields, FieldRelation relation, BpmDefFieldSorts sorts, Page page) {
            // Missing fields become an empty list, meaning no conditions.
            this.filters = fields == null ? new ArrayList<Map<String, Object>>() : fields.getFields();
            this.page = page;
            if (relation != null) {
                this.relation = relation.name();
            }
            if (sorts != null) {
                this.sorts = sorts.getSorts();
            }
        }

        DefFilter(QueryFilter filter, String userId, boolean favoritesOnly) {
            // A filter with no conditions still yields an empty list; relation and sorts keep
            // their defaults in this constructor.
            this.filters = filter == null || filter.getFilters() == null ? new ArrayList<Map<String, Object>>() : filter.getFilters();
            this.page = filter == null ? null : filter.getPage();
            this.userId = userId;
            this.favoritesOnly = favoritesOnly;
        }

        @Override
        public List<Map<String, Object>> getFilters() {
            return filters;
        }

        @Override
        public Page getPage() {
            return page;
        }

        public String getRelation() {
            return relation;
        }

        public List<Map<String, Object>> getSorts() {
            return sorts;
        }

        public String getUserId() {
            return userId;
        }

        public boolean isFavoritesOnly() {
            return favoritesOnly;
        }
    }
}
