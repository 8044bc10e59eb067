/*
 * Handles an admin request that edits one ArcGIS Server service's configuration by reading it,
 * patching it and writing it back. process first normalizes the request's endpoint, service name,
 * service type, username and password, turning blank values into null. If any of them is missing,
 * it answers with a Type_Error that names the values. Otherwise it gets a token, reads the
 * configuration through CommAdminDirectoryService and stops on a read error. It then overwrites
 * only the properties the request supplies and posts the full document through
 * CommAdminDirectoryServiceEdit, copying the write status, message and code into the subresponse.
 * Any exception is rethrown as an unchecked one built by the context.
 */
package com.tormerel.handler.admin;

import com.esri.arcgis.server.json.JSONObject;
import com.tormerel.comm.IToken;
import com.tormerel.comm.admindirectory.CommAdminDirectoryService;
import com.tormerel.comm.admindirectory.CommAdminDirectoryServiceEdit;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Service;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Service_Edit;
import com.tormerel.comm.beans.esri.Type_Error;
import com.tormerel.comm.beans.esri.Type_Service_Properties;
import com.tormerel.comm.beans.soe.Type_Admin_Access;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Service_Edit;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Admin_Directory_Service_Edit;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.comm.util.ECodeAGSRest;
import com.tormerel.security.crypto.keys.CryptoKey;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.SscActionType;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;
import com.tormerel.util.JSONRequest;

/**
 * Handler class for processing the AdminDirectoryServiceEdit request.
 */

public final class ServiceConfigEditHandler extends AdminBaseHandler {

    /**
     * Takes the edit subrequest from which process later reads the service, service type,
     * properties and admin access.
     */
    public ServiceConfigEditHandler(final Type_Subrequest_Admin_Directory_Service_Edit sscRequest, final ISoeContext context) {
        super(sscRequest, context);
    }

    @Override
    protected final SscActionType getHandlerAction() {
        return SscActionType.ADMIN_DIRECTORY_SERVICE_EDIT;
    }

    @Override
    protected final Type_Subresponse_Ssc createResponse() {
        // Creates the subresponse type that process casts its response argument to, so changing
        // one without the other would make that cast fail.
        return new Type_Subresponse_Admin_Directory_Service_Edit();
    }

    @Override
    protected final void process(final Type_Subrequest_Ssc request, final Type_Subresponse_Ssc response) {
        final Type_Subrequest_Admin_Directory_Service_Edit sscRequest = (Type_Subrequest_Admin_Directory_Service_Edit)request;
        final Type_Subresponse_Admin_Directory_Service_Edit sscResponse = (Type_Subresponse_Admin_Directory_Service_Edit)response;

        // extract and process the named parameters
        try {

            String agsUsername = null;
            String agsPwd      = null;

            // extract and process the parameters
            String agsEndpoint = sscRequest.getAdmin_Access().getEndpoint();
            // Whitespace-only values count as missing: an endpoint of "  " becomes null and fails
            // the check below rather than reaching EndpointAdmin.
            if ((agsEndpoint == null) || agsEndpoint.trim().isEmpty()) {
                agsEndpoint = null;
            }

            String agsServiceName = sscRequest.getService();
            if ((agsServiceName == null) || agsServiceName.trim().isEmpty()) {
                agsServiceName = null;
            }

            String agsServiceType = sscRequest.getServiceType();
            if ((agsServiceType == null) || agsServiceType.trim().isEmpty()) {
                agsServiceType = null;
            }

            agsUsername = sscRequest.getAdmin_Access().getUsername();
            if ((agsUsername == null) || agsUsername.trim().isEmpty()) {
                agsUsername = null;
            }

            agsPwd = sscRequest.getAdmin_Access().getPwd();
            // A non-blank password is passed through SoeUtil.sanitizeValue with the admin key
            // before use; a blank or null one becomes null so the check below rejects it.
            if ((agsPwd !=null) && agsPwd.trim().isEmpty()==false) {
                agsPwd = SoeUtil.sanitizeValue(getContext(), agsPwd, CryptoKey.WEBOFFICE_ADMIN);
            } else {
                agsPwd = null;
            }
            // check for values
            logDebug("checking request parameter...");
            // createAdminAccess runs before the null check, so it receives the normalized values
            // even when some are null; its result is used only when all five values are present.
            final Object accessCandidate = this.createAdminAccess(agsEndpoint, agsUsername, agsPwd);
            logDebug(String.format("agsServiceName: %s", agsServiceName));
            logDebug(String.format("agsServiceType: %s", agsServiceType));

            // Any of the five values missing selects a fresh Type_Error; otherwise the
            // createAdminAccess result is taken, and it is still treated as an error below if it
            // is itself a Type_Error. For example, a service type of "   " fails here even with
            // valid credentials.
            final Object checkResult = (!(((((agsEndpoint != null) && (agsServiceName != null)) && (agsServiceType != null)) && (agsUsername != null)) && (agsPwd != null))) ? new Type_Error() : accessCandidate;
            if (checkResult instanceof Type_Error) {
                // set to the response; the password itself is never echoed
                ((Type_Error)checkResult).setMessage(String.format("Invalid Request Parameters :: agsEndpoint: %s :: agsServiceName: %s :: agsServiceType: %s :: agsUsername: %s :: agsPwd: %s", agsEndpoint, agsServiceName, agsServiceType, agsUsername, (agsPwd != null) ? "****" : null));
                sscResponse.setError((Type_Error)checkResult);
                return;
            }
            // safe result
            final Type_Admin_Access admin_Access = (Type_Admin_Access)checkResult;
            // request the token
            final EndpointAdmin endpoint = new EndpointAdmin(admin_Access.getEndpoint());
            // The token is obtained once and shared by both the read and the write request below.
            final IToken token = this.requestToken(endpoint, admin_Access);

            logDebug("requesting the AGS Service Configuration...");
            // declare
            final CommAdminDirectoryService commDir = new CommAdminDirectoryService(this.getContext(), endpoint, agsServiceName, agsServiceType, token);

            // Checked right after construction and before the read request is sent, so an error
            // already present on the response ends processing with that error.
            if (commDir.getResponseREST().getError() != null) {
                sscResponse.setError(commDir.getResponseREST().getError());
                return;
            }
            // for editing the service properties
            final CommAdminDirectoryServiceEdit commDirServiceEdit = new CommAdminDirectoryServiceEdit(this.getContext(), endpoint, agsServiceName, agsServiceType, token);
            // send and process the REST request
            final JSONRequest restRequest = new JSONRequest(commDir);

            // Sends the read request; its outcome is then read through commDir.getResponseREST,
            // and the raw JSON text through getJsonResponseString.
            restRequest.process(getContext());
            // get the resulting response
            final Type_Response_Admin_Directory_Service readResponse = commDir.getResponseREST();
            // check for an error
            if (readResponse.getCode() != null) {
                // A non-null code on the read response marks a failure. A token-required code is
                // reported as bad credentials, and any other code is appended to a fixed prefix,
                // e.g. code 500 gives "Service Configuration Read Error: 500".
                final Type_Error error = new Type_Error();

                // save the code
                error.setCode(readResponse.getCode());

                // check for a token error
                if (readResponse.getCode().intValue() == ECodeAGSRest.TOKEN_REQUIRED.getCode()) {
                    // set error message
                    error.setMessage("Invalid AGS Credentials.");
                } else {
                    // build a simple error message
                    error.setMessage(new StringBuilder().append("Service Configuration Read Error: ").append(readResponse.getCode()).toString());
                }
                // assign the error to the response and stop: an error document is never written back
                sscResponse.setError(error);
                return;
            }

            // create the configuration JSONObject
            final JSONObject jsonServiceConfig = new JSONObject(commDir.getJsonResponseString());

            // get the JSON elements
            final Type_Service_Properties serviceProperties = sscRequest.getProperties();

            if (jsonServiceConfig == null) {
                throw new IllegalArgumentException("serviceConfig == null");
            }
            // The nested properties object is fetched only when the request carries properties, so
            // a request without them sends the configuration back as it was read.
            final JSONObject jsonServicePropertiesJSONObject = (serviceProperties != null) ? jsonServiceConfig.getJSONObject("properties") : null;

            // Edits go into the nested object in place: dynamicDataWorkspaces only when non-blank,
            // image width and height only when non-null, so any property the request omits keeps
            // its server value.
            if ((serviceProperties != null) && (jsonServicePropertiesJSONObject == null)==false) {
                if ((serviceProperties.getDynamicDataWorkspaces() != null) && !serviceProperties.getDynamicDataWorkspaces().trim().isEmpty()) {
                    jsonServicePropertiesJSONObject.put("dynamicDataWorkspaces", serviceProperties.getDynamicDataWorkspaces());
                }
                if (serviceProperties.getMaxImageWidth() != null) {
                    jsonServicePropertiesJSONObject.put("maxImageWidth", serviceProperties.getMaxImageWidth());
                }
                if (serviceProperties.getMaxImageHeight() != null) {
                    jsonServicePropertiesJSONObject.put("maxImageHeight", serviceProperties.getMaxImageHeight());
                }
            }
            // The whole configuration read earlier, with the patched properties object inside it,
            // becomes the body of the edit, so the write sends back every setting and not only the
            // changed ones.
            commDirServiceEdit.setJsonServiceConfig(jsonServiceConfig.toString());

            // send and process the REST request
            final JSONRequest restWriteRequest = new JSONRequest(commDirServiceEdit);

            // Sends the write request for the same endpoint, service and type as the read, with
            // the same token.
            restWriteRequest.process(getContext());
            // get the resulting response
            final Type_Response_Admin_Directory_Service_Edit writeResponse = commDirServiceEdit.getResponseREST();

            // process the service response
            sscResponse.setStatus(writeResponse.getStatus());
            sscResponse.setMessage(writeResponse.getMessage());
            // Status, message and code of the write are passed unchanged to the subresponse,
            // leaving their interpretation to the caller.
            sscResponse.setCode(writeResponse.getCode());

        } catch (final Exception e) {
            // error logging
            throw getContext().getUncheckedException(e, ELogCode.ERROR_HANDLER, "failed to handle service config edit");

        }
    }
}
