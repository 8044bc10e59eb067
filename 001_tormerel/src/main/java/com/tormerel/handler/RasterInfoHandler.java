/*
 * Looks up the value of every band of a raster layer at a single map point. process finds the
 * layer through MapServerLocator by service name, map name and layer ID. When the spatial
 * reference names differ, it brings the selection point into the raster's reference. It then
 * converts the point to pixel coordinates with mapToPixel and reads a one-pixel block, whose plane
 * values become strings in the response. Any exception is rethrown as the context's unchecked
 * exception with ERROR_HANDLER.
 */
package com.tormerel.handler;

import com.esri.arcgis.carto.IRasterLayer;
import com.esri.arcgis.datasourcesraster.IRaster2Proxy;
import com.esri.arcgis.datasourcesraster.IRasterPropsProxy;
import com.esri.arcgis.geodatabase.IPixelBlock;
import com.esri.arcgis.geodatabase.IPnt;
import com.esri.arcgis.geodatabase.IPntProxy;
import com.esri.arcgis.geodatabase.IRaster;
import com.esri.arcgis.geodatabase.Pnt;
import com.esri.arcgis.geometry.IGeometry3;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.ISpatialReference;
import com.tormerel.comm.beans.esri.Type_Point;
import com.tormerel.comm.beans.ssc.Type_Geotransformation_Syn;
import com.tormerel.comm.beans.ssc.Type_Subrequest_RasterInfo;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_RasterInfo;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.geometry.coordinate.Coordinate;
import com.tormerel.comm.geometry.coordinate.ICoordinate;
import com.tormerel.comm.geometry.pointcoll.IPointCollSinglepoint;
import com.tormerel.conversion.symbol.AnnotationPropertiesFactory;
import com.tormerel.arcobjects.transform.GeoTransformParams;
import com.tormerel.arcobjects.holder.OperationHolder;
import com.tormerel.arcobjects.mapserver.LayerHandle;
import com.tormerel.arcobjects.mapserver.MapServerContext;
import com.tormerel.arcobjects.mapserver.MapServerLocator;
import com.tormerel.spatial.MapPackageExport;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;

public final class RasterInfoHandler extends SscAction {

	public RasterInfoHandler(Type_Subrequest_RasterInfo action,
			ISoeContext context) {
		super(action, context);
	}

	@Override
	protected SscActionType getHandlerAction() {
		return SscActionType.RASTER_INFO;
	}

	/**
	 * The cast hands the String array over as the argument list itself rather than as a single
	 * argument.
	 */
	private static void logDebug(final ISoeContext context, String message,
			String... params) {
		context.getLog().debug(ELogCategory.HANDLER, message, (Object[]) params);
	}

	@Override
	protected Type_Subresponse_Ssc createResponse() {
		return new Type_Subresponse_RasterInfo();
	}

	@Override
	protected void process(final Type_Subrequest_Ssc subRequest,
			final Type_Subresponse_Ssc subResponse) {

		final Type_Subrequest_RasterInfo subRequestInfo = (Type_Subrequest_RasterInfo) subRequest;
		final Type_Subresponse_RasterInfo subResponseInfo = (Type_Subresponse_RasterInfo) subResponse;

		try {

			// pulls MapServerObjects object from ArcObjects manager using our
			// layer associated with the raster
			final int layerId = subRequestInfo.getLayerID();
			final String serviceName = subRequestInfo
					.getService_Info_Remote()
					.getService_Name();
			final String mapName = subRequestInfo
					.getService_Info_Remote()
					.getMap_Name();
			logDebug(this.getContext(),
					"rasterinfo, mapServerObjects fetched, retrieving layer (ID: "
							+ subRequestInfo.getLayerID() + ")...");
			final MapServerContext mapService = MapServerLocator
					.locate(this.getContext(), serviceName, mapName);
			final LayerHandle layerHandle = mapService.getLayerHandles()
					.getLayerHandle(layerId);
			logDebug(this.getContext(),
					"rasterinfo, got IRasterLayer, fetching raster from layer...");

			// pull raster from layer.
			final IRasterLayer rasterLayer = (IRasterLayer) layerHandle
					.getLayer(this.getContext());
			final IRaster inputRaster = rasterLayer.getRaster();
			final IRasterPropsProxy props = new IRasterPropsProxy(inputRaster);
			final ISpatialReference inputSpatialReference = props
					.getSpatialReference();
			final Type_Point inputPoint = subRequestInfo.getSelectionPoint();
			final Type_Geotransformation_Syn geotransformation = subRequestInfo
					.getGeotransformation();
			final ISpatialReference pointSpatialReference = AnnotationPropertiesFactory
					.toSpatialReference(inputPoint.getSpatialReference(),
							this.getContext());
			logDebug(this.getContext(),
					"rasterinfo, got raster, checking spatial reference...");

			// convert esri point input to a point we can handle
			final IPointCollSinglepoint pointColl = (IPointCollSinglepoint) SoeUtil.toPointColl(
					inputPoint, getContext());
			ICoordinate rasterCoord = pointColl.getCoordinate();

			// if our spatial reference is not the same as the raster we need to
			// transform the points coordinate accordingly before processing it
			if (!inputSpatialReference.getName().equals(
					AnnotationPropertiesFactory
							.toSpatialReference(
									inputPoint.getSpatialReference(),
									getContext()).getName())) {
				logDebug(this.getContext(),
						"rasterinfo, raster spatial reference ("
								+ inputSpatialReference.getName()
								+ ") is different from spatial reference used in project ("
								+ pointSpatialReference.getName()
								+ "), need to reproject point prior to converting to pixel space...");
				final IPoint point = AnnotationPropertiesFactory.toPoint(
						inputPoint, getContext());
				final ISpatialReference startSref = point.getSpatialReference();
				final ISpatialReference endSref = inputSpatialReference;
				logDebug(this.getContext(), "rasterinfo, reprojecting coordinate (X: "
						+ rasterCoord.getX() + ", Y: " + rasterCoord.getY()
						+ ")...");
				// A plain project is used when both references share a factory code, when no
				// geotransformation was requested, or when the point is not an IGeometry3.
				// Otherwise projectEx applies the direction and transformation built for the
				// requested WKID.
				if (startSref.getFactoryCode() == endSref.getFactoryCode()
						|| geotransformation == null
						|| ! (point instanceof IGeometry3)) {
					point.project(inputSpatialReference);
				} else {
					GeoTransformParams result = MapPackageExport.buildGeoTransformationResult(startSref, endSref,
							geotransformation.getWkid().intValue(), this.getContext());
					IGeometry3 pt3 = (IGeometry3) point;
					pt3.projectEx(endSref, result.getDirection(), result.getTransformation(), false, -1, -1);
				}
				// The coordinate is replaced by the reprojected point's X and Y, now in the
				// raster's reference.
				rasterCoord = Coordinate.xy(point.getX(), point.getY());
				logDebug(this.getContext(), "rasterinfo, coordinate reprojected (X: "
						+ rasterCoord.getX() + ", Y: " + rasterCoord.getY()
						+ ")...");
			}

			logDebug(this.getContext(),
					"rasterinfo, raster is using project spatial reference  ("
							+ pointSpatialReference.getName()
							+ "), no need to reproject point...");

			// grab the pixel block values from the raster
			final OperationHolder<Integer> imgX = new OperationHolder<Integer>();
			final OperationHolder<Integer> imgY = new OperationHolder<Integer>();
			logDebug(this.getContext(),
					"rasterinfo, converting point to pixel space...");
			final IRaster2Proxy raster2 = new IRaster2Proxy(inputRaster);
			raster2.mapToPixel(rasterCoord.getX(), rasterCoord.getY(),
					imgX.createOutput(), imgY.createOutput());
			logDebug(this.getContext(),
					"rasterinfo, point converted to pixel space (X: "
							+ imgX.getValue() + ", Y: " + imgY.getValue()
							+ "), setting up pixel block...");
			// A 1 by 1 block read at the computed pixel gives exactly one value per plane.
			final IPnt blockSize = new IPntProxy(getContext().createObject(
					IPnt.class, Pnt.class));
			blockSize.setX(1);
			blockSize.setY(1);
			final IPnt pixelPnt = new IPntProxy(getContext().createObject(
					IPnt.class, Pnt.class));
			pixelPnt.setX(imgX.getValue());
			pixelPnt.setY(imgY.getValue());
			final IPixelBlock pixelBlock = inputRaster
					.createPixelBlock(blockSize);
			logDebug(this.getContext(),
					"rasterinfo, pixel block created, reading values from raster...");
			try {
				inputRaster.read(pixelPnt, pixelBlock);
				logDebug(this.getContext(),
						"rasterinfo, values read, parsing values...");
				// Adds one entry per plane, in plane order; a null value is reported as "-".
				for (int i = 0; i < pixelBlock.getPlanes(); ++i) {
					final Object pixelBlockValue = pixelBlock.getVal(i, 0, 0);
					if (pixelBlockValue != null) {
						subResponseInfo.getRasterInfos().add(
								String.valueOf(pixelBlockValue));
					} else {
						subResponseInfo.getRasterInfos().add("-");
					}
				}
			} finally {
				// The block is released whether or not the read succeeds.
				if (pixelBlock != null) {
					getContext().releaseImmediately(pixelBlock);
				}
			}
			logDebug(this.getContext(), "rasterinfo, complete...");
		} catch (Exception e) {
			throw getContext().getUncheckedException(e, ELogCode.ERROR_HANDLER,
					"unable to get raster data info");
		}
	}
}
