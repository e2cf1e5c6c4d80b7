// Stands in for the platform's business-object module (BO instance data): the data of a BO instance, from IBPS_BO_DATA by BO code and business key.
package com.lc.ibps.bo.service;

import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.bo.model.IDataObject;

@Service
public class BoDataService {

	@Resource
	private DataSource dataSource;

	/** The instance's data; its JSON is null when there is none. */
	public IDataObject getDataObject(String boCode, String bizKey) {
		List<String> data = new JdbcTemplate(dataSource).queryForList(
				"SELECT DATA_ FROM IBPS_BO_DATA WHERE BO_CODE_ = ? AND BIZ_KEY_ = ?", String.class, boCode, bizKey);
		return () -> data.isEmpty() ? null : data.get(0);
	}
}
