/*
 * Reads the configuration of one ArcGIS server service through the administrator directory and
 * returns its minimum and maximum instances per node and its properties. process requires
 * endpoint, service name, service type, username and password, and answers with a Type_Error in
 * the subresponse when any is missing. With a token from the base class it sends a
 * CommAdminDirectoryService request; a non-200 code in that response also becomes a Type_Error
 * rather than an exception. Other failures, including the egress rejection from requestToken, are
 * rethrown as unchecked handler errors.
 */
package com.tormerel.handler.admin;

import com.tormerel.comm.IToken;
import com.tormerel.comm.admindirectory.CommAdminDirectoryService;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Service;
import com.tormerel.comm.beans.esri.Type_Error;
import com.tormerel.comm.beans.soe.Type_Admin_Access;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Service;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Admin_Directory_Service;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.comm.util.ECodeAGSRest;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.SscActionType;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;
import com.tormerel.security.crypto.keys.CryptoKey;
import com.tormerel.util.JSONRequest;

public final class AdminDirectoryServiceHandler extends AdminBaseHandler {
    //
    // service name and service type of the current request
    //
    private String serviceName;
    private String serviceType;

    public AdminDirectoryServiceHandler(Type_Subrequest_Admin_Directory_Service theSubrequest, ISoeContext theContext) {
        super(theSubrequest, theContext);
    }

    @Override
    protected final SscActionType getHandlerAction() {
        return SscActionType.ADMIN_DIRECTORY_SERVICE;
    }

    @Override
    protected final Type_Subresponse_Ssc createResponse() {
        return new Type_Subresponse_Admin_Directory_Service();
    }

    @Override
    protected final void process(Type_Subrequest_Ssc theSubrequest, Type_Subresponse_Ssc theSubresponse) {
        final Type_Subrequest_Admin_Directory_Service theSubrequestService = (Type_Subrequest_Admin_Directory_Service)theSubrequest;
        final Type_Subresponse_Admin_Directory_Service theSubresponseService = (Type_Subresponse_Admin_Directory_Service)theSubresponse;
        try {
            //
            // get the admin access properties
            //
            final Type_Admin_Access adminAccess = theSubrequestService.getAdmin_Access();
            final String endpoint = adminAccess.getEndpoint() != null && !adminAccess.getEndpoint().trim().isEmpty() ?
                    adminAccess.getEndpoint() : null;
            // The service name and type are kept in the fields rather than locals and are
            // overwritten on every call to process, so an instance carries the values of its
            // latest request.
            serviceName = theSubrequestService.getService() != null && !theSubrequestService.getService().trim().isEmpty() ?
                    theSubrequestService.getService() : null;
            serviceType = theSubrequestService.getServiceType() != null && !theSubrequestService.getServiceType().trim().isEmpty() ?
                    theSubrequestService.getServiceType() : null;
            String username = adminAccess.getUsername() != null && !adminAccess.getUsername().trim().isEmpty() ?
                    adminAccess.getUsername() : null;
            // Only a non-blank password passes through SoeUtil.sanitizeValue with the
            // WEBOFFICE_ADMIN key; a blank one becomes null and fails the check below.
            String pwd = adminAccess.getPwd() != null && !adminAccess.getPwd().trim().isEmpty() ?
                    SoeUtil.sanitizeValue(getContext(), adminAccess.getPwd(), CryptoKey.WEBOFFICE_ADMIN) : null;
            //
            // perform more checks (all input parameters must be specified)
            //
            // 1. request parameters
            logDebug("checking request parameter...");
            // createAdminAccess logs the access values; the service name and type are logged
            // separately right after, all before validation.
            final Type_Admin_Access checkedAccess = createAdminAccess(
                  endpoint
                , username
                , pwd);
            logDebug(String.format("agsServiceName: %s", serviceName));
            logDebug(String.format("agsServiceType: %s", serviceType));
            final Object checkRequestResponse;
            // All five values must be present; for example a blank service type gives
            // agsServiceType: null in the message while the password shows only as ****.
            if (endpoint != null && serviceName != null && serviceType != null && username != null && pwd != null) {
                checkRequestResponse = checkedAccess;
            }
            else {
                final Type_Error error = new Type_Error();
                error.setMessage(String.format(
                      "Invalid Request Parameters :: agsEndpoint: %s :: agsServiceName: %s :: agsServiceType: %s :: agsUsername: %s :: agsPwd: %s"
                    , endpoint
                    , serviceName
                    , serviceType
                    , username
                    , pwd != null ? "****" : null));
                checkRequestResponse = error;
            }
            if (checkRequestResponse instanceof Type_Error) {
                //
                // invalid request parameters: add the error and return immediately
                //
                theSubresponseService.setError((Type_Error)checkRequestResponse);
                // An invalid request returns normally with the error set, before any token or
                // configuration request.
                return;
            }
            //
            // valid request parameters: use them
            //
            final Type_Admin_Access content = (Type_Admin_Access)checkRequestResponse;
            //
            // request user token
            //
            final EndpointAdmin admin = new EndpointAdmin(content.getEndpoint());
            // The egress check inside requestToken runs here, so a disallowed endpoint throws
            // before the service request is built.
            final IToken token = requestToken(admin, content);
            //
            // request the configuration of the service
            //
            logDebug("requesting the AGS Service Configuration...");
            CommAdminDirectoryService commAdmDirService = new CommAdminDirectoryService(getContext(), admin, serviceName, serviceType, token);
            JSONRequest jsonRequest = new JSONRequest(commAdmDirService);
            jsonRequest.process(getContext());
            final Type_Response_Admin_Directory_Service commAdmDirServiceResponse = commAdmDirService.getResponseREST();
            // A null code counts as success and so does 200; any other code, for example 500,
            // yields an error with that code and the message Error when reading configuration of
            // the service name.type: 500.
            if (commAdmDirServiceResponse.getCode() != null && commAdmDirServiceResponse.getCode().intValue() != 200) {
                //
                // error: add it to the response
                //
                final Type_Error error = new Type_Error();
                error.setCode(commAdmDirServiceResponse.getCode());
                // A code equal to ECodeAGSRest.TOKEN_REQUIRED gets a message naming invalid AGS
                // credentials instead of the generic one; both messages carry the code.
                if (commAdmDirServiceResponse.getCode().intValue() == ECodeAGSRest.TOKEN_REQUIRED.getCode()) {
                    error.setMessage(String.format(
                        "Invalid AGS credentials when reading configuration of the service %s.%s: %s"
                      , serviceName
                      , serviceType
                      , commAdmDirServiceResponse.getCode()));
                }
                else {
                    error.setMessage(String.format(
                        "Error when reading configuration of the service %s.%s: %s"
                      , serviceName
                      , serviceType
                      , commAdmDirServiceResponse.getCode()));
                }
                theSubresponseService.setError(error);
                // The error response returns normally without setting instance counts or
                // properties.
                return;
            }
            //
            // process result - extract minimum instances per node, maximum instances per node, and properties
            //
            theSubresponseService.setMinInstancesPerNode(commAdmDirServiceResponse.getMinInstancesPerNode());
            theSubresponseService.setMaxInstancesPerNode(commAdmDirServiceResponse.getMaxInstancesPerNode());
            theSubresponseService.setProperties(commAdmDirServiceResponse.getProperties());
        }
        catch (Exception e) {
            // The catch also wraps the exceptions raised by requestToken and by the JSON request,
            // so callers see ERROR_HANDLER with the original as cause.
            throw getContext().getUncheckedException(
                  e
                , ELogCode.ERROR_HANDLER
                , "failed to handle service config query"
            );
        }
    }
}
