/*
 * Hands ACommJson the admin directory's root URL, built from "/", together with the token and an
 * empty Type_Response_Admin_Directory_Home for the answer to fill with resources and versions.
 */
package com.tormerel.comm.admindirectory;

import com.tormerel.comm.IToken;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Home;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.IContext;
import com.tormerel.util.ACommJson;

/**
 * Reads the home of the admin directory: its resources and versions.
 */
public class CommAdminDirectoryHome extends ACommJson<Type_Response_Admin_Directory_Home> {

    public CommAdminDirectoryHome(IContext context, EndpointAdmin endpoint, IToken token) {
        super(endpoint.getAdminUrl("/"), token, new Type_Response_Admin_Directory_Home());
    }
}
