// Stands in for the platform's form module (form rights): permissions by flow key, node and scope, in IBPS_FORM_RIGHTS.
package com.lc.ibps.common.form.service;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.form.service.IFormRightsService;
import com.lc.ibps.api.form.vo.BpmFormPermissionVo;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.db.id.UniqueIdUtil;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

@Service
public class DefaultFormRightsService implements IFormRightsService {

	private static final String[] KEYS = { "flowKey", "parentFlowKey", "nodeId", "rightsScope" };
	private static final String[] COLUMNS = { "FLOW_KEY_", "PARENT_FLOW_KEY_", "NODE_ID_", "RIGHTS_SCOPE_" };

	@Resource
	private DataSource dataSource;

	/** Each permission replaces the one stored under the same flow key, parent flow key, node and scope. */
	@Override
	public void saveFlowPermission(String permissionJson) {
		if (BeanUtils.isEmpty(permissionJson)) {
			return;
		}
		String text = permissionJson.trim();
		JSONArray permissions = text.startsWith("[") ? JSONArray.fromObject(text) : JSONArray.fromObject("[" + text + "]");
		for (int i = 0; i < permissions.size(); i++) {
			JSONObject permission = permissions.getJSONObject(i);
			delete(permission, true);
			insert(permission);
		}
	}

	@Override
	public void resetFlowPermission(String paramJson) {
		delete(JSONObject.fromObject(paramJson), false);
	}

	@Override
	public void copyPermissionByFlowKey(BpmFormPermissionVo vo) {
		List<String> rows = new JdbcTemplate(dataSource).queryForList(
				"SELECT PERMISSION_ FROM IBPS_FORM_RIGHTS WHERE FLOW_KEY_ = ?", String.class, vo.getOldFlowKey());
		for (String row : rows) {
			JSONObject permission = JSONObject.fromObject(row);
			permission.put("flowKey", vo.getNewFlowKey());
			delete(permission, true);
			insert(permission);
		}
	}

	private void insert(JSONObject permission) {
		new JdbcTemplate(dataSource).update("INSERT INTO IBPS_FORM_RIGHTS (ID_, FLOW_KEY_, PARENT_FLOW_KEY_, NODE_ID_, RIGHTS_SCOPE_, PERMISSION_)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", UniqueIdUtil.getId(), value(permission, KEYS[0]), value(permission, KEYS[1]),
				value(permission, KEYS[2]), value(permission, KEYS[3]), permission.toString());
	}

	/** Deletes the rows matching the keys; an empty key matches any value, or only no value when exact. */
	private void delete(JSONObject param, boolean exact) {
		StringBuilder sql = new StringBuilder("DELETE FROM IBPS_FORM_RIGHTS WHERE 1 = 1");
		List<Object> args = new ArrayList<Object>();
		for (int i = 0; i < KEYS.length; i++) {
			String value = value(param, KEYS[i]);
			if (value != null) {
				sql.append(" AND ").append(COLUMNS[i]).append(" = ?");
				args.add(value);
			} else if (exact) {
				sql.append(" AND ").append(COLUMNS[i]).append(" IS NULL");
			}
		}
		new JdbcTemplate(dataSource).update(sql.toString(), args.toArray());
	}

	private static String value(Map<?, ?> json, String key) {
		Object value = json.get(key);
		return BeanUtils.isEmpty(value) ? null : value.toString();
	}
}
