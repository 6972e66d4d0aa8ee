package com.beltevik.propelit.rest.response;

/**
 * Outcome of a backend call: id 1 is success, 3 and 7 mean the account or its token is no longer
 * valid, 4 means the e-mail is already registered; any other id is a failure.
 */
public class ResponseStatus {
	private int id;

	public int getId() {
		return id;
	}
}
