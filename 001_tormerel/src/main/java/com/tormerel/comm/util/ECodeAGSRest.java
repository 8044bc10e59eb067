package com.tormerel.comm.util;

/**
 * Codes of the error documents the server's REST and admin API send.
 */
public enum ECodeAGSRest {
    TOKEN_REQUIRED(499);

    private final int code;

    ECodeAGSRest(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
