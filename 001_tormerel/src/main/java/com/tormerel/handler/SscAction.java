package com.tormerel.handler;

import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.log.ILog;

/**
 * Base for one SSC sub-request action: holds the request, the response it fills and the context,
 * and runs process once through execute.
 */
public abstract class SscAction {
  
  private final Type_Subrequest_Ssc request;
  private final Type_Subresponse_Ssc response;
  private final ISoeContext context;
  private String actionName;
  
  /**
   * createResponse is called here before context is assigned and before subclass fields exist, so
   * implementations must not use getContext() or their own fields.
   */
  protected SscAction(Type_Subrequest_Ssc request, ISoeContext context) {
    this.request = request;
    this.response = this.createResponse();
    this.context = context;
  }
  
  protected SscAction(Type_Subrequest_Ssc request, Type_Subresponse_Ssc response,
      ISoeContext context) {
    this.request = request;
    this.response = response;
    this.context = context;
  }
  
  protected abstract void process(Type_Subrequest_Ssc request, Type_Subresponse_Ssc response);
  
  protected abstract SscActionType getHandlerAction();
  
  /** Override to create implementation specific handler response. */
  protected abstract Type_Subresponse_Ssc createResponse();
  
  public final Type_Subresponse_Ssc getResponse() {
    return this.response;
  }
  
  public final void setActionName(String value) {
    this.actionName = value;
  }
  
  protected final String getActionName() {
    return this.actionName;
  }
  
  public final ISoeContext getContext() {
    return this.context;
  }
  
  /**
   * Always passes the response fixed at construction, so process fills the object returned by
   * getResponse.
   */
  protected final void execute() {
    this.process(this.request, this.response);
  }
  
  protected final ILog getLog() {
    return this.context.getLog();
  }
}
