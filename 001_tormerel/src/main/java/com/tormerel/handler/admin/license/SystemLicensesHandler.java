/*
 * Handles an admin request that returns an ArcGIS Server's system license information. process
 * normalizes the endpoint, username and password from the request, turning blank values into null,
 * and answers with a Type_Error naming the values if any is missing. Otherwise it obtains a token
 * and sends a CommAdminDirectoryLicenses request. The resulting REST response is handed to
 * LicenseCopier, which copies it into the subresponse. Any exception is rethrown as an unchecked
 * one built by the context.
 */
package com.tormerel.handler.admin.license;

import com.tormerel.comm.IToken;
import com.tormerel.comm.admindirectory.CommAdminDirectoryLicenses;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_System_Licenses;
import com.tormerel.comm.beans.esri.Type_Error;
import com.tormerel.comm.beans.soe.Type_Admin_Access;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_System_Licenses;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Admin_Directory_System_Licenses;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.security.crypto.keys.CryptoKey;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.SscActionType;
import com.tormerel.handler.admin.AdminBaseHandler;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;
import com.tormerel.util.JSONRequest;

/**
 * Handler class for processing the AdminDirectorySystemLicenses request.
 */

public final class SystemLicensesHandler extends AdminBaseHandler {

    public SystemLicensesHandler(final Type_Subrequest_Admin_Directory_System_Licenses sscRequest, final ISoeContext context) {
        super(sscRequest, context);
    }

    @Override
    protected final SscActionType getHandlerAction() {
        return SscActionType.ADMIN_DIRECTORY_SYSTEM_LICENSES;
    }

    @Override
    protected final Type_Subresponse_Ssc createResponse() {
        // Creates the subresponse type that process casts its response argument to and that
        // LicenseCopier fills.
        return new Type_Subresponse_Admin_Directory_System_Licenses();
    }

    @Override
    protected final void process(final Type_Subrequest_Ssc request, final Type_Subresponse_Ssc response) {
        final Type_Subrequest_Admin_Directory_System_Licenses sscRequest = (Type_Subrequest_Admin_Directory_System_Licenses)request;
        final Type_Subresponse_Admin_Directory_System_Licenses sscResponse = (Type_Subresponse_Admin_Directory_System_Licenses)response;

        // extract and process the named parameters
        try {

            String agsUsername = null;
            String agsPwd      = null;

            // extract and process the parameters
            String agsEndpoint = sscRequest.getAdmin_Access().getEndpoint();
            // A whitespace-only endpoint counts as missing, e.g. " " becomes null and fails the
            // check below.
            if ((agsEndpoint == null) || agsEndpoint.trim().isEmpty()) {
                agsEndpoint = null;
            }

            agsUsername = sscRequest.getAdmin_Access().getUsername();
            if ((agsUsername == null) || agsUsername.trim().isEmpty()) {
                agsUsername = null;
            }

            agsPwd = sscRequest.getAdmin_Access().getPwd();
            // A non-blank password is passed through SoeUtil.sanitizeValue with the admin key; a
            // blank or null one becomes null and is rejected below.
            if ((agsPwd !=null) && agsPwd.trim().isEmpty()==false) {
                agsPwd = SoeUtil.sanitizeValue(getContext(), agsPwd, CryptoKey.WEBOFFICE_ADMIN);
            } else {
                agsPwd = null;
            }

            // check for values
            logDebug("checking request parameter...");
            final Object accessCandidate = this.createAdminAccess(agsEndpoint, agsUsername, agsPwd);
            // Only endpoint, username and password are required here, unlike the service edit,
            // which also needs service name and type. Any of the three missing selects a fresh
            // Type_Error; otherwise the createAdminAccess result is taken and is still treated as
            // an error if it is a Type_Error.
            final Object checkResult = (!(((agsEndpoint != null) && (agsUsername != null)) && (agsPwd != null))) ? new Type_Error() : accessCandidate;
            if (checkResult instanceof Type_Error) {
                // set to the response; the password itself is never echoed
                ((Type_Error)checkResult).setMessage(String.format("Invalid Request Parameters :: agsEndpoint: %s :: agsUsername: %s :: agsPwd: %s", agsEndpoint, agsUsername, (agsPwd != null) ? "****" : null));
                sscResponse.setError((Type_Error)checkResult);
                return;
            }
            // safe result
            final Type_Admin_Access admin_Access = (Type_Admin_Access)checkResult;
            // request the token
            final EndpointAdmin endpoint = new EndpointAdmin(admin_Access.getEndpoint());
            // The token obtained here authenticates the single licenses request that follows.
            final IToken token = this.requestToken(endpoint, admin_Access);

            logDebug("requesting the ArcGIS administrator directory - system - licenses...");

            // declare and request the information
            final CommAdminDirectoryLicenses commDirLicenses = new CommAdminDirectoryLicenses(this.getContext(), endpoint, token);

            // send and process the REST request
            final JSONRequest restRequest = new JSONRequest(commDirLicenses);

            // No response code is examined after the request; whatever response object the command
            // holds is passed to LicenseCopier, which copies nothing when it is null.
            restRequest.process(getContext());

            // copy the license information into the response
            final Type_Response_Admin_Directory_System_Licenses licenses = commDirLicenses.getResponseREST();

            new LicenseCopier(licenses).fillLicenses(sscResponse);

        } catch (final Exception e) {
            // error logging
            throw getContext().getUncheckedException(e, ELogCode.ERROR_HANDLER, "failed to handle ArcGIS server administrator directory machines query");

        }
    }
}
