package com.lc.ibps.bpmn.api.model.form;

/**
 * 表单类型，值与定义XML中的表单类型一致。
 */
public enum FormCategory {
	/**
	 * Form kinds; get compares values exactly and with case, so get("urlload") returns null and
	 * only "urlLoad" matches.
	 */
	INNER("inner"),
	FRAME("frame"),
	URL_LOAD("urlLoad");

	private final String value;

	FormCategory(String value) {
		this.value = value;
	}

	public String value() {
		return value;
	}

	/**
	 * 根据值取表单类型，找不到时返回null。
	 */
	public static FormCategory get(String value) {
		for (FormCategory item : values()) {
			if (item.value.equals(value)) {
				return item;
			}
		}
		return null;
	}
}
