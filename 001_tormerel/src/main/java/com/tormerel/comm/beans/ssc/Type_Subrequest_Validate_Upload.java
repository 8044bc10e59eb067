/*
 * Carries the admin access and the service name for an upload validation. Both are read-only and
 * filled only by JAXB from admin_Access and service; an absent element leaves its field null.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.soe.Type_Admin_Access;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_validate_upload")
public class Type_Subrequest_Validate_Upload extends Type_Subrequest_Ssc {

    @XmlElement(name = "admin_Access")
    protected Type_Admin_Access admin_Access;
    @XmlElement(name = "service")
    protected String service;

    public Type_Admin_Access getAdmin_Access() {
        return admin_Access;
    }

    public String getService() {
        return service;
    }

}
