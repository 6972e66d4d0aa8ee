package com.beltevik.propelit.rest.response;

/**
 * The backend's reply envelope: {"status": {...}, "data": ...}.
 */
public class ResponseWrapper {
	private ResponseStatus status;

	public ResponseStatus getStatus() {
		return status;
	}
}
