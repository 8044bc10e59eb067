/*
 * Three constants, each written to XML under its own name because no XmlEnumValue overrides it.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * What a terrain measurement accumulates.
 */
@XmlType(name = "enum_terrain_type")
@XmlEnum
public enum Enum_Terrain_Type {

    ASPECT,
    ELEVATION,
    SLOPE

}
