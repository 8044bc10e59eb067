package com.tormerel.handler.support;

/**
 * Accumulates the aspect of a terrain.
 */
public class AspectAccumulator implements DataAccumulator {
}
