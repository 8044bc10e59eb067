/*
 * Describes a resolved spatial reference for output: wkid, name, WKT, type, an optional geographic
 * reference nested as the same type, a length unit factory code and an id string. Callers fill it
 * through setters; only wkid and wkt have getters.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A spatial reference as resolved by the server: wkid -2 when it could not be resolved.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_spatial_reference_syn")
public class Type_Spatial_Reference_Syn extends AJaxbBean {

    @XmlElement(name = "wkid")
    protected Integer wkid;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "wkt")
    protected String wkt;
    @XmlElement(name = "type")
    protected Enum_Sr_Type type;
    /**
     * Same type as the enclosing bean, so one reference can carry another one level down;
     * marshalling follows the nesting as deep as it is set.
     */
    @XmlElement(name = "geo_Sr")
    protected Type_Spatial_Reference_Syn geo_Sr;
    /**
     * Boxed, so it stays null, and is left out of the output, until it is set.
     */
    @XmlElement(name = "lengthUnitFactoryCode")
    protected Integer lengthUnitFactoryCode;
    @XmlElement(name = "syn_Id")
    protected String syn_Id;

    public Integer getWkid() {
        return wkid;
    }

    public void setWkid(Integer value) {
        this.wkid = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getWkt() {
        return wkt;
    }

    public void setWkt(String value) {
        this.wkt = value;
    }

    public void setType(Enum_Sr_Type value) {
        this.type = value;
    }

    public void setGeo_Sr(Type_Spatial_Reference_Syn value) {
        this.geo_Sr = value;
    }

    public void setLengthUnitFactoryCode(Integer value) {
        this.lengthUnitFactoryCode = value;
    }

    public void setSyn_Id(String value) {
        this.syn_Id = value;
    }

}
