package com.tormerel.comm.beans.comm;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Service types of the server, by the name its admin directory uses.
 */
@XmlType(name = "enum_server")
@XmlEnum
public enum Enum_Server {

    @XmlEnumValue("MapServer")
    MAP_SERVER("MapServer");

    private final String value;

    Enum_Server(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
