// Stands in for the platform's base core module (com.lc.ibps.base.core.engine.freemarker): renders FreeMarker templates.
package com.lc.ibps.base.core.engine.freemarker;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import org.springframework.stereotype.Component;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

@Component
public class FreemarkerEngine {

	private final Configuration configuration = new Configuration(Configuration.VERSION_2_3_34);

	public FreemarkerEngine() {
		configuration.setDefaultEncoding("UTF-8");
	}

	/** The template text rendered with the vars; null text renders as "". */
	public String parseByStringTemplate(String templateText, Map<String, Object> vars) throws TemplateException, IOException {
		Template template = new Template("string", new StringReader(templateText == null ? "" : templateText), configuration);
		StringWriter out = new StringWriter();
		template.process(vars, out);
		return out.toString();
	}
}
