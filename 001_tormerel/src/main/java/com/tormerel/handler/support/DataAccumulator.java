package com.tormerel.handler.support;

/**
 * Collects the values of a terrain measurement.
 */
public interface DataAccumulator {
}
