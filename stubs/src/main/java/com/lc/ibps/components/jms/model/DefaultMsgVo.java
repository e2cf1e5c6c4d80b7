// Stands in for the platform's message component (com.lc.ibps.components.jms.model): a message to send.
package com.lc.ibps.components.jms.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DefaultMsgVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String subject;
	private final String content;
	private final String senderId;
	private final List<String> receiverIds;
	private final String messageType;

	public DefaultMsgVo(String subject, String content, String senderId, List<String> receiverIds, String messageType) {
		this.subject = subject;
		this.content = content;
		this.senderId = senderId;
		this.receiverIds = receiverIds == null ? null : new ArrayList<String>(receiverIds);
		this.messageType = messageType;
	}

	public String getSubject() {
		return subject;
	}

	public String getContent() {
		return content;
	}

	public String getSenderId() {
		return senderId;
	}

	public List<String> getReceiverIds() {
		return receiverIds;
	}

	public String getMessageType() {
		return messageType;
	}
}
