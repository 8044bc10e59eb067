package com.tormerel.comm.tokens;

import com.tormerel.comm.beans.admn.Type_Response_Admin_Token;
import com.tormerel.comm.endpoint.EndpointAdmin;
import com.tormerel.handler.IContext;
import com.tormerel.util.ACommJson;

/**
 * Asks the admin directory for a token of the user, bound to the referer.
 */
public class CommAdminToken extends ACommJson<Type_Response_Admin_Token> {

    public CommAdminToken(IContext context, EndpointAdmin endpoint, String username, String password, String referer) {
        super(endpoint.getAdminUrl("/generateToken"), null, new Type_Response_Admin_Token());
        setParameter("username", username);
        setParameter("password", password);
        setParameter("client", "referer");
        setParameter("referer", referer);
    }
}
