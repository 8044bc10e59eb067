package com.tormerel.conversion.symbol;

import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.Point;
import com.tormerel.comm.beans.esri.Type_Envelope;
import com.tormerel.comm.beans.esri.Type_Point;
import com.tormerel.comm.beans.esri.Type_Spatial_Reference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.spatial.MapPackageExport;

/**
 * Turns the geometry beans of a request into ArcObjects geometries.
 */
public final class AnnotationPropertiesFactory {

	private AnnotationPropertiesFactory() {
	}

	/**
	 * The spatial reference of the bean's wkid, else its latestWkid, else its WKT; null when none
	 * resolves.
	 */
	public static ISpatialReference toSpatialReference(final Type_Spatial_Reference spatialReference,
			final ISoeContext ctx) {
		return MapPackageExport.toSpatialReference(
				MapPackageExport.toSpatialReferenceSynFromProps(spatialReference, ctx), ctx);
	}

	public static IPoint toPoint(final Type_Point point, final ISoeContext ctx) {
		final IPoint result = ctx.createObject(IPoint.class, Point.class);
		result.putCoords(point.getX(), point.getY());
		result.setSpatialReferenceByRef(toSpatialReference(point.getSpatialReference(), ctx));
		return result;
	}

	/** The envelope's corners; its spatial reference is the one of the map it is given to. */
	public static IEnvelope toEnvelope(final Type_Envelope envelope, final ISoeContext ctx) {
		final IEnvelope result = ctx.createObject(IEnvelope.class, Envelope.class);
		result.setXMin(envelope.getXmin());
		result.setYMin(envelope.getYmin());
		result.setXMax(envelope.getXmax());
		result.setYMax(envelope.getYmax());
		return result;
	}
}
