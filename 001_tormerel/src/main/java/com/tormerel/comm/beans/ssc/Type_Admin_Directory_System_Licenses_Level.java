/*
 * Describes one license level for marshalling: expiry flag, expiration, name and version. These
 * are set through setters only and read by JAXB through field access; null fields are left out.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_admin_directory_system_licenses_level")
public class Type_Admin_Directory_System_Licenses_Level extends AJaxbBean {

    @XmlElement(name = "canExpire")
    protected Boolean canExpire;
    @XmlElement(name = "expiration")
    protected Long expiration;
    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "version")
    protected String version;

    public void setCanExpire(Boolean value) {
        this.canExpire = value;
    }

    public void setExpiration(Long value) {
        this.expiration = value;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setVersion(String value) {
        this.version = value;
    }

}
