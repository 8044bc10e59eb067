package com.tormerel.comm.admindirectory;

import com.tormerel.comm.IToken;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Service_Edit;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.IContext;
import com.tormerel.util.ACommJson;

/**
 * Writes the whole configuration of a service; the answer carries the status.
 */
public class CommAdminDirectoryServiceEdit extends ACommJson<Type_Response_Admin_Directory_Service_Edit> {

    public CommAdminDirectoryServiceEdit(IContext context, EndpointAdmin endpoint, String serviceName, String serviceType, IToken token) {
        super(endpoint.getAdminUrl("/services/" + serviceName + "." + serviceType + "/edit"), token, new Type_Response_Admin_Directory_Service_Edit());
    }

    /** The whole configuration to write, as JSON text. */
    public void setJsonServiceConfig(String jsonServiceConfig) {
        setParameter("service", jsonServiceConfig);
    }

    /** An error document (e.g. an unknown service) leaves its code in the response. */
    @Override
    protected boolean isKeepingErrors() {
        return true;
    }
}
