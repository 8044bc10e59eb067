/*
 * Hands ACommJson the admin path /machines, the token and an empty
 * Type_Response_Admin_Directory_Machines, whose list gets one Type_Admin_Directory_Machines entry
 * per machine.
 */
package com.tormerel.comm.admindirectory;

import com.tormerel.comm.IToken;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Machines;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.IContext;
import com.tormerel.util.ACommJson;

/**
 * Lists the machines of the site.
 */
public class CommAdminDirectoryMachines extends ACommJson<Type_Response_Admin_Directory_Machines> {

    public CommAdminDirectoryMachines(IContext context, EndpointAdmin endpoint, IToken token) {
        super(endpoint.getAdminUrl("/machines"), token, new Type_Response_Admin_Directory_Machines());
    }
}
