/*
 * Routes each SSC transaction to a handler. getHandler passes the transaction's sub-request to
 * createAction, which tests its class against a fixed list of sub-request types and builds the
 * matching action with the shared context. A match is wrapped in an SscTransactionHandler, and no
 * match yields an UnsupportedRequestHandler. setContext must run before getHandler, because every
 * action and handler built here receives the context field as it stands at that moment.
 */
package com.tormerel.handler;

import com.tormerel.comm.BinderImplSSC;
import com.tormerel.comm.RequestImplSSC;
import com.tormerel.comm.TransactionImplSSC;
import com.tormerel.comm.beans.ssc.Type_Request_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Mpk_Export;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Spatial_Reference_Info;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Validate_Share;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Nettrace_Run_Analysis;
import com.tormerel.handler.nettrace.NetTraceRunAnalysisHandler;
import com.tormerel.comm.beans.ssc.Type_Subrequest_RasterInfo;
import com.tormerel.comm.beans.ssc.Type_Subrequest_RasterLayerData;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Raster;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Home;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Machines;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Service;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_Service_Edit;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Admin_Directory_System_Licenses;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Validate_Upload;
import com.tormerel.handler.admin.AdminDirectoryHomeHandler;
import com.tormerel.handler.admin.AdminDirectoryMachinesHandler;
import com.tormerel.handler.admin.AdminDirectoryServiceHandler;
import com.tormerel.handler.admin.ServiceConfigEditHandler;
import com.tormerel.handler.admin.license.SystemLicensesHandler;

import java.util.Collections;
import java.util.Map;

/**
 * Picks the action for each SSC sub-request by its class; any other sub-request is answered as
 * not supported.
 */
public class HandlerFactoryImplSSC implements
    IHandlerFactory<TransactionImplSSC, RequestImplSSC, BinderImplSSC, IHandler<TransactionImplSSC>> {

  /**
   * One binder per factory, created with the factory and returned by every getBinder call.
   */
  private final BinderImplSSC binder = new BinderImplSSC();
  /**
   * Null until setContext is called; getHandler passes it on without checking.
   */
  private ISoeContext context;

  @Override
  public void setContext(ISoeContext context) {
    this.context = context;
  }

  @Override
  public BinderImplSSC getBinder() {
    return this.binder;
  }

  @Override
  @SuppressWarnings("unchecked")
  public IHandler<TransactionImplSSC> getHandler(TransactionImplSSC transaction) {
    // The transaction's request is taken as a sub-request, so the class tests in createAction see
    // its concrete bean type.
    SscAction action = this.createAction(transaction.getRequest());
    // Null means no instanceof check in createAction matched the sub-request's class.
    if (action == null) {
      return new UnsupportedRequestHandler(this.context);
    }
    // Each matched action is wrapped, so the caller always receives an IHandler whatever the
    // action type.
    return new SscTransactionHandler(action, this.context);
  }

  /**
   * Checks run top to bottom and the first match wins, so if one listed bean class ever extends
   * another, the subclass must be tested first or its requests go to the parent's action. A null
   * request fails every instanceof test and so returns null.
   */
  private SscAction createAction(Type_Subrequest_Ssc request) {
    if (request instanceof Type_Subrequest_Validate_Share) {
      return new ValidateShareHandler((Type_Subrequest_Validate_Share) request, this.context);
    }
    if (request instanceof Type_Subrequest_Mpk_Export) {
      return new MpkExportHandler((Type_Subrequest_Mpk_Export) request, this.context);
    }
    if (request instanceof Type_Subrequest_Nettrace_Run_Analysis) {
      return new NetTraceRunAnalysisHandler((Type_Subrequest_Nettrace_Run_Analysis) request, this.context);
    }
    if (request instanceof Type_Subrequest_Spatial_Reference_Info) {
      return new SpatialReferenceHandler((Type_Subrequest_Spatial_Reference_Info) request, this.context);
    }
    if (request instanceof Type_Subrequest_RasterInfo) {
      return new RasterInfoHandler((Type_Subrequest_RasterInfo) request, this.context);
    }
    if (request instanceof Type_Subrequest_RasterLayerData) {
      return new RasterLayerDataHandler((Type_Subrequest_RasterLayerData) request, this.context);
    }
    if (request instanceof Type_Subrequest_Raster) {
      return new RasterExportHandler((Type_Subrequest_Raster) request, this.context);
    }
    if (request instanceof Type_Subrequest_Admin_Directory_Home) {
      return new AdminDirectoryHomeHandler((Type_Subrequest_Admin_Directory_Home) request, this.context);
    }
    if (request instanceof Type_Subrequest_Admin_Directory_Machines) {
      return new AdminDirectoryMachinesHandler((Type_Subrequest_Admin_Directory_Machines) request, this.context);
    }
    if (request instanceof Type_Subrequest_Admin_Directory_Service) {
      return new AdminDirectoryServiceHandler((Type_Subrequest_Admin_Directory_Service) request, this.context);
    }
    if (request instanceof Type_Subrequest_Admin_Directory_Service_Edit) {
      return new ServiceConfigEditHandler((Type_Subrequest_Admin_Directory_Service_Edit) request, this.context);
    }
    if (request instanceof Type_Subrequest_Admin_Directory_System_Licenses) {
      return new SystemLicensesHandler((Type_Subrequest_Admin_Directory_System_Licenses) request, this.context);
    }
    if (request instanceof Type_Subrequest_Validate_Upload) {
      return new ValidateUploadHandler((Type_Subrequest_Validate_Upload) request, this.context);
    }
    // Reached for a null request or for any class not listed above.
    return null;
  }

  /** Nothing defines a status request, so it holds no transaction. */
  @Override
  public RequestImplSSC getStatusRequest() {
    // Wraps a new, empty Type_Request_Ssc, so the status request carries no sub-request of its
    // own.
    return new RequestImplSSC(new Type_Request_Ssc());
  }

  /** Nothing defines an operation request. */
  @Override
  public Map<String, RequestImplSSC> getOperationRequests() {
    // An empty immutable map, so callers cannot add entries to it.
    return Collections.emptyMap();
  }

  @Override
  public String getName() {
    // The name, description and version are fixed strings and are not derived from the request or
    // the context.
    return "SSC";
  }

  @Override
  public String getDescription() {
    return "answers SSC sub-requests";
  }

  @Override
  public String getVersion() {
    return "1.0";
  }
}
