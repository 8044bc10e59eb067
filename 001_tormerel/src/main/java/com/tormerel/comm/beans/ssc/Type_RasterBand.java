/*
 * Describes the value range of one raster band for output; it is set through three setters and
 * marshalled from its fields.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_rasterband")
public class Type_RasterBand extends AJaxbBean {

    @XmlElement(name = "minValue")
    protected Double minValue;
    @XmlElement(name = "maxValue")
    protected Double maxValue;
    @XmlElement(name = "hasMinMaxValues")
    protected Boolean hasMinMaxValues;

    /**
     * Takes a primitive double, which autoboxes into the Double field, so this setter cannot clear
     * the value to null. hasMinMaxValues is set separately, and nothing ties it to the two values.
     */
    public void setMinValue(double value) {
        this.minValue = value;
    }

    public void setMaxValue(double value) {
        this.maxValue = value;
    }

    public void setHasMinMaxValues(Boolean value) {
        this.hasMinMaxValues = value;
    }

}
