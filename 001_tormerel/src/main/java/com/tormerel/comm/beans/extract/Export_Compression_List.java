package com.tormerel.comm.beans.extract;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Compression of an exported TIFF image.
 */
@XmlType(name = "export_compression_list")
@XmlEnum
public enum Export_Compression_List {

    JPG,
    LZW,
    NONE;

}
