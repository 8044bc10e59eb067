package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of a status entry.
 */
@XmlType(name = "enum_status_info_type")
@XmlEnum
public enum Enum_Status_Info_Type {

    WORKSPACE___UPLOAD

}
