package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A spatial reference as the client names it: by wkid, latest wkid or WKT; syn_Id is the client's
 * own id for it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_spatial_reference")
public class Type_Spatial_Reference extends AJaxbBean {

    @XmlElement(name = "wkid")
    protected Integer wkid;
    @XmlElement(name = "latestWkid")
    protected Integer latestWkid;
    @XmlElement(name = "wkt")
    protected String wkt;
    @XmlElement(name = "syn_Id")
    protected String syn_Id;

    public Integer getWkid() {
        return wkid;
    }

    public Integer getLatestWkid() {
        return latestWkid;
    }

    public String getWkt() {
        return wkt;
    }

    public String getSyn_Id() {
        return syn_Id;
    }

}
