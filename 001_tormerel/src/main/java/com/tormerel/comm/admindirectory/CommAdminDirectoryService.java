package com.tormerel.comm.admindirectory;

import com.tormerel.comm.IToken;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Service;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.IContext;
import com.tormerel.util.ACommJson;

/**
 * Reads the configuration of a service, e.g. SampleWorld of type MapServer.
 */
public class CommAdminDirectoryService extends ACommJson<Type_Response_Admin_Directory_Service> {

    public CommAdminDirectoryService(IContext context, EndpointAdmin endpoint, String serviceName, String serviceType, IToken token) {
        super(endpoint.getAdminUrl("/services/" + serviceName + "." + serviceType), token, new Type_Response_Admin_Directory_Service());
    }

    /** An error document (e.g. an unknown service) leaves its code in the response. */
    @Override
    protected boolean isKeepingErrors() {
        return true;
    }
}
