package com.beltevik.propelit.models;

/**
 * Status line of an upload's HTTP reply.
 */
public class HttpResponse {
	private String message;
	private int code;

	public HttpResponse(final String pMessage, final int pCode) {
		message = pMessage;
		code = pCode;
	}

	public int getCode() {
		return code;
	}
}
