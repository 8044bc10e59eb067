/*
 * Wraps an ArcObjects layer together with the context used to copy it, so callers can take
 * independent copies through the IObjectReference interface, while get hands back the wrapped
 * layer unchanged.
 */
package com.tormerel.spatial;

import com.esri.arcgis.carto.ILayer;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;

public final class LayerObjectReference implements IObjectReference{

    private final ILayer layer;
    private final ISoeContext context;

    public LayerObjectReference(ILayer layer, ISoeContext context) {
        this.layer = layer;
        this.context = context;
    }

    @Override
    public final IObjectReference copy() {
        // Starts from the original layer so that a failed copy is only logged as a warning and the
        // new reference wraps the same layer instead of throwing.
        ILayer lyrCopy = layer;
        try{
            lyrCopy = (ILayer) SoeUtil.copyObject(layer, context);
        }catch (Throwable t){
            context.getLog().warn(ELogCategory.MAP, context.getUncheckedException(t, ELogCode.ERROR_OBJECT_INSTANCE, "failed to copy network analyst layer"));
        }
        return new LayerObjectReference(lyrCopy, context);
    }

    @Override
    public final Object get() {
        return layer;
    }
}
