/*
 * Maps each log level to an integer, 1 for SEVERE rising to 5 for VERBOSE, with DEBUG at 100.
 */
package com.tormerel.log;

import com.tormerel.anno.ClassInfo;

@ClassInfo(uid = "55760689-b512-44b3-a930-a92e4a772fcf", version = "109.3.0.202505021955", callback = false)
public enum ELogLevel {

    SEVERE(1),
    WARNING(2),
    INFO(3),
    FINE(4),
    VERBOSE(5),
    DEBUG(100);

    private final int esriLevel;

    ELogLevel(int esriLevel) {
        this.esriLevel = esriLevel;
    }

    public int getEsriLevel() {
        return this.esriLevel;
    }

}
