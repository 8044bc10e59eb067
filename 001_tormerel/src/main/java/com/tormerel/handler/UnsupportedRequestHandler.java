/*
 * Answers an SSC transaction with a not-supported error that names the request, without running
 * any action. It passes a null action to its parent and overrides both handler methods, so the
 * parent's action path is never reached.
 */
package com.tormerel.handler;

import com.tormerel.comm.ITransaction;
import com.tormerel.comm.TransactionImplSSC;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.log.ELogCode;
import com.tormerel.util.TrackingUtil;

public final class UnsupportedRequestHandler extends SscTransactionHandler {

  public UnsupportedRequestHandler(ISoeContext context) {
    super(null, context);
  }

  @Override
  public final boolean handleSsc(TransactionImplSSC sscTransaction) {
    // A fresh response is built here, since there is no action to supply one.
    Type_Subresponse_Ssc subresponse = new Type_Subresponse_Ssc();
    subresponse.setError(TrackingUtil.getJSONError(getContext().getUncheckedException(null,
        ELogCode.ERROR_NOT_SUPPORTED, "Request not supported: %s", sscTransaction.getRequest())));
    sscTransaction.setTransactionResponse(subresponse);
    // Returns true even though the response carries only an error.
    return true;
  }

  @Override
  public final boolean handleTransaction(ITransaction transaction) {
    return this.handleSsc((TransactionImplSSC) transaction);
  }

}
