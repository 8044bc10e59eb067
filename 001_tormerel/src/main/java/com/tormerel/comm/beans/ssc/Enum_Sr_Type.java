/*
 * Kind of spatial reference: projected, geographic or unknown, written to XML by constant name.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enum_sr_type")
@XmlEnum
public enum Enum_Sr_Type {

    PROJECTED,
    GEOGRAPHIC,
    UNKNOWN

}
