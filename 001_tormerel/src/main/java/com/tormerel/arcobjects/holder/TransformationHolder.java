package com.tormerel.arcobjects.holder;

import com.esri.arcgis.geometry.IGeoTransformation;

/**
 * A geotransformation out-parameter of an ArcObjects call: hand out the one-element array, then
 * read the transformation the call wrote into it (null when none).
 */
public class TransformationHolder {

	private final IGeoTransformation[] array = new IGeoTransformation[1];

	public IGeoTransformation[] getArray() {
		return this.array;
	}

	public IGeoTransformation getValue() {
		return this.array[0];
	}
}
