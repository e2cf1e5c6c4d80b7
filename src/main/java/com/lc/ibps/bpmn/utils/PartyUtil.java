/*
 * Converts party entities (users, orgs, groups) into the forms used for task-assignment lookups.
 * These forms are single id/type JSON strings, maps from identity type to comma-separated
 * single-quoted id lists, and plain id lists. The three-argument convertGroupList also adds groups
 * of the user that have task assignments under "group", and orgs the user manages under
 * "orgManager".
 */
package com.lc.ibps.bpmn.utils;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.service.IPartyGroupService;
import com.lc.ibps.api.org.service.IPartyOrgService;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.bpmn.repository.BpmTaskAssignRepository;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * <pre>
 * 描述：用户通用工具
 * </pre>
 */
public class PartyUtil {

    /**
     * 人员
     */
    public static String PARTY_USER="employee";
    /**
     * 组织
     */
    public static String PARTY_ORG="party";

    /**
     * Builds a two-key JSON object string; accumulate on a fresh object acts as a put. For
     * example, getPartyStr("u1", PARTY_USER) gives {"id":"u1","type":"employee"}.
     */
    public static String getPartyStr(String id,String type)
    {
        JSONObject json=new JSONObject();
        json.accumulate("id",id);
        json.accumulate("type",type);
        return json.toString();
    }


    /**
     * 将参与者对象按类型分组，转成 类型 -> 以逗号分隔的带引号ids 的map
     * @param groupVoList
     * @return
     */
    public static Map<String,String> convertGroupList(List<PartyEntity> groupVoList){

        // Groups ids by identity type, keeping input order and duplicates and skipping null
        // entries. For example, [employee u1, org o1, employee u2] gives {employee:"'u1','u2'",
        // org:"'o1'"}. Null or empty input gives an empty map.
        Map<String, String> groupMap = new HashMap<String, String>();

        // 先将数据按照类型和ids的形式进行数据转换
        if(BeanUtils.isEmpty(groupVoList)){
            return groupMap;
        }

        for(PartyEntity groupVo : groupVoList) {
            if (BeanUtils.isEmpty(groupVo)) {
                continue;
            }
            String type = groupVo.getIdentityType();
            if(groupMap.containsKey(type)){
                // 追加类型ID数据
                String idAppend = groupMap.get(type);
                idAppend += ",'"+groupVo.getId()+"'";
                groupMap.put(type, idAppend);
            } else {
                // 添加一个新Key值
                groupMap.put(type, "'"+groupVo.getId()+"'");
            }
        }

        return groupMap;
    }

    public static Map<String, String> convertGroupList(List<PartyEntity> groupVoList, String userId) {

        // Delegates with removeEmployees false, so employee entries are kept alongside the user's
        // groups and managed orgs.
        return convertGroupList(groupVoList, userId, false);
    }

    /**
     * @param groupVoList
     * @param userId
     * @param removeEmployees 是否移除人员
     * @return
     */
    public static Map<String, String> convertGroupList(List<PartyEntity> groupVoList, String userId, boolean removeEmployees) {
        Map<String, String> groupMap = new HashMap<String, String>();
        // 先将数据按照类型和ids的形式进行数据转换
        if (BeanUtils.isEmpty(groupVoList)) {
            return groupMap;
        }
        for (PartyEntity groupVo : groupVoList) {
            if (BeanUtils.isEmpty(groupVo)) {
                continue;
            }
            String type = groupVo.getIdentityType();
            // With removeEmployees set, employee-type entries are skipped. Only the non-employee
            // types plus the derived "group" and "orgManager" keys remain.
            if (removeEmployees && PartyType.EMPLOYEE.getValue().equals(type)) {
                // 是否移除任务节点分配的人员
                continue;
            }

            if (groupMap.containsKey(type)) {
                // 追加类型ID数据
                String idAppend = groupMap.get(type);

                idAppend += ",'" + groupVo.getId() + "'";
                groupMap.put(type, idAppend);
            } else {
                // 添加一个新Key值
                groupMap.put(type, "'" + groupVo.getId() + "'");
            }
        }

        // 增加用户所在组的TaskLink
        IPartyGroupService partyGroupService = AppUtil.getBean(IPartyGroupService.class);
        // The user's groups come back as JSON; anything that is not a JSON array adds no group
        // ids.
        String jsonResult = partyGroupService.findByUserIdJson(userId);
        if (JacksonUtil.isJsonArray(jsonResult)) {
            List<PartyGroupPo> groups = JacksonUtil.getDTOList(jsonResult, PartyGroupPo.class);
            StringBuilder idsBuilder = new StringBuilder();

            for (PartyGroupPo group : groups) {
                String groupId = group.getId();
                BpmTaskAssignRepository bpmTaskAssignRepository = AppUtil.getBean(BpmTaskAssignRepository.class);
                // A group is added only when the task-assignment count for it is above zero.
                int count = bpmTaskAssignRepository.countGroup(groupId);
                if (count > 0) {

                    // If the input list already held entries of identity type "group", these ids
                    // are appended to that same entry.
                    if (groupMap.containsKey("group")) {
                        // 追加类型ID数据
                        String idAppend = groupMap.get("group");

                        idsBuilder.setLength(0);
                        // A blank existing value gets no leading comma. For example, "'g1'" plus
                        // g2 gives "'g1','g2'".
                        idsBuilder.append(idAppend).append(StringUtil.isNotBlank(idAppend) ? ",'" : "'").append(groupId).append("'");
                        groupMap.put("group", idsBuilder.toString());
                    } else {
                        // 添加一个新Key值
                        groupMap.put("group", "'" + groupId + "'");
                    }
                }
            }
        }

        //增加部门负责人的TaskLink
        IPartyOrgService partyOrgService = AppUtil.getBean(IPartyOrgService.class);
        // Orgs the user is related to as ORG_MANAGER are collected under "orgManager", using the
        // same append rule as groups.
        List<PartyEntity> mgrReportPartyVoList = partyOrgService.findByUserIdRelation(userId, PartyRelType.ORG_MANAGER.key());
        if (BeanUtils.isNotEmpty(mgrReportPartyVoList)) {
            StringBuilder idsBuilder = new StringBuilder();
            for (PartyEntity vo : mgrReportPartyVoList) {
                String mgrId = vo.getId();
                if (groupMap.containsKey("orgManager")) {
                    // 追加类型ID数据
                    String idAppend = groupMap.get("orgManager");

                    idsBuilder.setLength(0);
                    idsBuilder.append(idAppend).append(StringUtil.isNotBlank(idAppend) ? ",'" : "'").append(mgrId).append("'");
                    groupMap.put("orgManager", idsBuilder.toString());
                } else {
                    // 添加一个新Key值
                    groupMap.put("orgManager", "'" + mgrId + "'");
                }
            }
        }

        return groupMap;
    }

    /**
     * 获取GroupId
     * @param groupVoList
     * @return
     */
    public static List<String> partyToGroupId(List<? extends PartyEntity> groupVoList) {
        // Returns ids in input order, skipping null entries; null or empty input gives an empty
        // list.
        List<String> list = new ArrayList<String>();
        if(BeanUtils.isNotEmpty(groupVoList)){

            for(PartyEntity groupVo : groupVoList){
                if(BeanUtils.isEmpty(groupVo)){
                    continue;
                }
                list.add(groupVo.getId());
            }
        }
        return list;
    }
}
