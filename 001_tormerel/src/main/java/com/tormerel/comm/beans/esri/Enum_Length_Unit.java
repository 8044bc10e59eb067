/*
 * JAXB enum of length units; each constant is written to XML under its own name.
 */
package com.tormerel.comm.beans.esri;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "enum_length_unit")
@XmlEnum
public enum Enum_Length_Unit {

    ESRI_UNKNOWN_UNITS,
    ESRI_DECIMAL_DEGREES;

}
