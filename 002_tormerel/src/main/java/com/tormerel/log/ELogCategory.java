/*
 * Lists the categories that every ILog call is tagged with.
 */
package com.tormerel.log;

import com.tormerel.anno.ClassInfo;

@ClassInfo(uid = "fa24851a-dbd7-4be5-9732-1a3338148716", version = "109.3.0.202505021955", callback = false)
public enum ELogCategory {

    SOE,
    REFLECT,
    CLASSLOAD,
    PRINT,
    EPAPER,
    EXPORT,
    MAP,
    BINDER,
    HANDLER,
    COMM,

    UTIL,
    COM_32("COM32");

    private final String value;

    /**
     * Constants without an argument take their own name as the value; only COM_32 supplies a
     * different one, so value() returns COM32 for it.
     */
    ELogCategory() {
        this.value = this.name();
    }

    ELogCategory(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

}
