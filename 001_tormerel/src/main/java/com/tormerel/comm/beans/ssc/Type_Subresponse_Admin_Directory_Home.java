/*
 * Answers the admin directory home request with its resource names and the current and full
 * version. The version fields are set through setters, while resources is filled by adding to the
 * list from getResources.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_admin_directory_home")
public class Type_Subresponse_Admin_Directory_Home extends Type_Subresponse_Ssc {

    @XmlElement(name = "resources")
    protected List<String> resources;
    /**
     * The version as a number, beside fullVersion as free text; the two are set separately, and
     * nothing keeps them consistent.
     */
    @XmlElement(name = "currentVersion")
    protected Double currentVersion;
    @XmlElement(name = "fullVersion")
    protected String fullVersion;

    public List<String> getResources() {
        if (resources == null) {
            resources = new ArrayList<String>();
        }
        return this.resources;
    }

    public void setCurrentVersion(Double value) {
        this.currentVersion = value;
    }

    public void setFullVersion(String value) {
        this.fullVersion = value;
    }

}
