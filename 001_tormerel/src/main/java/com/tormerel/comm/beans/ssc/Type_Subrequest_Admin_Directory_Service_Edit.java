/*
 * Requests an edit of one service in the admin directory: admin access, the service name and type,
 * and the properties bean to apply. All four are read-only and filled only by JAXB from the
 * matching elements.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.soe.Type_Admin_Access;
import com.tormerel.comm.beans.esri.Type_Service_Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_admin_directory_service_edit")
public class Type_Subrequest_Admin_Directory_Service_Edit extends Type_Subrequest_Ssc {

    @XmlElement(name = "admin_Access")
    protected Type_Admin_Access admin_Access;
    @XmlElement(name = "service")
    protected String service;
    @XmlElement(name = "serviceType")
    protected String serviceType;
    /**
     * Same properties bean type that the service-details sub-response returns, so a read result
     * can be sent back as an edit.
     */
    @XmlElement(name = "properties")
    protected Type_Service_Properties properties;

    public Type_Admin_Access getAdmin_Access() {
        return admin_Access;
    }

    public String getService() {
        return service;
    }

    public String getServiceType() {
        return serviceType;
    }

    public Type_Service_Properties getProperties() {
        return properties;
    }

}
