/*
 * Serializable bean for one notification receiver, holding a notifyId, a receiver id and a read
 * flag kept as a String, so no set of values is enforced; BpmOperNotifyPo holds lists of these.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;

/**
 * 流程通知接收人
 */
public class BpmOperNotifyRecerPo implements Serializable {

	private String id;
	private String isRead;
	private String receiverId;
	private String notifyId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}
}
