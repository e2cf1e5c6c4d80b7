// Stands in for the platform's api module (com.lc.ibps.api.bo.model): the data of a business object.
package com.lc.ibps.api.bo.model;

public interface IDataObject {

	/** The data as JSON. */
	String getData();
}
