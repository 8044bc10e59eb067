package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Whether the packaging tool converts data to file geodatabase or keeps it. */
@XmlType(name = "enum_convert_data")
@XmlEnum
public enum Enum_Convert_Data {

    CONVERT,
    PRESERVE;

    public String value() {
        return name();
    }

}
