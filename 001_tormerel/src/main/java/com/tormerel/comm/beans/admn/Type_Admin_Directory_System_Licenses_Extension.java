/*
 * Binds one element of the licences answer's extensions list: name, version, canExpire and
 * expiration. All are read by field access and left null when absent.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_admin_directory_system_licenses_extension")
public class Type_Admin_Directory_System_Licenses_Extension extends AJaxbBean {

    /**
     * Because canExpire is a Boolean, isCanExpire returns null rather than false when the element
     * is missing.
     */
    @XmlElement(name = "canExpire")
    protected Boolean canExpire;
    @XmlElement(name = "expiration")
    protected Long expiration;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;

    public Boolean isCanExpire() {
        return canExpire;
    }

    public Long getExpiration() {
        return expiration;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

}
