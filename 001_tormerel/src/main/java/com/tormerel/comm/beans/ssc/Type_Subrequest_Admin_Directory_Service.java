/*
 * Requests one service's details from the admin directory: admin access plus the service name and
 * its service type. All three are readable and writable, so the bean can be built in code as well
 * as unmarshalled.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.soe.Type_Admin_Access;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_admin_directory_service")
public class Type_Subrequest_Admin_Directory_Service extends Type_Subrequest_Ssc {

    @XmlElement(name = "admin_Access")
    protected Type_Admin_Access admin_Access;
    /**
     * Plain strings, passed on as given; nothing here checks that they are set or non-empty.
     */
    @XmlElement(name = "service")
    protected String service;
    @XmlElement(name = "serviceType")
    protected String serviceType;

    public Type_Admin_Access getAdmin_Access() {
        return admin_Access;
    }

    public void setAdmin_Access(Type_Admin_Access value) {
        this.admin_Access = value;
    }

    public String getService() {
        return service;
    }

    public void setService(String value) {
        this.service = value;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String value) {
        this.serviceType = value;
    }

}
