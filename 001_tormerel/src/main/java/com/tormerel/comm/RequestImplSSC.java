package com.tormerel.comm;

import com.tormerel.comm.beans.ssc.Type_Request_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;

import java.util.ArrayList;
import java.util.List;

/**
 * A client's SSC request: one transaction per sub-request, in request order.
 */
public class RequestImplSSC implements IRequest<TransactionImplSSC> {

  /** Milliseconds a transaction may take when the request names no timeout. */
  public static final long DEFAULT_TIMEOUT = 60000L;

  private final String clientID;
  private final List<TransactionImplSSC> transactions = new ArrayList<TransactionImplSSC>();

  public RequestImplSSC(Type_Request_Ssc request) {
    this.clientID = request.getClientId();
    long timeout = request.getTimeout() == null ? DEFAULT_TIMEOUT : request.getTimeout();
    for (Type_Subrequest_Ssc subrequest : request.getSubrequests()) {
      this.transactions.add(new TransactionImplSSC(String.format("%s-%d", this.clientID,
          this.transactions.size()), subrequest, timeout));
    }
  }

  @Override
  public List<TransactionImplSSC> getTransactions() {
    return this.transactions;
  }

  @Override
  public String getClientID() {
    return this.clientID;
  }
}
