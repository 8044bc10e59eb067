/*
 * Converts each spatial reference in a spatial-reference-info subrequest through
 * MapPackageExport.toSpatialReferenceSynFromProps and returns the results in the matching
 * subresponse. The base SscAction drives the handler: getHandlerAction names the action,
 * createResponse supplies the empty subresponse, and process fills it from the subrequest. A
 * request with no spatial references is rejected with an invalid-arguments exception.
 */
package com.tormerel.handler;

import com.tormerel.comm.beans.esri.Type_Spatial_Reference;
import com.tormerel.comm.beans.ssc.Type_Spatial_Reference_Syn;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Spatial_Reference_Info;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Spatial_Reference_Info;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.log.ELogCode;
import com.tormerel.spatial.MapPackageExport;


public final class SpatialReferenceHandler extends SscAction {

    public SpatialReferenceHandler(Type_Subrequest_Spatial_Reference_Info theSubrequest, ISoeContext theContext) {
        super(theSubrequest, theContext);
    }

    @Override
    protected final SscActionType getHandlerAction() {
        return SscActionType.SPATIALREFERENCE_INFO;
    }

    @Override
    protected final Type_Subresponse_Ssc createResponse() {
        return new Type_Subresponse_Spatial_Reference_Info();
    }

    @Override
    protected final void process(Type_Subrequest_Ssc theSubrequest, Type_Subresponse_Ssc theSubresponse) {
        final Type_Subrequest_Spatial_Reference_Info theSubrequestSpatialRef = (Type_Subrequest_Spatial_Reference_Info)theSubrequest;
        final Type_Subresponse_Spatial_Reference_Info theSubresponseSpatialRef = (Type_Subresponse_Spatial_Reference_Info)theSubresponse;
        if (theSubrequestSpatialRef.getSpatial_References().size() > 0) {
            for (Type_Spatial_Reference spatialRefESRI : theSubrequestSpatialRef.getSpatial_References()) {
                //
                // convert the spatial reference
                //
                Type_Spatial_Reference_Syn spatialRefSyn = MapPackageExport.toSpatialReferenceSynFromProps(spatialRefESRI, getContext());
                // When the conversion yields null, a fresh reference with wkid -2 is added
                // instead, so every input still gets exactly one output entry, in the same order.
                if (spatialRefSyn == null) {
                    spatialRefSyn = new Type_Spatial_Reference_Syn();
                    spatialRefSyn.setWkid(-2);
                }
                // The Syn_Id of the input is copied onto the output, whether converted or
                // fallback, so the caller can pair each result with its request entry.
                spatialRefSyn.setSyn_Id(spatialRefESRI.getSyn_Id());
                //
                // add the result
                //
                theSubresponseSpatialRef.getSpatial_References().add(spatialRefSyn);
            }
        }
        else {
            // An empty list is treated as an error rather than an empty result, and the exception
            // carries no cause.
            throw getContext().getUncheckedException(
                null
                , ELogCode.ERROR_INVALID_ARGUMENTS
                , "no spatial references contained in request"
            );
        }
    }
}
