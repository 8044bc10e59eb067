package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Whether the package is for desktop use only or also for the runtime. */
@XmlType(name = "enum_arcgisruntime")
@XmlEnum
public enum Enum_Arcgisruntime {

    DESKTOP,
    RUNTIME;

    public String value() {
        return name();
    }

}
