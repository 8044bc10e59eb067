package com.tormerel.handler.admin;

import com.tormerel.comm.IToken;
import com.tormerel.comm.tokens.CommAdminToken;

/**
 * Adapter of a {@link CommAdminToken} to {@link IToken}.
 * <br>
 * The expiry time is not handled; a default value is returned.
 */
final class AdminTokenAdapter implements IToken {
    //
    // the following are the properties
    // describing this token
    //
    private CommAdminToken adminToken;
    private String referer;

    /**
     * Creates the adapter.
     *
     * @param theHandler the handler requesting the token.
     * @param theToken the requested admin token.
     * @param theReferer the referer used for the token request.
     */
    AdminTokenAdapter(AdminBaseHandler theHandler, CommAdminToken theToken, String theReferer) {
        adminToken = theToken;
        referer = theReferer;
    }

    /**
     * Retrieves the value of the {@code Token}.
     *
     * @return a value representing the {@code Token}.
     * @see CommAdminToken#getResponseREST
     */
    public final String getToken() {
        return adminToken.getResponseREST().getToken();
    }

    /**
     * Retrieves the value of the {@code Referer}.
     *
     * @return a value representing the {@code Referer}.
     */
    public final String getReferer() {
        return referer;
    }

    /**
     * Retrieves the expiration time/date of the {@code Token}.
     *
     * @return always {@code -1}.
     */
    public final long getExpires() {
        return -1;
    }
}
