/*
 * IssueFieldControl pairs a RequestField with the Android View that shows it, so the value typed
 * into the view can be matched to its field.
 */
package com.beltevik.propelit.models;

import android.view.View;

import java.io.Serializable;

public class IssueFieldControl implements Serializable {

	private RequestField requestField;
	/**
	 * Because this field is transient, a control that has been serialized and read back keeps its
	 * RequestField but returns null from getView.
	 */
	private transient View view;

	public IssueFieldControl(final RequestField pRequestField, final View pView) {
		this.requestField = pRequestField;
		this.view = pView;
	}

	public RequestField getRequestField() {
		return requestField;
	}

	public View getView() {
		return view;
	}

	public void setRequestField(final RequestField pRequestField) {
		this.requestField = pRequestField;
	}

	public void setView(final View pView) {
		this.view = pView;
	}

}
