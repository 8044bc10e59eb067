/*
 * Runs one geoprocessing task for an SSC sub-request and fills the geoprocessing subresponse from
 * its outcome. A subclass builds the task in createGpTask, SoeUtil.executeGpTool runs it, and
 * applyResult is called only when the result is non-null. Any exception from these steps is
 * rethrown as one unchecked geoprocessing error.
 */
package com.tormerel.handler;

import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc_Gp;
import com.tormerel.core.gp.GpExecutionResult;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;
import com.tormerel.spatial.MapPackageExport;

public abstract class AbstractGeoprocessingAction extends SscAction {

  protected AbstractGeoprocessingAction(Type_Subrequest_Ssc request, ISoeContext context) {
    super(request, context);
  }

  @SuppressWarnings("rawtypes")
  protected abstract MapPackageExport createGpTask(Type_Subrequest_Ssc request, Type_Subresponse_Ssc_Gp response);

  protected abstract void applyResult(Object gpResult, Type_Subrequest_Ssc request, Type_Subresponse_Ssc_Gp response);

  @Override
  protected final void process(Type_Subrequest_Ssc request, Type_Subresponse_Ssc response) {
    Type_Subresponse_Ssc_Gp subresponse =
        (Type_Subresponse_Ssc_Gp) response;

    try {
      MapPackageExport task = createGpTask(request, subresponse);
      GpExecutionResult gpResult = SoeUtil.executeGpTool(getContext(), task);

      if (gpResult.getResult() != null)
        applyResult(gpResult.getResult(), request, subresponse);

      // Input, validation and result messages are appended even when the result was null, but not
      // when applyResult throws first.
      subresponse.getInput_Messages().addAll(gpResult.getInputMessages());
      subresponse.getValidation_Messages().addAll(gpResult.getValidationMessages());
      subresponse.getResult_Messages().addAll(gpResult.getResultMessages());
    } catch (Exception e) {
      throw getContext().getUncheckedException(e, ELogCode.ERROR_GEOPROCESSING,
          "failed to handle gp");
    }
  }

}
