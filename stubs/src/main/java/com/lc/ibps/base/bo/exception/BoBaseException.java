// Stands in for the platform's business-object module (com.lc.ibps.base.bo.exception): a business-object error.
package com.lc.ibps.base.bo.exception;

import com.lc.ibps.base.core.exception.BaseException;

public class BoBaseException extends BaseException {

	private static final long serialVersionUID = 1L;

	public BoBaseException(String message) {
		super(message);
	}
}
