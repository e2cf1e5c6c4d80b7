// Stands in for the platform's api module (com.lc.ibps.api.base.query): the relation between conditions.
package com.lc.ibps.api.base.query;

public enum FieldRelation {
	AND, OR
}
