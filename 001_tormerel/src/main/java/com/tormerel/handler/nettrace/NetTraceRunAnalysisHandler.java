/*
 * Handles the net trace run-analysis subrequest. It reports its action type and supplies an empty
 * typed response. In process, it builds a trace input from the request, runs the trace flow solver
 * on that input and writes the result into the response. Each step needs the previous step's
 * output, so they must run in this order.
 */
package com.tormerel.handler.nettrace;

import com.tormerel.comm.beans.ssc.Type_Subrequest_Nettrace_Run_Analysis;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Nettrace_Run_Analysis;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.core.trace.NetTraceInput;
import com.tormerel.core.trace.NetTraceResult;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.SscAction;
import com.tormerel.handler.SscActionType;
import com.tormerel.log.ELogCode;

/**
 * Net trace analysis handler
 */
public final class NetTraceRunAnalysisHandler extends SscAction {
    public NetTraceRunAnalysisHandler(final Type_Subrequest_Nettrace_Run_Analysis request, final ISoeContext context) {
        super(request, context);
    }

    @Override
    public final SscActionType getHandlerAction() {
        return SscActionType.NETTRACE_RUN_ANALYSIS;
    }

    @Override
    public final Type_Subresponse_Ssc createResponse() {
        return new Type_Subresponse_Nettrace_Run_Analysis();
    }

    @Override
    public final void process(final Type_Subrequest_Ssc request, final Type_Subresponse_Ssc response) {
        // The casts expect the run-analysis request and the response that createResponse returns;
        // any other type throws ClassCastException, which is a RuntimeException and is rethrown
        // below.
        final Type_Subrequest_Nettrace_Run_Analysis typedRequest = (Type_Subrequest_Nettrace_Run_Analysis) request;
        final Type_Subresponse_Nettrace_Run_Analysis typedResponse = (Type_Subresponse_Nettrace_Run_Analysis) response;
        // Failures while building the input, tracing or filling the response are rethrown as
        // ERROR_HANDLER.
        try {
            // The builder, runner and response filling all share the handler's context.
            final NetTraceInputBuilder analysisInputBuilder = new NetTraceInputBuilder(typedRequest, this.getContext());
            final NetTraceInput analysisInput = analysisInputBuilder.build();

            final TraceFlowRunner runner = new TraceFlowRunner(analysisInput, this.getContext());
            // runTrace throws when there are no flags or when the layer is not part of a geometric
            // network, so these cases also reach the catch.
            final NetTraceResult result = runner.runTrace();

            NetTraceSupport.fillResponse(this.getContext(), result, typedResponse);
        }
        catch (final RuntimeException ex)
        {
            throw this.getContext().getUncheckedException(ex, ELogCode.ERROR_HANDLER,
                    "failed to run the net trace analysis");
        }
    }
}
