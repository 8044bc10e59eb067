package com.tormerel.comm.geometry;

/**
 * The optional axes a coordinate may carry besides x and y.
 */
public enum EAxis {
	Z, M
}
