// Stands in for the platform's base core module (com.lc.ibps.base.core.util): dom4j helpers.
package com.lc.ibps.base.core.util;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.string.StringUtil;

public class Dom4jUtil {

	/** The parsed document; null for null or blank text. */
	public static Document loadXml(String xml) {
		if (StringUtil.isBlank(xml)) {
			return null;
		}
		try {
			return DocumentHelper.parseText(xml);
		} catch (DocumentException e) {
			throw new BaseException(e);
		}
	}
}
