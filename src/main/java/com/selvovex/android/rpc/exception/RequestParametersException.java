package com.selvovex.android.rpc.exception;

/**
 * Thrown when the parameters or attachments of a request can't be encoded
 */
public class RequestParametersException extends RuntimeException {

	public RequestParametersException() {
	}

	public RequestParametersException(Throwable cause) {
		super(cause);
	}
}
