/*
 * Single point geometry with x and y and optional z and m values, each a nullable Double, added to
 * the Type_Geometry fields.
 */
package com.tormerel.comm.beans.esri;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_point")
public class Type_Point extends Type_Geometry {

    @XmlElement(name = "x")
    protected Double x;
    @XmlElement(name = "y")
    protected Double y;
    /**
     * This class does not check z and m against hasZ and hasM; callers must keep them consistent.
     */
    @XmlElement(name = "z")
    protected Double z;
    @XmlElement(name = "m")
    protected Double m;

    /**
     * Null when x was absent; unboxing without a check throws.
     */
    public Double getX() {
        return x;
    }

    public void setX(Double value) {
        this.x = value;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double value) {
        this.y = value;
    }

    public Double getZ() {
        return z;
    }

    public void setZ(Double value) {
        this.z = value;
    }

    public Double getM() {
        return m;
    }

    public void setM(Double value) {
        this.m = value;
    }

}
