/*
 * RequestField describes one input a request asks for: its type id, label, whether it is required,
 * and the message to show when it is required but empty. It also stores the entered value and the
 * field's own id. IssueFieldControl pairs each one with the View that edits it.
 */
package com.beltevik.propelit.models;

import java.io.Serializable;

public class RequestField implements Serializable {

	private String requestFieldId, value, requiredMessage, label;
	private int requestFieldTypeId;
	private boolean required;

	/**
	 * The constructor does not set requestFieldId or value, so both are null until their setters
	 * are called.
	 */
	public RequestField(final int pRequestFieldTypeId, final boolean pRequired, final String pRequiredMessage, final String pLabel) {
		this.requestFieldTypeId = pRequestFieldTypeId;
		this.required = pRequired;
		this.requiredMessage = pRequiredMessage;
		this.label = pLabel;
	}

	public String getLabel() {
		return label;
	}

	public String getRequestFieldId() {
		return requestFieldId;
	}

	public int getRequestFieldTypeId() {
		return requestFieldTypeId;
	}

	public String getRequiredMessage() {
		return requiredMessage;
	}

	/**
	 * The value is null until setValue is called. Nothing here checks it against required.
	 */
	public String getValue() {
		return value;
	}

	public boolean isRequired() {
		return required;
	}

	public void setLabel(final String pLabel) {
		this.label = pLabel;
	}

	public void setRequestFieldId(final String pRequestFieldId) {
		this.requestFieldId = pRequestFieldId;
	}

	public void setRequestFieldTypeId(final int pRequestFieldTypeId) {
		this.requestFieldTypeId = pRequestFieldTypeId;
	}

	public void setRequired(final boolean pRequired) {
		this.required = pRequired;
	}

	public void setRequiredMessage(final String pRequiredMessage) {
		this.requiredMessage = pRequiredMessage;
	}

	public void setValue(final String pValue) {
		this.value = pValue;
	}
}
