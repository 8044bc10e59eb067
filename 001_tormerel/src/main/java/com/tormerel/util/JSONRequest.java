package com.tormerel.util;

import com.tormerel.handler.IContext;
import com.tormerel.log.ELogCode;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Runs a command of the admin directory and hands it the JSON answer; a failure becomes an
 * unchecked error of the context.
 */
public class JSONRequest {

    private final ACommJson<?> command;

    public JSONRequest(ACommJson<?> command) {
        this.command = command;
    }

    public void process(IContext context) {
        try {
            HttpResponse response = command.process(context);
            command.setJsonResponseString(new String(response.getContent(), StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            throw context.getUncheckedException(e, ELogCode.ERROR_EXTERNAL_COMPONENT, "admin directory request failed: %s",
                    command.getEndpoint());
        }
    }
}
