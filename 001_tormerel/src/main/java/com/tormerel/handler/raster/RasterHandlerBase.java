package com.tormerel.handler.raster;

import com.esri.arcgis.datasourcesraster.IRasterInfo;
import com.esri.arcgis.datasourcesraster.IRawBlocksProxy;
import com.esri.arcgis.geodatabase.IRaster;
import com.esri.arcgis.geometry.IGeometry3;
import com.esri.arcgis.geometry.IMAware;
import com.esri.arcgis.geometry.IPoint;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.ITopologicalOperator;
import com.tormerel.comm.beans.esri.Type_Geometry;
import com.tormerel.comm.beans.esri.Type_Spatial_Reference;
import com.tormerel.comm.beans.ssc.Type_Geotransformation_Syn;
import com.tormerel.comm.beans.ssc.Type_Spatial_Reference_Syn;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.geometry.coordinate.Coordinate;
import com.tormerel.comm.geometry.coordinate.ICoordinate;
import com.tormerel.conversion.symbol.AnnotationPropertiesFactory;
import com.tormerel.core.projection.GeoTransformParams;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.SscAction;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.spatial.MapPackageExport;

import java.lang.reflect.Array;

/**
 * Base class for raster handlers
 */
public abstract class RasterHandlerBase extends SscAction {
    /**
     * Constructor
     *
     * @param request the original request
     * @param context the SOE context
     */
    protected RasterHandlerBase(final Type_Subrequest_Ssc request, final ISoeContext context) {
        super(request, context);
    }

    /**
     * Checks if given raster pixel value differs from the no-data value.
     *
     * @param rasterValue the raster pixel value
     * @param noDataValue the no-data value
     * @return {@code true} if given pixel value is not part of the no-data value
     */
    public static boolean isNotNoDataValue(final double rasterValue, final Double noDataValue) {
        // check for edge cases
        if (noDataValue == null) {
            // Without a no-data value, every pixel counts as valid.
            return true;
        }
        // Double.compare treats NaN as equal to NaN, so a NaN no-data value rejects NaN pixels,
        // which == would not.
        if (Double.compare(rasterValue, noDataValue) == 0) {
            return false;
        }

        // For example, a no-data value of -9999 accepts -9998 and rejects -10000, and a no-data
        // value of 255 accepts 254 and rejects 256.
        if (noDataValue < 0) {
            // for negative no-data values, only bigger values are valid
            return rasterValue > noDataValue;
        }
        else if (noDataValue > 0) {
            // for positive no-data values, only smaller values are valid
            return rasterValue < noDataValue;
        }
        else {
            // for a zero no-data value, every other value is valid
            return true;
        }
    }

    /**
     * Logs a debug message.
     *
     * @param context the SOE context
     * @param message the message to log
     */
    protected static void logDebug(final ISoeContext context, final String message) {
        context.getLog().debug(ELogCategory.HANDLER, message);
    }

    /**
     * Projects geometry to given spatial reference
     *
     * @param geometry the input geometry
     * @param targetSr the target spatial reference
     * @param geoXform the optional geoTransformation
     * @param context  the SOE context
     * @return the projected geometry
     */
    static Type_Geometry projectGeometry(final Type_Geometry geometry, final Type_Spatial_Reference targetSr,
                                         final Type_Geotransformation_Syn geoXform, final ISoeContext context) {
        // check for same spatial references
        final Type_Spatial_Reference_Syn geoSrp = MapPackageExport
                .toSpatialReferenceSynFromProps(geometry.getSpatialReference(), context);
        final Type_Spatial_Reference_Syn targetSrp = MapPackageExport.toSpatialReferenceSynFromProps(targetSr, context);
        boolean sameSr = false;
        // Equal WKT counts as a match, and a case-insensitive name match is accepted as a
        // fallback. When either side has no spatial reference, projection is always attempted.
        if (geoSrp != null && targetSrp != null) {
            if ((geoSrp.getWkt() != null && targetSrp.getWkt() != null && geoSrp.getWkt().equals(targetSrp.getWkt()))) {
                sameSr = true;
            }
            else if (geoSrp.getName() != null && targetSrp.getName() != null
                    && geoSrp.getName().equalsIgnoreCase(targetSrp.getName())) {
                sameSr = true;

                logDebug(context, "spatial references could not be matched by WKT code (" + geoSrp.getWkt() + "/"
                        + targetSrp.getWkt() + "), however the spatial references share the same name ("
                        + geoSrp.getName() + "), assuming spatial reference compatibility");
            }
        }
        if (sameSr) {
            // The caller's geometry object itself is returned unchanged.
            return geometry;
        }

        final IGeometry3 g = AnnotationPropertiesFactory.toEsriGeometry(geometry, context);
        final ISpatialReference sourceSr = MapPackageExport.toSpatialReference(geoSrp, context);
        final ISpatialReference targetSrt = MapPackageExport.toSpatialReference(targetSrp, context);
        // A geotransformation is applied only when the factory codes differ and one was supplied;
        // otherwise a plain project is used.
        if (sourceSr.getFactoryCode() != targetSrt.getFactoryCode() && geoXform != null) {
            final GeoTransformParams projectionOpts = MapPackageExport
                    .buildGeoTransformationResult(sourceSr, targetSrt, geoXform.getWkid(), context);
            g.projectEx(targetSrt, projectionOpts.getDirection(), projectionOpts.getTransformation(), false, -1, -1);
        }
        else {
            g.project(targetSrt);
        }
        final ITopologicalOperator topop = (ITopologicalOperator) g;
        final IMAware mg = (IMAware) g;
        // The projected geometry is always M-aware, whether or not it is simplified below.
        mg.setMAware(true);
        final boolean simple = topop.isSimple();
        // Only non-simple geometries are simplified, and a failure surfaces as ERROR_CONVERSION.
        if (!simple) {
            try {
                topop.simplify();
            }
            catch (final Exception e) {
                throw context.getUncheckedException(e, ELogCode.ERROR_CONVERSION,
                        "Unable to prepare the given geometry in the correct projection - simplifying failed");
            }
        }

        try {
            return AnnotationPropertiesFactory.toTypeGeometry(g, context);
        }
        catch (final Exception e) {
            throw context.getUncheckedException(e, ELogCode.ERROR_CONVERSION,
                    "Unable to prepare the given geometry in the correct projection - converting back to TypeGeometry failed");
        }
    }

    /**
     * Returns the specific no-data value for a raster band.
     *
     * @param context     the SOE context.
     * @param noDataValue the no-data value to be translated.
     * @param band        the raster band (index) to get the no-data value.
     * @return the no-data value as a double.
     */
    protected static Double getNoDataValue(final ISoeContext context, final Object noDataValue, final int band) {
        if (noDataValue == null) {
            return null;
        }
        Object noDataValueObject = noDataValue;
        // Per-band arrays pick one element: {0, 255, 255} with band 1 gives 255.0, and band 3 is
        // out of range and gives null. A negative band is not checked here and makes Array.get
        // throw.
        if (noDataValue.getClass().isArray()) {
            // object is an array, select only the object matching the supplied band
            if (band >= Array.getLength(noDataValueObject)) {
                logDebug(context, "There was an array of noDataValues, but bandIndex is outOfBounds: " + band);
                return null;
            }
            noDataValueObject = Array.get(noDataValueObject, band);
        }
        Double ndv = null;
        // A non-numeric value, including a non-numeric array element, yields null.
        if (noDataValueObject instanceof Number) {
            ndv = ((Number) noDataValueObject).doubleValue();
        }
        return ndv;
    }

    /**
     * Returns the origin of an ArcGIS raster.
     *
     * @param raster the raster
     * @return the origin.
     */
    protected static ICoordinate getRasterOrigin(final IRaster raster) {
        // Only the X and Y of the origin are returned.
        final IRawBlocksProxy rawBlocks = new IRawBlocksProxy(raster);
        final IRasterInfo info = rawBlocks.getRasterInfo();
        final IPoint origin = info.getOrigin();
        return Coordinate.xy(origin.getX(), origin.getY());
    }
}
