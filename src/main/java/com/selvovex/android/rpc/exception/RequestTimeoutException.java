package com.selvovex.android.rpc.exception;

/**
 * Thrown when a request gets no connection or no answer in time
 */
public class RequestTimeoutException extends RuntimeException {

	public RequestTimeoutException() {
	}

	public RequestTimeoutException(Throwable cause) {
		super(cause);
	}
}
