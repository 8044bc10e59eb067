/*
 * Appends the machine name to /machines/ exactly as given, with no encoding, so m1 yields
 * /machines/m1. It then hands that path, the token and an empty machine bean to ACommJson.
 */
package com.tormerel.comm.admindirectory;

import com.tormerel.comm.IToken;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Machine;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.IContext;
import com.tormerel.util.ACommJson;

/**
 * Reads one machine of the site.
 */
public class CommAdminDirectoryMachine extends ACommJson<Type_Response_Admin_Directory_Machine> {

    public CommAdminDirectoryMachine(IContext context, EndpointAdmin endpoint, IToken token, String machineName) {
        super(endpoint.getAdminUrl("/machines/" + machineName), token, new Type_Response_Admin_Directory_Machine());
    }
}
