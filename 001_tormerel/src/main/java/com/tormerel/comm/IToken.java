package com.tormerel.comm;

/**
 * A token of the server's admin directory, sent with every command, and the referer it was
 * issued for.
 */
public interface IToken {

    String getToken();

    String getReferer();
}
