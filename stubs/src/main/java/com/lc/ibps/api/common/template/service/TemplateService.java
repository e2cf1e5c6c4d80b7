// Stands in for the platform's api module (com.lc.ibps.api.common.template.service): message templates.
package com.lc.ibps.api.common.template.service;

import com.lc.ibps.api.common.template.model.TemplateVo;

public interface TemplateService {

	/** The default template of this code, or null. */
	TemplateVo getDefaultTemplate(String templateCode);
}
