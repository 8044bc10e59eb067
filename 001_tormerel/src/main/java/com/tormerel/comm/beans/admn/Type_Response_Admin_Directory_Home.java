/*
 * Binds the admin directory's root answer: the resource names, the current version as a Double and
 * the full version as a string.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_response_admin_directory_home")
public class Type_Response_Admin_Directory_Home extends AJaxbBean {

    @XmlElement(name = "resources")
    protected List<String> resources;
    @XmlElement(name = "currentVersion")
    protected Double currentVersion;
    @XmlElement(name = "fullVersion")
    protected String fullVersion;

    /**
     * Creates an empty list on the first call when the answer had no resources and keeps it.
     * Callers therefore never get null, and anything they add stays in the bean.
     */
    public List<String> getResources() {
        if (resources == null) {
            resources = new ArrayList<String>();
        }
        return this.resources;
    }

    public Double getCurrentVersion() {
        return currentVersion;
    }

    public String getFullVersion() {
        return fullVersion;
    }

}
