/*
 * Serializable vote rule for a sign node, holding the decide type, vote type, vote amount and
 * follow mode as plain values. Nothing here checks them or works out a result.
 */
package com.lc.ibps.bpmn.api.model.node;

import java.io.Serializable;

/**
 * 会签规则。
 */
public class SignRule implements Serializable {
	private static final long serialVersionUID = 1L;

	// 决策类型：通过或拒绝
	private String decideType;
	// 投票类型：票数或百分比
	private String voteType;
	/**
	 * Read according to voteType, either as a count or as a percentage. It is zero while unset,
	 * the int default.
	 */
	private int voteAmount;
	// 后续处理：结果出来后直接完成或等待所有人投票
	private String followMode;

	public String getDecideType() {
		return decideType;
	}

	public void setDecideType(String decideType) {
		this.decideType = decideType;
	}

	public String getVoteType() {
		return voteType;
	}

	public void setVoteType(String voteType) {
		this.voteType = voteType;
	}

	public int getVoteAmount() {
		return voteAmount;
	}

	public void setVoteAmount(int voteAmount) {
		this.voteAmount = voteAmount;
	}

	public String getFollowMode() {
		return followMode;
	}

	public void setFollowMode(String followMode) {
		this.followMode = followMode;
	}
}
