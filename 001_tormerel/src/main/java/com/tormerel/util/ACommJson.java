package com.tormerel.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.tormerel.comm.IToken;
import com.tormerel.handler.IContext;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * A command of the server's admin directory: posts its parameters (f=json, the token) as a form
 * to its URL; {@link JSONRequest} hands it the JSON answer, which it reads into its response bean.
 */
public abstract class ACommJson<R> extends AHttpRequest {

    private static final ObjectMapper MAPPER = new ObjectMapper().registerModule(new JaxbAnnotationModule())
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final R responseREST;
    private String jsonResponseString;

    /**
     * @param token the token to send, or null for none
     * @param responseREST the empty bean the answer is read into
     */
    protected ACommJson(String url, IToken token, R responseREST) {
        super(url);
        this.responseREST = responseREST;
        setParameter("f", "json");
        setRequestHeader(EHttpRequestHeader.CONTENT_TYPE, "application/x-www-form-urlencoded");
        if (token != null) {
            setParameter("token", token.getToken());
            setRequestHeader(EHttpRequestHeader.REFERER, token.getReferer());
        }
    }

    @Override
    public EHTTPMethod getMethod() {
        return EHTTPMethod.POST;
    }

    /** The parameters as a form, read when the command runs. */
    @Override
    public byte[] getContent(IContext context) {
        return getQueryString().getBytes(StandardCharsets.UTF_8);
    }

    public R getResponseREST() {
        return responseREST;
    }

    public String getJsonResponseString() {
        return jsonResponseString;
    }

    /**
     * True when the response bean carries the code of an error document; otherwise such a
     * document fails the command.
     */
    protected boolean isKeepingErrors() {
        return false;
    }

    void setJsonResponseString(String json) throws IOException {
        jsonResponseString = json;
        JsonNode document = MAPPER.readTree(json);
        if (!isKeepingErrors() && "error".equals(document.path("status").asText())) {
            throw new IOException(String.format("the admin directory answered with error %s: %s",
                    document.path("code").asText(), document.path("messages")));
        }
        MAPPER.readerForUpdating(responseREST).readValue(document);
    }
}
