package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Whether the packaging tool converts enterprise geodatabase data or references it. */
@XmlType(name = "enum_convert_arcsde_data")
@XmlEnum
public enum Enum_Convert_Arcsde_Data {

    CONVERT_ARCSDE,
    PRESERVE_ARCSDE;

    public String value() {
        return name();
    }

}
