package com.lc.ibps.bpmn.api.exception;

/**
 * 任务找不到执行人异常。
 */
public class NoTaskUserException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked, so methods throwing it need not declare it.
	 */
	public NoTaskUserException(String message) {
		super(message);
	}
}
