package com.tormerel.layer.source;

import com.esri.arcgis.carto.IGroupLayer;
import com.esri.arcgis.carto.ILayer;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Layer_Transfer;
import com.tormerel.layer.service.LayerHandle;
import com.tormerel.handler.ISoeContext;

/**
 * Represents a layer fragment resolved from a remote service.
 */
public final class TransferLayerFragment extends MapFragmentTaskBase {
	
	/**
	 * Constructs a layer from a transfer object.
	 * @param mapFragment map fragment, cannot be null.
	 */
	public TransferLayerFragment(Type_Map_Fragment_Layer_Transfer mapFragment, ISoeContext soeContext) { 		
		super(mapFragment, soeContext);
		// The remote handle is built once, during construction, and every resolveLayer call reuses
		// it.
		layerSource = com.tormerel.handler.RemoteLayerFactory.createLayerHandle(mapFragment.getService_Info_Remote(), 
			mapFragment.getDynamicLayers(), 
			mapFragment.getHierarchy_Mode(),
			soeContext);
	}
	
	@Override
	public final void finish(ISoeContext soeContext) { }

	@Override
	public final ILayer resolveLayer(ISoeContext context) {
		// The remote handle must yield a group layer, or this cast throws ClassCastException.
		return (IGroupLayer)  layerSource.getLayer(context);
	}

	private final LayerHandle layerSource;
}
