package com.tormerel.handler.nettrace;

import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.geodatabase.EnumNetEIDArray;
import com.esri.arcgis.geodatabase.IEnumNetEID;
import com.esri.arcgis.geodatabase.INetworkClass;
import com.esri.arcgis.geodatabase.INetworkClassProxy;
import com.esri.arcgis.networkanalysis.EdgeFlag;
import com.esri.arcgis.networkanalysis.IEdgeFlag;
import com.esri.arcgis.networkanalysis.IJunctionFlag;
import com.esri.arcgis.networkanalysis.INetFlag;
import com.esri.arcgis.networkanalysis.INetSolver;
import com.esri.arcgis.networkanalysis.ITraceFlowSolverGEN;
import com.esri.arcgis.networkanalysis.JunctionFlag;
import com.esri.arcgis.networkanalysis.TraceFlowSolver;
import com.tormerel.arcobjects.mapserver.LayerHandle;
import com.tormerel.core.trace.NetTraceInput;
import com.tormerel.core.trace.NetTraceResult;
import com.tormerel.core.trace.TraceAnalysisType;
import com.tormerel.core.trace.TraceFlag;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;

/**
 * ArcGIS trace flow runner
 */
public final class TraceFlowRunner
{

    private final NetTraceInput input;
    private final ISoeContext context;
    private ITraceFlowSolverGEN solver;
    private INetSolver netSolver;
    private INetworkClass networkClass;
    private IEnumNetEID[] junctionResults;
    private IEnumNetEID[] edgeResults;


    public TraceFlowRunner(final NetTraceInput input, final ISoeContext context)
    {
        this.input = input;
        this.context = context;
    }


    /**
     * Runs the trace.
     *
     * @return the results as a trace flow set.
     */
    final NetTraceResult runTrace()
    {
        // Every exception ends in the catch below, including the no-flags and not-a-network
        // checks; it is logged at fine level and rethrown, so callers can tell a failure from a
        // trace that finds nothing.
        try
        {
            // At least one flag is required, and either one junction flag or one edge flag is
            // enough.
            if (this.input.getJunctionFlags().isEmpty() && this.input.getEdgeFlags().isEmpty())
            {
                log("There are no flags (junction, edge) for the trace flow analysis!");
                throw new IllegalArgumentException(
                        "There are no flags (junction, edge) for the trace flow analysis!");
            }

            log("Setting up the geometric network and the traceflowsolver object");
            this.solver = this.context
                    .createObject(ITraceFlowSolverGEN.class, TraceFlowSolver.class);
            // This is the same solver object seen through a second interface: netSolver takes the
            // network and the barriers, and solver takes the flags and the solve call.
            this.netSolver = (INetSolver) this.solver;

            final int networkLayerId = this.input.getNetworkLayerRef().getLayerId();
            final LayerHandle layerHandle = this.input.getNetworkLayerRef().getMapService().getLayerHandles()
                    .getLayerHandle(networkLayerId);
            final IFeatureLayer layer = (IFeatureLayer) layerHandle.getLayer(this.context);
            this.networkClass = null;
            try
            {
                // The proxy throws ClassCastException when the layer's feature class is not part
                // of a geometric network.
                this.networkClass = new INetworkClassProxy(layer.getFeatureClass());
                this.netSolver.setSourceNetworkByRef(this.networkClass.getGeometricNetwork().getNetwork());
            }
            catch (final ClassCastException ex)
            {
                // The wrapped exception is caught by the outer handler, logged and rethrown with
                // this message as its cause.
                throw this.context.getUncheckedException(ex, ELogCode.ERROR_DATA,
                        "Feature layer " + layer.getName() + " not part of a geometric network.");
            }

            // it's ok to have no flags
            setJunctionFlags();
            setEdgeFlags();

            // Barrier support is built only when at least one junction or edge barrier is given.
            if (this.input.getJunctionBarriers().isEmpty() && this.input.getEdgeBarriers().isEmpty())
            {
                log("There are no barriers (junction, edge) in the analysis");
            }
            else
            {
                final NetTraceSupport analyzedBarriers = new NetTraceSupport(this.input,
                        this.networkClass.getGeometricNetwork(), this.context);
                this.netSolver.setSelectionSetBarriersByRef(analyzedBarriers.createBarriers());
            }

            log("Solving");
            // These one-element arrays act as out parameters, and the solver fills slot 0 of each.
            this.junctionResults = new IEnumNetEID[1];
            this.junctionResults[0] = this.context
                    .createObject(IEnumNetEID.class, EnumNetEIDArray.class);
            this.edgeResults = new IEnumNetEID[1];
            this.edgeResults[0] = this.context
                    .createObject(IEnumNetEID.class, EnumNetEIDArray.class);

            TraceAnalysisType analysisType = this.input.getAnalysisType();
            // A code below 1 or above the number of flow element types makes the array lookup
            // throw ArrayIndexOutOfBoundsException, which ends in the outer catch as a failure.
            final int flowElementType = this.input.getFlowElementType();
            final int flowElements;
            // translate the 1-based element type code into the solver's code
            switch (EnumSwitchMap.flowElementTypeMap[flowElementType - 1])
            {
                // EDGES maps to 1 and JUNCTIONS to 0, while JUNCTIONS_AND_EDGES and any slot left
                // at 0 fall through to 2.
                case 1:
                    flowElements = 1;
                    break;
                case 2:
                    flowElements = 0;
                    break;
                default:
                    flowElements = 2;
                    break;
            }

            if (analysisType == TraceAnalysisType.FIND_CONNECTED)
            {
                this.solver.findFlowElements(analysisTypeCode(analysisType), flowElements, this.junctionResults,
                        this.edgeResults);
            }
            else if (analysisType == TraceAnalysisType.FIND_DISCONNECTED)
            {
                this.solver.findFlowUnreachedElements(analysisTypeCode(analysisType), flowElements, this.junctionResults,
                        this.edgeResults);
            }
            else
            {
                // Other types run no solve, and the builder then reads the result enumerations as
                // they were created.
                log(String.format("Unsupported analysis type: %s.", analysisType));
            }

            return new TraceResultBuilder(this.input, this.networkClass, this.junctionResults,
                    this.edgeResults, this.context)
                    .build();
        }
        catch (final Exception ex)
        {
            log(String.format("Failed: %s", ex));
            throw this.context.getUncheckedException(ex, ELogCode.ERROR_DATA, "trace flow analysis failed");
        }
        finally
        {
            // This is logged on success and on failure alike.
            log("Done!");
        }
    }


    /**
     * Adds the junctions supplied by the analysis input to the solver.
     */
    private void setJunctionFlags()
    {
        // An empty list is allowed, and the solver then gets no junction origins.
        if (this.input.getJunctionFlags().isEmpty())
        {
            log("There are no junction flags in the analysis");
            return;
        }
        log("Setting the junction flags: " + this.input.getJunctionFlags().size());

        final JunctionFlag[] junctionFlags = new JunctionFlag[this.input.getJunctionFlags().size()];

        //set the terminals (to be used by the solver)
        for (int pos = 0; pos < this.input.getJunctionFlags().size(); ++pos)
        {
            // The flag is registered with the context for later release, so it is not released in
            // this method.
            final INetFlag netFlag = (INetFlag) this.context.createObject(IJunctionFlag.class, JunctionFlag.class);
            this.context.releaseLater(netFlag);

            netFlag.setUserClassID(this.input.getJunctionFlags().get(pos).getUserClassId());
            netFlag.setUserID(this.input.getJunctionFlags().get(pos).getUserId());
            // The sub ID is always 0.
            netFlag.setUserSubID(0);

            // The cast holds because the object was created as a JunctionFlag.
            junctionFlags[pos] = (JunctionFlag) netFlag;
        }

        this.solver.putJunctionOrigins(junctionFlags);
    }


    /**
     * Adds the edges supplied by the analysis input to the solver.
     */
    private void setEdgeFlags()
    {
        if (this.input.getEdgeFlags().isEmpty())
        {
            log("There are no edge flags in the analysis");
            return;
        }
        log("Setting the edge flags: " + this.input.getEdgeFlags().size());

        final EdgeFlag[] edgeFlags = new EdgeFlag[this.input.getEdgeFlags().size()];

        //set the edges (to be used by the solver)
        for (int pos = 0; pos < this.input.getEdgeFlags().size(); ++pos)
        {
            // The flag is registered with the context for later release, just as the junction
            // flags are.
            final INetFlag netFlag = (INetFlag) this.context.createObject(IEdgeFlag.class, EdgeFlag.class);
            this.context.releaseLater(netFlag);

            final TraceFlag edgeInput = this.input.getEdgeFlags().get(pos);
            netFlag.setUserClassID(edgeInput.getUserClassId());
            netFlag.setUserID(edgeInput.getUserId());
            // The sub ID is always 0, and the position is narrowed from double to float before it
            // reaches the flag.
            netFlag.setUserSubID(0);
            ((IEdgeFlag) netFlag).setPosition((float) edgeInput.getPosition());

            edgeFlags[pos] = (EdgeFlag) netFlag;
        }

        this.solver.putEdgeOrigins(edgeFlags);
    }


    /**
     * Returns the code passed to the solver for the given analysis type.
     *
     * @param analysisType the supplied type.
     * @return the net trace type code to be passed to the solver.
     */
    private static int analysisTypeCode(final TraceAnalysisType analysisType)
    {
        // Both types trace by connectivity (esriFMConnected, 0), whatever the edges' direction;
        // the disconnected elements are those that connected trace does not reach.
        switch (analysisType)
        {
            case FIND_CONNECTED:
            case FIND_DISCONNECTED:
            default:
                return 0;
        }
    }


    /**
     * Logs a message at fine level.
     *
     * @param msg the message to be logged.
     */
    private void log(final String msg)
    {
        this.context.getLog().fine(ELogCategory.HANDLER, msg);
    }

}
