/*
 * Carries one geotransformation between two spatial references as a JAXB bean bound by field, so
 * the element names on the fields, not the accessors, decide the wire form. from_Sr and to_Sr
 * reuse the spatial-reference bean, whose geo_Sr can nest a further reference.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A geotransformation by wkid or WKT, with the spatial references it transforms from and to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_geotransformation_syn")
public class Type_Geotransformation_Syn extends AJaxbBean {

    /**
     * Boxed Integer, so an absent element stays null rather than reading as 0.
     */
    @XmlElement(name = "wkid")
    protected Integer wkid;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "wkt")
    protected String wkt;
    @XmlElement(name = "from_Sr")
    protected Type_Spatial_Reference_Syn from_Sr;
    @XmlElement(name = "to_Sr")
    protected Type_Spatial_Reference_Syn to_Sr;

    public Integer getWkid() {
        return wkid;
    }

    public void setWkid(Integer value) {
        this.wkid = value;
    }

    /**
     * The class has no getter for name, but the field is still marshalled because JAXB binds the
     * fields.
     */
    public void setName(String value) {
        this.name = value;
    }

    public String getWkt() {
        return wkt;
    }

    public Type_Spatial_Reference_Syn getFrom_Sr() {
        return from_Sr;
    }

    public void setFrom_Sr(Type_Spatial_Reference_Syn value) {
        this.from_Sr = value;
    }

    public Type_Spatial_Reference_Syn getTo_Sr() {
        return to_Sr;
    }

    public void setTo_Sr(Type_Spatial_Reference_Syn value) {
        this.to_Sr = value;
    }

}
