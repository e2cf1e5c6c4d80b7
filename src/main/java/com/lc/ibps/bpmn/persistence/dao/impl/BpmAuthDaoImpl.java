/*
 * Saving an authorisation rebuilds its rights rows from its two JSON fields. Create inserts the
 * row and then the rights. Update rewrites the row, deletes the old owner and definition rows, and
 * builds them again. Delete removes those rows before the authorisation itself. Owner rows are
 * written through a mapper statement, and definition rows through BpmAuthDefDao, one row per
 * rights type.
 */
package com.lc.ibps.bpmn.persistence.dao.impl;

import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.db.id.UniqueIdUtil;
import com.lc.ibps.base.framework.persistence.dao.MyBatisDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthDefDao;
import com.lc.ibps.bpmn.persistence.dao.BpmAuthQueryDao;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthDefPo;
import com.lc.ibps.bpmn.persistence.entity.BpmAuthPo;

/**
 * <pre>
 * 描述：流程授权 DAO实现
 * 保存授权时，rightsOwner（JSON数组，元素 {type, id}，type 为 all、employee、org、position、role、group）的每个授权对象
 * 写入 BPM_AUTH_RIGHTS，rightsDef（JSON数组，元素 {defKey, rightsType}，rightsType 可用逗号分隔多个）的每个流程定义与权限类型
 * 写入 BPM_AUTH_DEF，供按用户查询被授权的流程定义。
 * </pre>
 */
@Repository
public class BpmAuthDaoImpl extends MyBatisDao<String, BpmAuthPo> implements BpmAuthDao, BpmAuthQueryDao {

	@Resource
	private BpmAuthDefDao bpmAuthDefDao;

	@Override
	public void create(BpmAuthPo po) {
		super.create(po);
		createRights(po);
	}

	@Override
	public void update(BpmAuthPo po) {
		super.update(po);
		// Rights are always rebuilt in full, so a rightsOwner or rightsDef that is not a JSON
		// array leaves the authorisation with no rows of that kind after update.
		deleteRights(po.getId());
		createRights(po);
	}

	@Override
	public void delete(String id) {
		deleteRights(id);
		super.delete(id);
	}

	private void deleteRights(String authId) {
		updateByKey("deleteRights", authId);
		updateByKey("deleteDefs", authId);
	}

	@SuppressWarnings("rawtypes")
	private void createRights(BpmAuthPo po) {
		if (JacksonUtil.isJsonArray(po.getRightsOwner())) {
			for (Map owner : JacksonUtil.getDTOList(po.getRightsOwner(), Map.class)) {
				// Owners without a type are skipped; an owner without an id is stored with a null
				// entityId.
				if (BeanUtils.isEmpty(owner.get("type"))) {
					continue;
				}
				updateByKey("createRights", b().a("id", UniqueIdUtil.getId()).a("authId", po.getId())
						.a("type", String.valueOf(owner.get("type"))).a("entityId", owner.get("id") == null ? null : String.valueOf(owner.get("id"))).p());
			}
		}
		if (JacksonUtil.isJsonArray(po.getRightsDef())) {
			for (Map def : JacksonUtil.getDTOList(po.getRightsDef(), Map.class)) {
				Object defKey = def.get("defKey");
				Object rightsType = def.get("rightsType");
				if (BeanUtils.isEmpty(defKey) || BeanUtils.isEmpty(rightsType)) {
					continue;
				}
				// For example, rightsType "start, manage" gives two rows for the same defKey,
				// start and manage after trim; blank pieces are skipped.
				for (String type : StringUtil.split(String.valueOf(rightsType), ",")) {
					if (StringUtil.isBlank(type)) {
						continue;
					}
					BpmAuthDefPo authDef = new BpmAuthDefPo();
					authDef.setAuthId(po.getId());
					authDef.setDefKey(String.valueOf(defKey));
					authDef.setRightsType(type.trim());
					bpmAuthDefDao.create(authDef);
				}
			}
		}
	}
}
