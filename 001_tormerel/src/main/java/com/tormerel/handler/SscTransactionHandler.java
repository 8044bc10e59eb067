/*
 * Adapts an SscAction to the transaction handler interface. It attaches the action's response to
 * the SSC transaction, runs the action and reports success as a boolean. Failures do not
 * propagate: they are logged as severe and written as a JSON error into that same response.
 */
package com.tormerel.handler;

import com.tormerel.comm.ITransaction;
import com.tormerel.comm.TransactionImplSSC;
import com.tormerel.comm.beans.soe.Type_Time;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.util.TrackingUtil;

public class SscTransactionHandler implements IHandler {

  private final SscAction handler;
  private final ISoeContext context;

  public SscTransactionHandler(SscAction handler, ISoeContext context) {
    this.handler = handler;
    this.context = context;
  }

  public boolean handleSsc(TransactionImplSSC sscTransaction) {
    getContext()
        .getLog()
        .debug(ELogCategory.HANDLER,
            "ssc handler is starting to handle transaction (handlerAction: %s)",
            String.valueOf(handler.getHandlerAction()));
    Type_Subresponse_Ssc subresponse = handler.getResponse();
    // The response's time block carries the transaction's timeout.
    Type_Time time = new Type_Time();
    time.setTimeout(sscTransaction.getTimeout());
    subresponse.setTime(time);
    // The response is attached before execute runs, so a failed action still leaves it on the
    // transaction, carrying the error set below.
    sscTransaction.setTransactionResponse(subresponse);
    try {
      handler.execute();
      getContext()
          .getLog()
          .debug(ELogCategory.HANDLER,
              "ssc handler has finished handling transaction (handlerAction: %s)",
              String.valueOf(handler.getHandlerAction()));
      return true;
    } catch (Exception e) {
      RuntimeException unchecked =
          getContext().getUncheckedException(e, ELogCode.ERROR_HANDLER,
              "failed to process SSC transaction (handlerAction: %s)",
              String.valueOf(handler.getHandlerAction()));
      getContext().getLog().severe(ELogCategory.HANDLER, unchecked);
      subresponse.setError(TrackingUtil.getJSONError(unchecked));
      return false;
    }
  }

  protected final ISoeContext getContext() {
    return this.context;
  }

  @Override
  public boolean handleTransaction(ITransaction transaction) {
    // A transaction that is not a TransactionImplSSC fails this cast.
    return this.handleSsc((TransactionImplSSC) transaction);
  }
}
