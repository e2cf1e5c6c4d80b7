// Stands in for the platform's base core module (com.lc.ibps.base.core.exception): no right to do an operation.
package com.lc.ibps.base.core.exception;

public class PermissionException extends BaseException {

	private static final long serialVersionUID = 1L;

	public PermissionException(String message) {
		super(message);
	}
}
