package com.tormerel.arcobjects.holder;

/**
 * An int out-parameter of an ArcObjects call: hand out the one-element array, then read the value
 * the call wrote into it.
 */
public class OperationHolder<T> {

	private final int[] output = new int[1];

	public int[] createOutput() {
		return this.output;
	}

	@SuppressWarnings("unchecked")
	public T getValue() {
		return (T) Integer.valueOf(this.output[0]);
	}
}
