// Stand-in for the maker's JHException: the unchecked error a task's doTask() raises; its message reaches fail(String).
package com.jh.exception;

public class JHException extends RuntimeException {

	public JHException() {
		super();
	}

	public JHException(String message) {
		super(message);
	}
}
