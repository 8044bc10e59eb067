/*
 * Reports the cell size, origin and per-band minimum and maximum statistics of a raster layer
 * found by service name, map name and layer ID. process reads the pixel width and height through
 * IRasterAnalysisProps and the origin through the raster info of IRawBlocks. It then walks the
 * band collection to add one Type_RasterBand per band. Any exception is rethrown as the context's
 * unchecked exception with ERROR_HANDLER.
 */
package com.tormerel.handler;

import com.esri.arcgis.carto.IRasterLayer;
import com.esri.arcgis.datasourcesraster.IRasterAnalysisPropsProxy;
import com.esri.arcgis.datasourcesraster.IRasterBandCollectionProxy;
import com.esri.arcgis.datasourcesraster.IRasterInfo;
import com.esri.arcgis.datasourcesraster.IRawBlocksProxy;
import com.esri.arcgis.geodatabase.IRaster;
import com.esri.arcgis.geometry.IPoint;
import com.tormerel.comm.beans.esri.Array_Of_Double;
import com.tormerel.comm.beans.ssc.Type_RasterBand;
import com.tormerel.comm.beans.ssc.Type_Subrequest_RasterLayerData;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_RasterLayerData;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.arcobjects.mapserver.LayerHandle;
import com.tormerel.arcobjects.mapserver.MapServerContext;
import com.tormerel.arcobjects.mapserver.MapServerLocator;
import com.tormerel.log.ELogCode;

public final class RasterLayerDataHandler extends SscAction {

	public RasterLayerDataHandler(Type_Subrequest_RasterLayerData action,
			ISoeContext context) {
		super(action, context);
	}

	@Override
	protected SscActionType getHandlerAction() {
		return SscActionType.RASTER_LAYER_DATA;
	}

	@Override
	protected Type_Subresponse_Ssc createResponse() {
		return new Type_Subresponse_RasterLayerData();
	}

	@Override
	protected void process(final Type_Subrequest_Ssc subRequest,
			final Type_Subresponse_Ssc subResponse) {

		final Type_Subrequest_RasterLayerData subRequestInfo = (Type_Subrequest_RasterLayerData) subRequest;
		final Type_Subresponse_RasterLayerData subResponseInfo = (Type_Subresponse_RasterLayerData) subResponse;

		try {
			final int layerId = subRequestInfo.getLayerID();
			final String serviceName = subRequestInfo
					.getService_Info_Remote()
					.getService_Name();
			final String mapName = subRequestInfo.getService_Info_Remote().getMap_Name();
			final MapServerContext mapService = MapServerLocator.locate(this.getContext(), serviceName, mapName);
			final LayerHandle layerHandle = mapService.getLayerHandles().getLayerHandle(layerId);
			// A layer that is not a raster layer fails this cast, and the catch rewraps the error.
			final IRasterLayer rasterLayer = (IRasterLayer) layerHandle.getLayer(this.getContext());
			final IRaster raster = rasterLayer.getRaster();
			final IRasterAnalysisPropsProxy analysisProps = new IRasterAnalysisPropsProxy(raster);
			subResponseInfo.setPixelWidth(analysisProps.getPixelWidth());
			subResponseInfo.setPixelHeight(analysisProps.getPixelHeight());
			final IRawBlocksProxy rawBlocks = new IRawBlocksProxy(raster);
			final IRasterInfo rasterInfo = rawBlocks.getRasterInfo();
			final IPoint rasterOrigin = rasterInfo.getOrigin();
			// The origin array holds X and Y, then Z and M only when they are not NaN, so it has 2
			// to 4 entries. When Z is NaN but M is set, M sits at index 2.
			final Array_Of_Double rasterOriginPnt = new Array_Of_Double();
			rasterOriginPnt.getDoubles().add(Double.valueOf(rasterOrigin.getX()));
			rasterOriginPnt.getDoubles().add(Double.valueOf(rasterOrigin.getY()));
			if (! Double.isNaN(rasterOrigin.getZ())) {
				rasterOriginPnt.getDoubles().add(Double.valueOf(rasterOrigin.getZ()));
			}
			if (! Double.isNaN(rasterOrigin.getM())) {
				rasterOriginPnt.getDoubles().add(Double.valueOf(rasterOrigin.getM()));
			}
			subResponseInfo.setRasterOrigin(rasterOriginPnt);
			final IRasterBandCollectionProxy bandCollection = new IRasterBandCollectionProxy(raster);
			// One band entry per band, in collection order. Without statistics, hasMinMaxValues is
			// FALSE and no minimum or maximum is set.
			for (int i = 0; i < bandCollection.getCount(); i ++) {
				final Type_RasterBand rasterBand = new Type_RasterBand();
				if (bandCollection.item(i).getStatistics() != null) {
					rasterBand.setMinValue(bandCollection.item(i).getStatistics().getMinimum());
					rasterBand.setMaxValue(bandCollection.item(i).getStatistics().getMaximum());
					rasterBand.setHasMinMaxValues(Boolean.TRUE);
				} else {
					rasterBand.setHasMinMaxValues(Boolean.FALSE);
				}
				subResponseInfo.getRasterBands().add(rasterBand);
			}
		} catch(Exception e) {
			throw getContext().getUncheckedException(e, ELogCode.ERROR_HANDLER, "unable to retrieve raster data information");
		}	 
	}
}
