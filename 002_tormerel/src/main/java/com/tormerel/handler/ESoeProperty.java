/*
 * Names the properties whose values ISoeContext.getSoePropertyValue returns, grouped by prefix
 * into plot, e-paper and extract settings, plus CONFIG, COMIP and COMPORT.
 */
package com.tormerel.handler;

import com.tormerel.anno.ClassInfo;

@ClassInfo(uid = "7B3D3230-D9B8-4359-9971-2A9283A8E5B3", version = "109.3.0.202505021955", callback = false)
public enum ESoeProperty {
    CONFIG,
    COMIP,
    COMPORT,
    PLOTLAYOUTPATH,
    PLOTRESAMPLINGRATIO,
    PLOTCLEANUPINTERVAL,
    EPAPERLAYOUTPATH,
    EPAPERRESAMPLINGRATIO,
    EPAPERJPGQUALITY,
    EPAPERCLEANUPINTERVAL,
    EXTRACTCONFIGPATH,
    EXTRACTEXPORTPATH,
    EXTRACTEXPORTURL,
    EXTRACTARCHIVEPATH,
    EXTRACTDATAFETCHPATH,
    EXTRACTCLEANUPINTERVAL,
    EXTRACTMAXAREA,
    EXTRACTDEBUG,
    EXTRACTSSO,
    EXTRACTUMDRIVER,
    EXTRACTUMHOST,
    EXTRACTUMDATABASE,
    EXTRACTUMUSER,
    EXTRACTUMPASS;

    /**
     * Only EXTRACTUMPASS counts as a password property; every other constant returns false.
     */
    public boolean isPasswordProperty() {
        return this == EXTRACTUMPASS;
    }
}
