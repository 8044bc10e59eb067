package com.tormerel.util;

import com.tormerel.comm.beans.esri.Type_Error;

/**
 * Turns an exception into the error a response carries to the client.
 */
public final class TrackingUtil {

  private TrackingUtil() {
  }

  /**
   * The message names each cause in turn, so the client sees why a wrapped failure happened.
   */
  public static Type_Error getJSONError(Throwable throwable) {
    StringBuilder message = new StringBuilder(String.valueOf(throwable.getMessage()));
    for (Throwable cause = throwable.getCause(); cause != null && cause != cause.getCause(); cause =
        cause.getCause()) {
      if (cause.getMessage() != null && message.indexOf(cause.getMessage()) < 0) {
        message.append(": ").append(cause.getMessage());
      }
    }
    Type_Error error = new Type_Error();
    error.setMessage(message.toString());
    return error;
  }
}
