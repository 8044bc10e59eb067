/*
 * Builds a table that maps each 1-based flow element type code to a case number from 1 to 3, so
 * that a switch can branch on the type.
 */
package com.tormerel.handler.nettrace;

import com.tormerel.core.trace.FlowElementType;

final class EnumSwitchMap {

  // indexed by the 1-based flow element type code minus one
  static final int[] flowElementTypeMap = new int[FlowElementType.values().length];

  static {
    // A missing constant raises NoSuchFieldError and leaves its slot at 0, which falls to the
    // switch's default case.
    try {
      flowElementTypeMap[FlowElementType.EDGES - 1] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      flowElementTypeMap[FlowElementType.JUNCTIONS - 1] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      flowElementTypeMap[FlowElementType.JUNCTIONS_AND_EDGES - 1] = 3;
    } catch (NoSuchFieldError ignored) {
    }
  }
}
