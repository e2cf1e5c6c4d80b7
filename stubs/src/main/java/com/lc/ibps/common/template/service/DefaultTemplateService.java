// Stands in for the platform's common module (message templates): templates by code, from IBPS_MSG_TEMPLATE.
package com.lc.ibps.common.template.service;

import java.util.List;

import javax.annotation.Resource;
import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.common.template.model.TemplateVo;
import com.lc.ibps.api.common.template.service.TemplateService;

@Service
public class DefaultTemplateService implements TemplateService {

	@Resource
	private DataSource dataSource;

	@Override
	public TemplateVo getDefaultTemplate(String templateCode) {
		List<TemplateVo> list = new JdbcTemplate(dataSource).query(
				"SELECT SUBJECT_, PLAIN_, HTML_, WECHAT_ FROM IBPS_MSG_TEMPLATE WHERE CODE_ = ? AND IS_DEFAULT_ = 'Y'",
				(rs, i) -> {
					TemplateVo vo = new TemplateVo();
					vo.setSubject(rs.getString("SUBJECT_"));
					vo.setPlain(rs.getString("PLAIN_"));
					vo.setHtml(rs.getString("HTML_"));
					vo.setWechat(rs.getString("WECHAT_"));
					return vo;
				}, templateCode);
		return list.isEmpty() ? null : list.get(0);
	}
}
