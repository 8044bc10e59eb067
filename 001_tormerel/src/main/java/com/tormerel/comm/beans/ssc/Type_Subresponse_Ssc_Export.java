/*
 * JAXB base of export sub-responses; Type_Subresponse_Raster extends it without adding anything.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Envelope;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the sub-responses of an image export: where the image is, its size, scale and extent.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_ssc_export")
public class Type_Subresponse_Ssc_Export extends Type_Subresponse_Ssc {

    @XmlElement(name = "href")
    protected String href;
    /**
     * Width, height and scale are boxed, so each stays null and is left out until its setter is
     * called.
     */
    @XmlElement(name = "width")
    protected Integer width;
    @XmlElement(name = "height")
    protected Integer height;
    @XmlElement(name = "scale")
    protected Double scale;
    @XmlElement(name = "extent")
    protected Type_Envelope extent;

    /**
     * Setters only: nothing here reads the values back, because JAXB marshals them from the
     * fields.
     */
    public void setHref(String value) {
        this.href = value;
    }

    public void setWidth(Integer value) {
        this.width = value;
    }

    public void setHeight(Integer value) {
        this.height = value;
    }

    public void setScale(Double value) {
        this.scale = value;
    }

    /**
     * The envelope is stored by reference, not copied.
     */
    public void setExtent(Type_Envelope value) {
        this.extent = value;
    }

}
