/*
 * Binds one element of the licences answer's features list. It adds a core count, a display name
 * and a validity flag to the four fields that extensions also carry. Every value is a wrapper type
 * and stays null when its element is absent.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_admin_directory_system_licenses_feature")
public class Type_Admin_Directory_System_Licenses_Feature extends AJaxbBean {

    @XmlElement(name = "canExpire")
    protected Boolean canExpire;
    /**
     * coreCount is an Integer, so a missing count throws NullPointerException when unboxed.
     */
    @XmlElement(name = "coreCount")
    protected Integer coreCount;
    @XmlElement(name = "displayName")
    protected String displayName;
    @XmlElement(name = "expiration")
    protected Long expiration;
    /**
     * The field keeps the element name isValid, so its getter is isIsValid; it returns null, not
     * false, when the element is absent.
     */
    @XmlElement(name = "isValid")
    protected Boolean isValid;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;

    public Boolean isCanExpire() {
        return canExpire;
    }

    public Integer getCoreCount() {
        return coreCount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Long getExpiration() {
        return expiration;
    }

    public Boolean isIsValid() {
        return isValid;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

}
