package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the geometries: whether their coordinates carry z and m values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_geometry")
public class Type_Geometry extends AJaxbBean {

    @XmlElement(name = "hasZ")
    protected Boolean hasZ;
    @XmlElement(name = "hasM")
    protected Boolean hasM;

    public Boolean isHasZ() {
        return hasZ;
    }

    public void setHasZ(Boolean value) {
        this.hasZ = value;
    }

    public Boolean isHasM() {
        return hasM;
    }

    public void setHasM(Boolean value) {
        this.hasM = value;
    }

}
