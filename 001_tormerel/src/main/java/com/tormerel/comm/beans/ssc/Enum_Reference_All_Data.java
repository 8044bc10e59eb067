package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Whether the package references all data instead of copying it. */
@XmlType(name = "enum_reference_all_data")
@XmlEnum
public enum Enum_Reference_All_Data {

    REFERENCED,
    NOT_REFERENCED;

    public String value() {
        return name();
    }

}
