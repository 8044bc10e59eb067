/*
 * Converts SSC traffic between JSON and the request model. bindString parses the JSON into a
 * Type_Request_Ssc and wraps it in a RequestImplSSC, which turns each sub-request into a
 * transaction. unbindString collects each transaction's response into one Type_Response_Ssc for
 * the client id and serializes it. Both methods accept only JSON and report every failure as an
 * unchecked error from the context.
 */
package com.tormerel.comm;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.tormerel.comm.beans.ssc.Type_Request_Ssc;
import com.tormerel.comm.beans.ssc.Type_Response_Ssc;
import com.tormerel.handler.IContext;
import com.tormerel.log.ELogCode;

/**
 * Reads SSC requests from JSON and writes their responses as JSON, through the JAXB annotations
 * of the beans.
 */
public class BinderImplSSC implements IBinder<TransactionImplSSC, RequestImplSSC> {

  /**
   * The JAXB module makes Jackson use the beans' JAXB element names; NON_NULL leaves null fields
   * out of the written JSON.
   */
  private final ObjectMapper mapper = new ObjectMapper().registerModule(new JaxbAnnotationModule())
      .setSerializationInclusion(JsonInclude.Include.NON_NULL);

  @Override
  public RequestImplSSC bindString(IContext context, EFormat format, String raw) {
    if (!this.isSupportsFormat(format)) {
      throw context.getUncheckedException(null, ELogCode.ERROR_BIND, "format not supported: %s", format);
    }
    try {
      // Parse and mapping errors arrive as JsonProcessingException; getOriginalMessage gives
      // Jackson's message without the location suffix for the bind error.
      return new RequestImplSSC(this.mapper.readValue(raw, Type_Request_Ssc.class));
    } catch (JsonProcessingException e) {
      throw context.getUncheckedException(e, ELogCode.ERROR_BIND, "failed to bind request: %s",
          e.getOriginalMessage());
    }
  }

  @Override
  public String unbindString(IContext context, EFormat format, RequestImplSSC request) {
    if (!this.isSupportsFormat(format)) {
      throw context.getUncheckedException(null, ELogCode.ERROR_UNBIND, "format not supported: %s", format);
    }
    Type_Response_Ssc response = new Type_Response_Ssc();
    response.setClientId(request.getClientID());
    // Responses are added in transaction order, so the sub-responses line up with the
    // sub-requests. A transaction whose response was never set adds a null entry.
    for (TransactionImplSSC transaction : request.getTransactions()) {
      response.getSubresponses().add(transaction.getTransactionResponse());
    }
    try {
      return this.mapper.writeValueAsString(response);
    } catch (JsonProcessingException e) {
      throw context.getUncheckedException(e, ELogCode.ERROR_UNBIND, "failed to unbind response");
    }
  }

  @Override
  public boolean isSupportsFormat(EFormat format) {
    return format == EFormat.JSON;
  }

  @Override
  public String getName() {
    return "SSC";
  }

  @Override
  public String getDescription() {
    return "binds SSC requests and responses as JSON";
  }

  @Override
  public String getVersion() {
    return "1.0";
  }
}
