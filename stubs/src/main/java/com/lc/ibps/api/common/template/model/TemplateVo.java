// Stands in for the platform's api module (com.lc.ibps.api.common.template.model): a message template.
package com.lc.ibps.api.common.template.model;

import java.io.Serializable;

public class TemplateVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String subject;
	private String plain;
	private String html;
	private String wechat;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getPlain() {
		return plain;
	}

	public void setPlain(String plain) {
		this.plain = plain;
	}

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
}
