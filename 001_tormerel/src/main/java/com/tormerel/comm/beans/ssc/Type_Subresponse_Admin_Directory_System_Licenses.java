/*
 * JAXB bean of the licence sub-response, carrying the time and error of its base. Edition, level
 * and data feature are single elements set through setters. Extensions and features are lists that
 * callers fill by adding to the list their getter returns. An element left null is not written.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB read and write the fields directly, so an element needs no getter or
 * setter to be marshalled.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_admin_directory_system_licenses")
public class Type_Subresponse_Admin_Directory_System_Licenses extends Type_Subresponse_Ssc {

    @XmlElement(name = "edition")
    protected Type_Admin_Directory_System_Licenses_Edition edition;
    @XmlElement(name = "level")
    protected Type_Admin_Directory_System_Licenses_Level level;
    @XmlElement(name = "datafeature")
    protected Type_Admin_Directory_System_Licenses_Datafeature datafeature;
    @XmlElement(name = "extensions")
    protected List<Type_Admin_Directory_System_Licenses_Extension> extensions;
    @XmlElement(name = "features")
    protected List<Type_Admin_Directory_System_Licenses_Feature> features;

    public void setEdition(Type_Admin_Directory_System_Licenses_Edition value) {
        this.edition = value;
    }

    public void setLevel(Type_Admin_Directory_System_Licenses_Level value) {
        this.level = value;
    }

    public void setDatafeature(Type_Admin_Directory_System_Licenses_Datafeature value) {
        this.datafeature = value;
    }

    /**
     * Creates the list on first call and returns that same live list; adding to it is the only way
     * to fill extensions, since there is no setter.
     */
    public List<Type_Admin_Directory_System_Licenses_Extension> getExtensions() {
        if (extensions == null) {
            extensions = new ArrayList<Type_Admin_Directory_System_Licenses_Extension>();
        }
        return this.extensions;
    }

    public List<Type_Admin_Directory_System_Licenses_Feature> getFeatures() {
        if (features == null) {
            features = new ArrayList<Type_Admin_Directory_System_Licenses_Feature>();
        }
        return this.features;
    }

}
