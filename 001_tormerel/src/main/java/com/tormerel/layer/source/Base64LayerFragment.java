package com.tormerel.layer.source;

import com.esri.arcgis.carto.IGroupLayer;
import com.esri.arcgis.carto.ILayer;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Layer_Base64;
import com.tormerel.layer.group.GroupLayerFactory;
import com.tormerel.layer.service.LayerHandle;
import com.tormerel.handler.ISoeContext;

/**
 * Represents a layer fragment inline in the map fragment.
 */
public final class Base64LayerFragment extends MapFragmentTaskBase {

	/**
	 * Instantiate a new fragment from a map fragment.
	 * @param mapFragment map fragment.
	 */
	public Base64LayerFragment(Type_Map_Fragment_Layer_Base64 mapFragment, ISoeContext soeContext) { 
		super(mapFragment, soeContext);
	}
	
	/**
	 * Instantiate a new fragment from a layer handle.
	 * @param handle handle.
	 */
	public Base64LayerFragment(LayerHandle handle, ISoeContext soeContext) { 
		super(buildBase(handle, soeContext), soeContext);
	}
	
	/**
	 * Serializes the handle's layer into inline bytes so that resolveLayer can rebuild it later.
	 * The handle must yield an IGroupLayer, or the cast throws ClassCastException.
	 */
	private static Type_Map_Fragment_Layer_Base64 buildBase(LayerHandle handle, ISoeContext context) {
		
		Type_Map_Fragment_Layer_Base64 mapFragment = new Type_Map_Fragment_Layer_Base64();
		IGroupLayer rootLayer = (IGroupLayer) handle.getLayer(context);
		GroupLayerFactory factory = new GroupLayerFactory();
		mapFragment.setContent(factory.serialize(rootLayer,context));
		return mapFragment;
	}
	
	@Override
	public final void finish(ISoeContext soeContext) { }

	@Override
	public final ILayer resolveLayer(ISoeContext context) {
		
		// Nothing is cached: every call deserializes the stored bytes again and returns a new
		// group layer.
		byte[] content = ((Type_Map_Fragment_Layer_Base64) getMapFragment()).getContent();
		GroupLayerFactory factory = new GroupLayerFactory();
		return (IGroupLayer) factory.deserialize(content, context);
	}
}
