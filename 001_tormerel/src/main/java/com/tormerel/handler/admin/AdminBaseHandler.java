/*
 * Shared base for the admin directory handlers: it builds the admin access bean from checked
 * request values, logs under the UTIL category, turns messages into unchecked exceptions, and
 * obtains an admin token. Subclasses call createAdminAccess first and requestToken afterwards,
 * passing the returned IToken to their own directory requests.
 */
package com.tormerel.handler.admin;

import com.tormerel.comm.IToken;
import com.tormerel.comm.beans.soe.Type_Admin_Access;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.comm.tokens.CommAdminToken;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.SscAction;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.util.JSONRequest;
import com.tormerel.util.SoeEgressGuard;

import java.util.UUID;

public abstract class AdminBaseHandler extends SscAction {

    public AdminBaseHandler(Type_Subrequest_Ssc theSubrequest, ISoeContext theContext) {
        super(theSubrequest, theContext);
    }

    protected final Type_Admin_Access createAdminAccess(
          String theEndpoint
        , String theUsername
        , String thePwd
    ) {
        Type_Admin_Access adminAccess = new Type_Admin_Access();
        adminAccess.setEndpoint(theEndpoint);
        adminAccess.setUsername(theUsername);
        adminAccess.setPwd(thePwd);
        //
        // debug: admin endpoint: specified service properties
        //
        logDebug(String.format("agsEndpoint: %s", theEndpoint));
        logDebug(String.format("agsUsername: %s", theUsername));
        // The password itself is not written to the log; a null or blank value shows as n/a,
        // anything else as asterisks.
        logDebug(String.format("agsPwd: %s", (thePwd == null || thePwd.trim().isEmpty() ? "n/a" : "*****")));
        return adminAccess;
    }

    protected final RuntimeException createException(String theMessage) {
        return getContext().getUncheckedException(null, ELogCode.ERROR_UNSPECIFIED, theMessage);
    }

    protected final void logDebug(String theMsg) {
        getContext().getLog().debug(ELogCategory.UTIL, theMsg);
    }

    /**
     * Requests a token for accessing the ArcGIS server administrator
     * directory and wraps it into an {@code IToken}.
     */
    protected final IToken requestToken(EndpointAdmin theEndpoint, Type_Admin_Access theAccess) {
        logDebug("requesting token for accessing the ArcGIS server administrator directory...");
        // The endpoint is checked against SoeEgressGuard before any network call, so a rejected
        // endpoint throws an invalid-arguments exception and no token request is made.
        if (!SoeEgressGuard.getInstance().isPermittedAdminEndpoint(getContext(), theAccess.getEndpoint())) {
            throw getContext().getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS, SoeEgressGuard.REJECTED_MESSAGE);
        }
        //
        // request the token
        //
        final String referer = UUID.randomUUID().toString();
        final CommAdminToken token = new CommAdminToken(
                getContext(), theEndpoint, theAccess.getUsername(), theAccess.getPwd(), referer);
        final JSONRequest jsonRequest = new JSONRequest(token);
        jsonRequest.process(getContext());
        //
        // create an adapter for the response
        //
        return new AdminTokenAdapter(this, token, referer);
    }
}
