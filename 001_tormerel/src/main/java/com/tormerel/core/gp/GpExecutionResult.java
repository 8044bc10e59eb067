package com.tormerel.core.gp;

import java.util.List;

/**
 * What a geoprocessing run gave: its result (null when it failed) and its parameter, validation
 * and result messages.
 */
@SuppressWarnings("rawtypes")
public final class GpExecutionResult {

	private final Object result;
	private final List inputMessages;
	private final List validationMessages;
	private final List resultMessages;

	public GpExecutionResult(Object result, List inputMessages, List validationMessages, List resultMessages) {
		this.result = result;
		this.inputMessages = inputMessages;
		this.validationMessages = validationMessages;
		this.resultMessages = resultMessages;
	}

	public Object getResult() {
		return result;
	}

	public List getInputMessages() {
		return inputMessages;
	}

	public List getValidationMessages() {
		return validationMessages;
	}

	public List getResultMessages() {
		return resultMessages;
	}
}
