/*
 * Filled through setters and read through getters: a reference to the exported image, its pixel
 * width and height, the map scale and the Type_Envelope extent drawn. Fields are bound directly,
 * so any field left unset is left out of the marshalled XML.
 */
package com.tormerel.comm.beans.maps;

import com.tormerel.comm.beans.AJaxbBean;
import com.tormerel.comm.beans.esri.Type_Envelope;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The result of an image export.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_response_export")
public class Type_Response_Export extends AJaxbBean {

    /**
     * Reference to the exported image, kept as a string; this class does no URL check.
     */
    @XmlElement(name = "href")
    protected String href;
    @XmlElement(name = "width")
    protected Integer width;
    @XmlElement(name = "height")
    protected Integer height;
    @XmlElement(name = "scale")
    protected Double scale;
    @XmlElement(name = "extent")
    protected Type_Envelope extent;

    public String getHref() {
        return href;
    }

    public void setHref(String value) {
        this.href = value;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer value) {
        this.width = value;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer value) {
        this.height = value;
    }

    public Double getScale() {
        return scale;
    }

    /**
     * Takes a primitive double and autoboxes it, so this setter cannot reset scale to null, unlike
     * the Integer setters for width and height.
     */
    public void setScale(double value) {
        this.scale = value;
    }

    public Type_Envelope getExtent() {
        return extent;
    }

    /**
     * Stores the caller's envelope object itself, so later changes to that object show up here.
     */
    public void setExtent(Type_Envelope value) {
        this.extent = value;
    }

}
