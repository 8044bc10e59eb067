/*
 * JAXB fills three properties, and callers read them only through getters: the dynamic data
 * workspaces as one string, and the maximum image width and height as nullable Integers.
 */
package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The properties of a service configuration that the jobs read and edit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_service_properties")
public class Type_Service_Properties extends AJaxbBean {

    /**
     * Held as a plain string, not as Type_Data_Workspace beans; this class does not parse it.
     */
    @XmlElement(name = "dynamicDataWorkspaces")
    protected String dynamicDataWorkspaces;
    /**
     * Null when absent; unboxing to int without a check would throw.
     */
    @XmlElement(name = "maxImageWidth")
    protected Integer maxImageWidth;
    @XmlElement(name = "maxImageHeight")
    protected Integer maxImageHeight;

    public String getDynamicDataWorkspaces() {
        return dynamicDataWorkspaces;
    }

    public Integer getMaxImageWidth() {
        return maxImageWidth;
    }

    public Integer getMaxImageHeight() {
        return maxImageHeight;
    }

}
