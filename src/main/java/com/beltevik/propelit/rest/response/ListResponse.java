package com.beltevik.propelit.rest.response;

import java.util.List;

/**
 * A reply whose data is a list. It is also cached as JSON and read back with Gson.
 */
public class ListResponse<T> extends ResponseWrapper {
	private List<T> data;

	public List<T> getData() {
		return data;
	}
}
