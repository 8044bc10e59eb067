/*
 * Builds the root response element: the client id set by the caller and the list of sub-responses.
 * JAXB writes each item with an element name chosen by its runtime class. The caller controls the
 * order by adding to the live list from getSubresponses.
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
 * The answer to one client's request: the sub-responses in request order, each named after its
 * type; a sub-request no handler takes answers with the plain "subresponse".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_response_ssc")
@XmlRootElement(name = "response_ssc")
public class Type_Response_Ssc extends AJaxbBean {

    @XmlElement(name = "clientId")
    protected String clientId;
    /**
     * Mirrors the request's list name for name, so a sub-response is written under the same
     * element name its sub-request used. The last entry maps the base class itself, so an item
     * whose runtime class is exactly the base is written as subresponse. A new request and
     * response pair needs an entry in both lists.
     */
    @XmlElements({
            @XmlElement(name = "validate_share", type = Type_Subresponse_Validate_Share.class),
            @XmlElement(name = "mpk_export", type = Type_Subresponse_Mpk_Export.class),
            @XmlElement(name = "nettrace_run_analysis", type = Type_Subresponse_Nettrace_Run_Analysis.class),
            @XmlElement(name = "spatial_reference_info", type = Type_Subresponse_Spatial_Reference_Info.class),
            @XmlElement(name = "raster_info", type = Type_Subresponse_RasterInfo.class),
            @XmlElement(name = "raster_layer_data", type = Type_Subresponse_RasterLayerData.class),
            @XmlElement(name = "raster_export", type = Type_Subresponse_Raster.class),
            @XmlElement(name = "admin_directory_home", type = Type_Subresponse_Admin_Directory_Home.class),
            @XmlElement(name = "admin_directory_machines", type = Type_Subresponse_Admin_Directory_Machines.class),
            @XmlElement(name = "admin_directory_service", type = Type_Subresponse_Admin_Directory_Service.class),
            @XmlElement(name = "admin_directory_service_edit", type = Type_Subresponse_Admin_Directory_Service_Edit.class),
            @XmlElement(name = "admin_directory_system_licenses", type = Type_Subresponse_Admin_Directory_System_Licenses.class),
            @XmlElement(name = "validate_upload", type = Type_Subresponse_Validate_Upload.class),
            @XmlElement(name = "subresponse", type = Type_Subresponse_Ssc.class),
    })
    protected List<Type_Subresponse_Ssc> subresponses;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String value) {
        this.clientId = value;
    }

    public List<Type_Subresponse_Ssc> getSubresponses() {
        // Lazily created, so the getter never returns null. With no setter, callers append
        // sub-responses through the returned list, and an empty list writes no sub-response
        // elements.
        if (subresponses == null) {
            subresponses = new ArrayList<Type_Subresponse_Ssc>();
        }
        return this.subresponses;
    }

}
