/*
 * Wraps one SSC sub-request with its id and timeout, and holds the status and sub-response that
 * handling code sets later. The binder reads the response back when it writes the reply.
 */
package com.tormerel.comm;

import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;

/**
 * One SSC sub-request as a transaction, with the response its handler attaches.
 */
public class TransactionImplSSC implements ITransaction {

  private final String transactionID;
  private final Type_Subrequest_Ssc request;
  private final long timeout;
  /**
   * Both status and transactionResponse stay null until their setters are called.
   */
  private ETransactionStatus status;
  private Type_Subresponse_Ssc transactionResponse;

  /**
   * RequestImplSSC builds the id from the client id and the transaction's index. For example,
   * client c1 with two sub-requests yields c1-0 and c1-1.
   */
  public TransactionImplSSC(String transactionID, Type_Subrequest_Ssc request, long timeout) {
    this.transactionID = transactionID;
    this.request = request;
    this.timeout = timeout;
  }

  @Override
  public String getTransactionID() {
    return this.transactionID;
  }

  @Override
  public long getTimeout() {
    return this.timeout;
  }

  @Override
  public void setStatus(ETransactionStatus status) {
    this.status = status;
  }

  public ETransactionStatus getStatus() {
    return this.status;
  }

  public Type_Subrequest_Ssc getRequest() {
    return this.request;
  }

  public Type_Subresponse_Ssc getTransactionResponse() {
    return this.transactionResponse;
  }

  public void setTransactionResponse(Type_Subresponse_Ssc response) {
    this.transactionResponse = response;
  }
}
