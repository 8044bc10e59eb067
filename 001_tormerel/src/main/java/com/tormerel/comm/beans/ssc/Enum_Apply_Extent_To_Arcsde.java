package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/** Whether the extent applies to all layers or only to enterprise geodatabase layers. */
@XmlType(name = "enum_apply_extent_to_arcsde")
@XmlEnum
public enum Enum_Apply_Extent_To_Arcsde {

    ALL,
    ARCSDE_ONLY;

    public String value() {
        return name();
    }

}
