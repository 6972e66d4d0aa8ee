package com.beltevik.propelit.rest.response;

/**
 * A reply whose data is one object.
 */
public class ObjectResponse<T> extends ResponseWrapper {
	private T data;

	public T getData() {
		return data;
	}
}
