/*
 * Binds one form initialisation item. An optional parentDefKey attribute is followed by two
 * optional child blocks, each holding its own list of FieldSetting entries. The nested types exist
 * only to model those two anonymous wrapper elements.
 */
package com.lc.ibps.bpmn.core.xml.element.bpm;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 表单初始化项 bpm:initItem
 */
@XmlType(name = "", propOrder = { "prevSetting", "saveSetting" })
@XmlAccessorType(XmlAccessType.FIELD)
public class InitItem {
	// Null when the attribute is absent.
	@XmlAttribute(name = "parentDefKey")
	protected String parentDefKey;
	// Null when no prevSetting element is present. Callers must check it before asking for its
	// list.
	@XmlElement(name = "prevSetting")
	protected PrevSetting prevSetting;
	// Written after prevSetting because of propOrder. It is null when no saveSetting element
	// exists.
	@XmlElement(name = "saveSetting")
	protected SaveSetting saveSetting;

	public String getParentDefKey() {
		return parentDefKey;
	}

	public PrevSetting getPrevSetting() {
		return prevSetting;
	}

	public SaveSetting getSaveSetting() {
		return saveSetting;
	}

	/**
	 * 显示前的字段设置
	 */
	@XmlType(name = "")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PrevSetting {
		@XmlElement(name = "fieldSetting")
		protected List<FieldSetting> fieldSetting;

		/**
		 * Lazily created: an empty prevSetting element yields an empty list, never null.
		 */
		public List<FieldSetting> getFieldSetting() {
			if (fieldSetting == null) {
				fieldSetting = new ArrayList<FieldSetting>();
			}
			return fieldSetting;
		}
	}

	/**
	 * 保存时的字段设置
	 */
	@XmlType(name = "")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SaveSetting {
		@XmlElement(name = "fieldSetting")
		protected List<FieldSetting> fieldSetting;

		/**
		 * Same lazy rule as prevSetting: the list is non-null and is the field itself.
		 */
		public List<FieldSetting> getFieldSetting() {
			if (fieldSetting == null) {
				fieldSetting = new ArrayList<FieldSetting>();
			}
			return fieldSetting;
		}
	}
}
