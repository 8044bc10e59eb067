/*
 * Maps a rectangular extent, given by minimum and maximum x and y, plus an optional spatial
 * reference. JAXB fills the fields directly, and callers can only read the coordinates because no
 * setters exist.
 */
package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_envelope")
public class Type_Envelope extends AJaxbBean {

    /**
     * Boxed Double, so a missing element stays null; unboxing it to double without a check throws
     * a NullPointerException.
     */
    @XmlElement(name = "xmin")
    protected Double xmin;
    @XmlElement(name = "ymin")
    protected Double ymin;
    @XmlElement(name = "xmax")
    protected Double xmax;
    @XmlElement(name = "ymax")
    protected Double ymax;
    @XmlElement(name = "spatialReference")
    protected Type_Spatial_Reference spatialReference;

    public Double getXmin() {
        return xmin;
    }

    public Double getYmin() {
        return ymin;
    }

    public Double getXmax() {
        return xmax;
    }

    public Double getYmax() {
        return ymax;
    }

}
