/*
 * Lists the machines of the ArcGIS server administrator directory and, for each one, fetches its
 * platform and SOC maximum heap size into the subresponse. process validates the admin access
 * values the same way as the other admin handlers and returns a Type_Error in the subresponse when
 * one is missing. Otherwise it requests one token through the base class, reusing it for the
 * machines list request and then for one CommAdminDirectoryMachine request per listed machine, so
 * n machines cost n plus two requests. Every exception, including the egress rejection from
 * requestToken, is rethrown as an unchecked handler error.
 */
package com.tormerel.handler.admin;

import com.tormerel.comm.IToken;
import com.tormerel.comm.admindirectory.CommAdminDirectoryMachine;
import com.tormerel.comm.admindirectory.CommAdminDirectoryMachines;
import com.tormerel.comm.beans.admn.Type_Admin_Directory_Machines;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Machine;
import com.tormerel.comm.beans.admn.Type_Response_Admin_Directory_Machines;
import com.tormerel.comm.beans.esri.Type_Error;
import com.tormerel.comm.beans.soe.Type_Admin_Access;
import com.tormerel.comm.beans.ssc.Type_Admin_Directory_Machine;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Machines;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Admin_Directory_Machines;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.SscActionType;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;
import com.tormerel.security.crypto.keys.CryptoKey;
import com.tormerel.util.JSONRequest;


public final class AdminDirectoryMachinesHandler extends AdminBaseHandler {

    public AdminDirectoryMachinesHandler(Type_Subrequest_Admin_Directory_Machines theSubrequest, ISoeContext theContext) {
        super(theSubrequest, theContext);
    }

    @Override
    protected final SscActionType getHandlerAction() {
        return SscActionType.ADMIN_DIRECTORY_MACHINES;
    }

    @Override
    protected final Type_Subresponse_Ssc createResponse() {
        return new Type_Subresponse_Admin_Directory_Machines();
    }

    @Override
    protected final void process(Type_Subrequest_Ssc theSubrequest, Type_Subresponse_Ssc theSubresponse) {
        final Type_Subrequest_Admin_Directory_Machines theSubrequestMachines = (Type_Subrequest_Admin_Directory_Machines)theSubrequest;
        final Type_Subresponse_Admin_Directory_Machines theSubresponseMachines = (Type_Subresponse_Admin_Directory_Machines)theSubresponse;
        try {
            //
            // get some attributes of request/access
            //
            final Type_Admin_Access adminAccess = theSubrequestMachines.getAdmin_Access();
            // Blank or null values become null so the check below treats them as missing;
            // non-blank values pass through untrimmed.
            final String agsEndpoint = adminAccess.getEndpoint() != null && !adminAccess.getEndpoint().trim().isEmpty() ?
                    adminAccess.getEndpoint() : null;
            final String agsUsername = adminAccess.getUsername() != null && !adminAccess.getUsername().trim().isEmpty() ?
                    adminAccess.getUsername() : null;
            // A non-blank password goes through SoeUtil.sanitizeValue with the WEBOFFICE_ADMIN
            // key, and only that result is used from here on.
            final String agsPwd = adminAccess.getPwd() != null && !adminAccess.getPwd().trim().isEmpty() ?
                    SoeUtil.sanitizeValue(getContext(), adminAccess.getPwd(), CryptoKey.WEBOFFICE_ADMIN) : null;
            //
            // check the request / access
            //
            logDebug("checking request parameter...");
            // Building the bean first means its debug lines are logged even when validation then
            // fails.
            final Type_Admin_Access checkedAccess = createAdminAccess(
                  agsEndpoint
                , agsUsername
                , agsPwd);
            final Object checkRequestResponse;
            // For example, a missing endpoint with username and password given produces
            // agsEndpoint: null, the username in clear and the password as ****.
            if (agsEndpoint != null && agsUsername != null && agsPwd != null) {
                checkRequestResponse = checkedAccess;
            }
            else {
                final Type_Error error = new Type_Error();
                error.setMessage(String.format(
                      "Invalid Request Parameters :: agsEndpoint: %s :: agsUsername: %s :: agsPwd: %s"
                    , agsEndpoint
                    , agsUsername
                    , agsPwd != null ? "****" : null));
                checkRequestResponse = error;
            }
            if (checkRequestResponse instanceof Type_Error) {
                //
                // invalid request parameters: add the error and return immediately
                //
                theSubresponseMachines.setError((Type_Error)checkRequestResponse);
                // A rejected request returns normally with only the error set, so no token is
                // requested.
                return;
            }
            //
            // valid request parameters: use them
            //
            final Type_Admin_Access content = (Type_Admin_Access)checkRequestResponse;
            //
            // request user token
            //
            final EndpointAdmin endpoint = new EndpointAdmin(content.getEndpoint());
            // The token is requested once here and shared by all following directory requests of
            // this call.
            final IToken token = requestToken(endpoint, content);
            //
            // request the ArcGIS server administrator directory - all machines at once
            //
            logDebug("requesting the ArcGIS administrator directory - all machines at once...");
            final CommAdminDirectoryMachines commAdminMachines = new CommAdminDirectoryMachines(getContext(), endpoint, token);
            final JSONRequest jsonRequest = new JSONRequest(commAdminMachines);
            jsonRequest.process(getContext());
            //
            // convert the result, while retrieving the details of
            // each machine: platform, SOC max heap size
            //
            final Type_Response_Admin_Directory_Machines commAdminMachinesResponse = commAdminMachines.getResponseREST();
            //
            // - loop through all machines
            //
            logDebug("requesting the ArcGIS administrator directory - properties of each machine...");
            // Machines are handled one after another in the order the list response gives them,
            // each with its own blocking request.
            for (Type_Admin_Directory_Machines commMachine : commAdminMachinesResponse.getMachines()) {
                final String commMachineName = commMachine.getMachineName();
                logDebug("requesting the ArcGIS administrator directory - properties of machine "+commMachineName+"...");
                // Only the machine name from the list entry is used; the details come from the
                // per-machine request.
                final CommAdminDirectoryMachine commAdminMachine = new CommAdminDirectoryMachine(getContext(), endpoint, token, commMachineName);
                final JSONRequest jsonRequestMachine = new JSONRequest(commAdminMachine);
                jsonRequestMachine.process(getContext());
                //
                // copy the response
                //
                final Type_Response_Admin_Directory_Machine commAdminMachineResponse = commAdminMachine.getResponseREST();
                final Type_Admin_Directory_Machine ssceMachine = new Type_Admin_Directory_Machine();
                // The name copied here is the one in the per-machine response, not the list
                // entry's name used to address the request.
                ssceMachine.setMachineName(commAdminMachineResponse.getMachineName());
                ssceMachine.setPlatform(commAdminMachineResponse.getPlatform());
                ssceMachine.setSocMaxHeapSize(commAdminMachineResponse.getSocMaxHeapSize());
                //
                // - add it to the response
                //
                theSubresponseMachines.getMachines().add(ssceMachine);
            }
        }
        catch (Exception e) {
            // Callers see ERROR_HANDLER for token, list and per-machine failures alike, with the
            // original exception kept as cause.
            throw getContext().getUncheckedException(
                  e
                , ELogCode.ERROR_HANDLER
                , "failed to handle ArcGIS server administrator directory machines query"
            );
        }
    }
}
