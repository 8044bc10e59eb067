/*
 * Holds one dynamic data workspace as three string elements: an id, a workspace factory and a
 * workspace connection. With field access, JAXB reads and writes the fields directly, so the
 * getters and setters serve only Java callers.
 */
package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One dynamic data workspace of a service configuration.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_data_workspace")
public class Type_Data_Workspace extends AJaxbBean {

    @XmlElement(name = "id")
    protected String id;
    @XmlElement(name = "workspaceFactory")
    protected String workspaceFactory;
    @XmlElement(name = "workspaceConnection")
    protected String workspaceConnection;

    /**
     * Returns null until a value is set or unmarshalled; no default is filled in.
     */
    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getWorkspaceFactory() {
        return workspaceFactory;
    }

    public void setWorkspaceFactory(String value) {
        this.workspaceFactory = value;
    }

    public String getWorkspaceConnection() {
        return workspaceConnection;
    }

    public void setWorkspaceConnection(String value) {
        this.workspaceConnection = value;
    }

}
