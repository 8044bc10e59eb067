/*
 * Read-only holder that JAXB fills with an extent, a scale and a spatial reference, each null if
 * its element is missing. The Type_Envelope extent carries its own spatial reference, separate
 * from the one held here.
 */
package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The map view of an export: extent, scale and spatial reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_map_options")
public class Type_Map_Options extends AJaxbBean {

    @XmlElement(name = "extent")
    protected Type_Envelope extent;
    @XmlElement(name = "scale")
    protected Double scale;
    @XmlElement(name = "spatialReference")
    protected Type_Spatial_Reference spatialReference;

    public Type_Envelope getExtent() {
        return extent;
    }

    public Double getScale() {
        return scale;
    }

    public Type_Spatial_Reference getSpatialReference() {
        return spatialReference;
    }

}
