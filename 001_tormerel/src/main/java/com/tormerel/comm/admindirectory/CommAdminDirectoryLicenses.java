/*
 * Hands ACommJson the admin path /system/licenses, the token and an empty
 * Type_Response_Admin_Directory_System_Licenses to fill with the edition, level, data feature,
 * extensions and features.
 */
package com.tormerel.comm.admindirectory;

import com.tormerel.comm.IToken;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_System_Licenses;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.IContext;
import com.tormerel.util.ACommJson;

/**
 * Reads the licences of the site.
 */
public class CommAdminDirectoryLicenses extends ACommJson<Type_Response_Admin_Directory_System_Licenses> {

    public CommAdminDirectoryLicenses(IContext context, EndpointAdmin endpoint, IToken token) {
        super(endpoint.getAdminUrl("/system/licenses"), token, new Type_Response_Admin_Directory_System_Licenses());
    }
}
