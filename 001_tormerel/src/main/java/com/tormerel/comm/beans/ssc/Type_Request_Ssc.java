/*
 * Models the root request element: a client id, a timeout and an ordered, mixed list of
 * sub-requests. JAXB reads each child element of the list by its name and builds the matching
 * concrete subclass of the abstract sub-request base. Callers walk getSubrequests and dispatch on
 * each item's runtime type, with the list in document order.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One client's request: each item of the list is named after its sub-request type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_request_ssc")
@XmlRootElement(name = "request_ssc")
public class Type_Request_Ssc extends AJaxbBean {

    @XmlElement(name = "clientId")
    protected String clientId;
    // Milliseconds each transaction of the request may take.
    @XmlElement(name = "timeout")
    protected Long timeout;
    /**
     * On reading, the element name alone picks the class; on writing, the runtime class picks the
     * name. A new sub-request type must be added here to be bound, and an element whose name is
     * not listed is not read into the list.
     */
    @XmlElements({
            @XmlElement(name = "validate_share", type = Type_Subrequest_Validate_Share.class),
            @XmlElement(name = "mpk_export", type = Type_Subrequest_Mpk_Export.class),
            @XmlElement(name = "nettrace_run_analysis", type = Type_Subrequest_Nettrace_Run_Analysis.class),
            @XmlElement(name = "spatial_reference_info", type = Type_Subrequest_Spatial_Reference_Info.class),
            @XmlElement(name = "raster_info", type = Type_Subrequest_RasterInfo.class),
            @XmlElement(name = "raster_layer_data", type = Type_Subrequest_RasterLayerData.class),
            @XmlElement(name = "raster_export", type = Type_Subrequest_Raster.class),
            @XmlElement(name = "admin_directory_home", type = Type_Subrequest_Admin_Directory_Home.class),
            @XmlElement(name = "admin_directory_machines", type = Type_Subrequest_Admin_Directory_Machines.class),
            @XmlElement(name = "admin_directory_service", type = Type_Subrequest_Admin_Directory_Service.class),
            @XmlElement(name = "admin_directory_service_edit", type = Type_Subrequest_Admin_Directory_Service_Edit.class),
            @XmlElement(name = "admin_directory_system_licenses", type = Type_Subrequest_Admin_Directory_System_Licenses.class),
            @XmlElement(name = "validate_upload", type = Type_Subrequest_Validate_Upload.class),
    })
    protected List<Type_Subrequest_Ssc> subrequests;

    public String getClientId() {
        return clientId;
    }

    public Long getTimeout() {
        return timeout;
    }

    public List<Type_Subrequest_Ssc> getSubrequests() {
        // Created lazily, so callers always get a live, mutable list, even for a request with no
        // sub-requests. There is no setter, so items are added through the returned list.
        if (subrequests == null) {
            subrequests = new ArrayList<Type_Subrequest_Ssc>();
        }
        return this.subrequests;
    }

}
