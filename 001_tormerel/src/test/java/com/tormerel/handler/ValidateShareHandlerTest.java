/*
 * Tests validate_share answers and handler dispatch. Two cases run requests through Host with a
 * context on the temp directory. One case calls HandlerFactoryImplSSC directly with a
 * TransactionImplSSC whose sub-request type no handler matches. The cases cover per-share answers
 * in request order, the not-supported reply and the bind error for text that is not JSON.
 */
package com.tormerel.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.tormerel.comm.TransactionImplSSC;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.log.ELogCode;

import standin.host.Host;
import standin.host.HostException;
import standin.host.SoeContext;

class ValidateShareHandlerTest {

  @TempDir
  Path dir;

  private SoeContext context() {
    return Host.createContext(new JSONObject().put("name", "SampleWorld")
        .put("outputDirectory", dir.toString()).toString());
  }

  @Test
  void answersEachShareInRequestOrder() {
    // The first share is the existing temp directory and the second a path under it that is never
    // created, so one answer is valid and the other not. The timeout of 5000 must reappear in the
    // first answer's time block.
    String request = new JSONObject().put("clientId", "c1").put("timeout", 5000).put("subrequests",
        new JSONArray().put(new JSONObject().put("validate_share", new JSONObject().put("sharePath", dir.toString())))
            .put(new JSONObject().put("validate_share", new JSONObject().put("sharePath", dir.resolve("none").toString()))))
        .toString();
    JSONArray answers = new JSONObject(Host.run(context(), request)).getJSONArray("subresponses");
    assertEquals(2, answers.length());
    JSONObject first = answers.getJSONObject(0).getJSONObject("validate_share");
    assertTrue(first.getBoolean("shareValid"));
    assertEquals(5000, first.getJSONObject("time").getLong("timeout"));
    assertEquals(false, answers.getJSONObject(1).getJSONObject("validate_share").getBoolean("shareValid"));
  }

  /** A sub-request kind that no handler takes. */
  static class Type_Subrequest_Other extends Type_Subrequest_Ssc {
  }

  @Test
  void answersSubrequestWithoutHandlerAsNotSupported() {
    HandlerFactoryImplSSC factory = new HandlerFactoryImplSSC();
    // The factory gets its context before getHandler is called. The handler still returns true,
    // and the refusal is carried as an error on the transaction's response.
    factory.setContext(context());
    TransactionImplSSC transaction = new TransactionImplSSC("t1", new Type_Subrequest_Other(), 5000);
    assertTrue(factory.getHandler(transaction).handleTransaction(transaction));
    String message = transaction.getTransactionResponse().getError().getMessage();
    assertTrue(message.startsWith("Request not supported"), message);
  }

  @Test
  void refusesRequestThatIsNotJson() {
    // The truncated text fails before any sub-request runs, so Host throws HostException with
    // ERROR_BIND instead of answering.
    HostException error = assertThrows(HostException.class, () -> Host.run(context(), "{clientId"));
    assertEquals(ELogCode.ERROR_BIND, error.getCode());
  }
}
