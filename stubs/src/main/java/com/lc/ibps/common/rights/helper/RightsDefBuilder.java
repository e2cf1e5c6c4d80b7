// Stands in for the platform's common module (com.lc.ibps.common.rights.helper): writes a rights definition.
package com.lc.ibps.common.rights.helper;

import com.lc.ibps.base.core.util.JacksonUtil;

public class RightsDefBuilder {

	/** The rights owners as JSON; null for null. */
	public static String build(Object rightsOwners) {
		return rightsOwners == null ? null : JacksonUtil.toJsonString(rightsOwners);
	}
}
