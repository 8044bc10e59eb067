/*
 * Binds the site's licence answer: one edition bean, one level bean and one data-feature bean,
 * plus lists of extensions and features. The single beans stay null when absent, while the list
 * getters create empty lists.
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
@XmlType(name = "type_response_admin_directory_system_licenses")
public class Type_Response_Admin_Directory_System_Licenses extends AJaxbBean {

    @XmlElement(name = "edition")
    protected Type_Admin_Directory_System_Licenses_Edition edition;
    @XmlElement(name = "level")
    protected Type_Admin_Directory_System_Licenses_Level level;
    @XmlElement(name = "datafeature")
    protected Type_Admin_Directory_System_Licenses_Datafeature datafeature;
    /**
     * Each element of the extensions and features arrays becomes its own bean, kept in the order
     * it was sent.
     */
    @XmlElement(name = "extensions")
    protected List<Type_Admin_Directory_System_Licenses_Extension> extensions;
    @XmlElement(name = "features")
    protected List<Type_Admin_Directory_System_Licenses_Feature> features;

    /**
     * The edition, level and data-feature getters return null when the answer lacks that element,
     * so callers must check before reading their fields.
     */
    public Type_Admin_Directory_System_Licenses_Edition getEdition() {
        return edition;
    }

    public Type_Admin_Directory_System_Licenses_Level getLevel() {
        return level;
    }

    public Type_Admin_Directory_System_Licenses_Datafeature getDatafeature() {
        return datafeature;
    }

    /**
     * Both list getters create their list once, on the first call, and return that same instance
     * afterwards, so adding to it changes the bean.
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
