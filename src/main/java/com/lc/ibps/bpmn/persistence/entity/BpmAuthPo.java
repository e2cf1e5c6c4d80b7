/*
 * Serializable bean for an authorization record that carries owner rights and definition rights
 * twice, once as a single string and once as a list of key-value maps.
 */
package com.lc.ibps.bpmn.persistence.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 流程授权
 */
public class BpmAuthPo implements Serializable {

	private String id;
	private String rightsOwner;
	/**
	 * The list is stored independently of rightsOwner; no setter derives one from the other, so
	 * keeping the string and the list consistent is left to the caller, and the same holds for
	 * rightsDef and rightsDefList.
	 */
	private List<Map<String, Object>> rightsOwnerList;
	private String rightsDef;
	private List<Map<String, Object>> rightsDefList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRightsOwner() {
		return rightsOwner;
	}

	public void setRightsOwner(String rightsOwner) {
		this.rightsOwner = rightsOwner;
	}

	public List<Map<String, Object>> getRightsOwnerList() {
		return rightsOwnerList;
	}

	public void setRightsOwnerList(List<Map<String, Object>> rightsOwnerList) {
		this.rightsOwnerList = rightsOwnerList;
	}

	public String getRightsDef() {
		return rightsDef;
	}

	public void setRightsDef(String rightsDef) {
		this.rightsDef = rightsDef;
	}

	public List<Map<String, Object>> getRightsDefList() {
		return rightsDefList;
	}

	public void setRightsDefList(List<Map<String, Object>> rightsDefList) {
		this.rightsDefList = rightsDefList;
	}
}
