/*
 * Converts between request beans and ArcObjects spatial references and geographic transformations,
 * and assembles the positional argument list for a map-packaging geoprocessing tool. The static
 * helpers create ArcObjects instances through the context's createObject and try lookups in a
 * fixed fallback order: EPSG code before WKT, and projected before geographic. Most of them turn
 * failures into a logged warning plus a null result instead of an exception. toSpatialReferenceSyn
 * is the shared path from ArcObjects references back to beans, used by both the transformation and
 * the lookup helpers. An instance holds only strings captured in the constructor, which
 * getParameters returns in fixed positional order.
 */
package com.tormerel.spatial;

import com.esri.arcgis.geometry.GeoTransformationOperationSet;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IESRISpatialReference;
import com.esri.arcgis.geometry.IGeoTransformation;
import com.esri.arcgis.geometry.IGeoTransformationOperationSet;
import com.esri.arcgis.geometry.IGeoTransformationProxy;
import com.esri.arcgis.geometry.IGeographicCoordinateSystem;
import com.esri.arcgis.geometry.IProjectedCoordinateSystem;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.ISpatialReferenceAuthorityProxy;
import com.esri.arcgis.geometry.ISpatialReferenceFactory;
import com.esri.arcgis.geometry.ISpatialReferenceInfo;
import com.esri.arcgis.geometry.ProjectedCoordinateSystem;
import com.esri.arcgis.geometry.SpatialReferenceEnvironment;
import com.esri.arcgis.system.IXMLSerializer;
import com.esri.arcgis.system.XMLSerializer;
import com.tormerel.comm.beans.esri.Type_Envelope;
import com.tormerel.comm.beans.esri.Type_Spatial_Reference;
import com.tormerel.comm.beans.ssc.Enum_Arcgisruntime;
import com.tormerel.comm.beans.ssc.Enum_Sr_Type;
import com.tormerel.comm.beans.ssc.Type_Geotransformation_Syn;
import com.tormerel.comm.beans.ssc.Type_Spatial_Reference_Syn;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Mpk_Export;
import com.tormerel.arcobjects.transform.GeoTransformParams;
import com.tormerel.arcobjects.holder.TransformationHolder;
import com.tormerel.arcobjects.holder.OperationHolder;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MapPackageExport {

    private final String serviceName;
    private final String outputPath;
    private final String convertData;
    private final String convertArcsdeData;
    private final String extentString;
    private final String applyExtentToArcsde;
    private final String arcgisRuntime;
    private final String referenceAllData;
    private final String version;

    //geotransformations

    public static IGeoTransformation toGeoTransformation(Type_Geotransformation_Syn gti, ISoeContext ctx) {
        // An EPSG code wins over WKT. When neither is set the result stays null, and a failed
        // lookup or parse also yields null because both helpers log and swallow their errors.
        IGeoTransformation gt = null;
        if (gti.getWkid() != null){
            gt = geoTransformationFromEpsg(gti.getWkid(), ctx);
        } else if (gti.getWkt() != null) {
            gt = parseGeoTransformationWkt(gti.getWkt(), ctx);
        } else if (gti.getFrom_Sr() != null && gti.getTo_Sr() != null) {
            // building a transformation from source and target references is not supported
        }
        return gt;
    }

    /**
     * Wraps the WKT in an XML GeoTransformation element, deserializes it with an XMLSerializer
     * from the context and views the loaded object through IGeoTransformationProxy. Any failure,
     * including WKT the serializer rejects, is logged as a warning and gives null.
     */
    private static IGeoTransformation parseGeoTransformationWkt(String gtWkt, ISoeContext ctx) {
        try {
            String xml = StringUtil.getMessage("<GeoTransformation xsi:type='typens:GeoTransformation' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xmlns:xs='http://www.w3.org/2001/XMLSchema' xmlns:typens='http://www.esri.com/schemas/ArcGIS/10.1'><WKT>%s</WKT></GeoTransformation>", gtWkt);
            IXMLSerializer serializer = ctx.createObject(IXMLSerializer.class, XMLSerializer.class);
            Object obj = serializer.loadFromString(xml, null, null);
            return new IGeoTransformationProxy(obj);
        } catch (Throwable e) {
            RuntimeException rex = ctx.getUncheckedException(e, ELogCode.ERROR_GEOTRANSFORMATION, "failed to parse geotransformation (wkt: %s)", gtWkt);
            ctx.getLog().warn(ELogCategory.MAP, rex);
            return null;
        }
    }

    /**
     * Asks a SpatialReferenceEnvironment factory for the predefined transformation with this code.
     * An unknown code or a failed cast is logged and gives null.
     */
    private static IGeoTransformation geoTransformationFromEpsg(int epsg, ISoeContext ctx) {
        try {
            ISpatialReferenceFactory srFactory = ctx.createObject(ISpatialReferenceFactory.class, SpatialReferenceEnvironment.class);
            return (IGeoTransformation) srFactory.createGeoTransformation(epsg);
        } catch (Throwable e) {
            RuntimeException rex = ctx.getUncheckedException(e, ELogCode.ERROR_GEOTRANSFORMATION, "failed to parse geotransformation (EPSG: %s)", epsg);
            ctx.getLog().warn(ELogCategory.MAP, rex);
            return null;
        }
    }

    /**
     * Copies the name, authority code and both end-point references of an ArcObjects
     * transformation into a bean. The nested references are converted with parseWkt false, so they
     * carry only wkid and name. Any failure outside the authority lookup is logged and yields
     * null.
     */
    public static Type_Geotransformation_Syn toGeoTransformationSyn(IGeoTransformation gt, ISoeContext ctx) {
        try {
            Type_Geotransformation_Syn gti = new Type_Geotransformation_Syn();
            gti.setName(gt.getName());

            try {
                ISpatialReferenceAuthorityProxy srAuthority = new ISpatialReferenceAuthorityProxy(gt);
                // Only positive codes are stored. A zero or negative code, or a transformation
                // that exposes no authority, leaves the wkid unset without logging.
                int code = srAuthority.getCode();
                if (code > 0)
                    gti.setWkid(code);
            } catch (Throwable e) { // authority code is optional
            }

            // getSpatialReferences fills these single-element arrays as out-parameters. From and
            // to are set only when both ends are present, so a bean never carries just one of
            // them.
            ISpatialReference[] ssr = new ISpatialReference[1], esr = new ISpatialReference[1];
            gt.getSpatialReferences(ssr, esr);
            if (ssr[0] != null && esr[0] != null) {
                Type_Spatial_Reference_Syn sfrom = toSpatialReferenceSyn(ssr[0], false, ctx);
                Type_Spatial_Reference_Syn sto = toSpatialReferenceSyn(esr[0], false, ctx);
                gti.setFrom_Sr(sfrom);
                gti.setTo_Sr(sto);
            }
            return gti;
        } catch (Throwable e) {
            RuntimeException rex = ctx.getUncheckedException(e, ELogCode.ERROR_GEOTRANSFORMATION, "failed to parse geotransformation props (%s)", String.valueOf(gt));
            ctx.getLog().warn(ELogCategory.MAP, rex);
            return null;
        }
    }

    /**
     * Looks up the transformation by EPSG code, places it in an operation set and reads back the
     * operation value and forward transformation between the geographic systems underlying ssr and
     * esr. Projected inputs are reduced to their geographic system first, and any other type gives
     * null there. Unlike most helpers here, errors from the operation set are not caught and reach
     * the caller.
     */
    public static GeoTransformParams buildGeoTransformationResult(ISpatialReference ssr, ISpatialReference esr, int gtEpsg, ISoeContext ctx) {
        IGeoTransformation gt = geoTransformationFromEpsg(gtEpsg, ctx);

        OperationHolder method = new OperationHolder();
        TransformationHolder tForward = new TransformationHolder();

        IGeographicCoordinateSystem ssrGeo = getGeographicSystem(ssr, ctx);
        IGeographicCoordinateSystem esrGeo = getGeographicSystem(esr, ctx);

        IGeoTransformationOperationSet gts = ctx.createObject(IGeoTransformationOperationSet.class, GeoTransformationOperationSet.class);
        gts.set(0, gt);
        gts.set(1, gt);
        gts.reset();
        // method receives the operation value and tForward the transformation as out-values. Both
        // holders are then unwrapped into the result, with the operation value cast to Integer.
        gts.get(ssrGeo, esrGeo, method.createOutput(), tForward.getArray());

        return new GeoTransformParams(tForward.getValue(), (Integer) method.getValue(), ctx);
    }

    /**
     * Captures every tool argument as a string at construction, storing enum fields through
     * value(). The parameters are therefore fixed once the instance exists.
     */
    public MapPackageExport(String serviceName, String outputPath, Type_Subrequest_Mpk_Export subRequest) {
        this.serviceName = serviceName;
        this.outputPath = outputPath;
        this.convertData = subRequest.getConvert_Data().value();
        this.convertArcsdeData = subRequest.getConvert_Arcsde_Data().value();
        Type_Envelope extent = subRequest.getExtent();

        // A present extent becomes 'xmin ymin xmax ymax', separated by spaces. A missing one
        // becomes '#', the same placeholder getParameters uses for its trailing arguments.
        if (extent != null) {
            this.extentString = StringUtil.getMessage("%f %f %f %f", extent.getXmin(), extent.getYmin(), extent.getXmax(), extent.getYmax());
        } else {
            this.extentString = "#";
        }
        this.applyExtentToArcsde = subRequest.getApply_Extent_To_Arcsde().value();
        this.arcgisRuntime = subRequest.getArcgisruntime().value();
        this.referenceAllData = subRequest.getReference_All_Data().value();
        String version = subRequest.getVersion();
        // Runtime packages always list 10.1 among the versions. For example, '10.0' becomes
        // '10.0;10.1', while '10.1' or '10.0;10.1' is kept as is because it already contains the
        // substring.
        if (subRequest.getArcgisruntime() == Enum_Arcgisruntime.RUNTIME && !version.contains("10.1")) {
            version += ";10.1";
        }
        this.version = version;
    }

    public String getToolName() {
        return "PackageMap";
    }

    /**
     * Builds a new list of twelve strings on each call. Positions are significant: the nine
     * captured values come first in this order, and the last three are always '#'.
     */
    public List<String> getParameters() {
        List<String> props = new ArrayList<String>();
        props.add(serviceName);
        props.add(outputPath);
        props.add(convertData);
        props.add(convertArcsdeData);
        props.add(extentString);
        props.add(applyExtentToArcsde);
        props.add(arcgisRuntime);
        props.add(referenceAllData);
        props.add(version);
        props.add("#");
        props.add("#");
        props.add("#");
        return props;
    }

    /**
     * The tool's returned property values are ignored, and the result is always the output path
     * given at construction.
     */
    public Object parseOutputs(List propertyValues) {
        return getOutputPath();
    }

    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Tries wkid, then latestWkid, then WKT, moving on only when the previous step produced null.
     * For example, an unknown wkid with a known latestWkid resolves through the latter. Every
     * successful path yields a bean with WKT, type and unit filled in. Returns null when all
     * sources are absent or fail.
     */
    public static Type_Spatial_Reference_Syn toSpatialReferenceSynFromProps(Type_Spatial_Reference sr, ISoeContext ctx) {
        if (sr.getWkid() != null){
            Type_Spatial_Reference_Syn srSyn = spatialReferenceSynFromEpsg(sr.getWkid(), ctx);
            if (srSyn != null) return srSyn;
        }
        if (sr.getLatestWkid() != null) {
            Type_Spatial_Reference_Syn srSyn = spatialReferenceSynFromEpsg(sr.getLatestWkid(), ctx);
            if (srSyn != null) return srSyn;
        }
        if (sr.getWkt() != null) {
            ISpatialReference spatialReference = spatialReferenceFromWkt(sr.getWkt(), ctx);
            Type_Spatial_Reference_Syn srSyn = toSpatialReferenceSynWithWkt(spatialReference, ctx);
            if (srSyn != null) return srSyn;
        }
        return null;
    }

    public static String exportWkt(ISpatialReference sr, ISoeContext ctx) {
        // Prefilled so that a failed export returns the 'WKT_UNRESOLVABLE' marker instead of null,
        // while a successful export overwrites element zero. The int array receives a second
        // out-value that is discarded.
        String[] opOutWkt = {"WKT_UNRESOLVABLE"};
        try {
            // The cast sits inside the try, so a reference that does not implement
            // IESRISpatialReference also ends in the marker plus a warning.
            IESRISpatialReference esrSr = (IESRISpatialReference) sr;
            esrSr.exportToESRISpatialReference(opOutWkt, new int[1]);
        } catch (Throwable e) {
            RuntimeException rex = ctx.getUncheckedException(e, ELogCode.ERROR_SPATIAL_REFERENCE, "failed to evaluate WKT from spatial reference (%s)", String.valueOf(sr));
            ctx.getLog().warn(ELogCategory.MAP, rex);
        }
        return opOutWkt[0];
    }

    /**
     * Projected references yield their underlying geographic system, and geographic ones are
     * returned as they are. Anything else, including null, gives null, as does a projected system
     * whose lookup throws.
     */
    public static IGeographicCoordinateSystem getGeographicSystem(ISpatialReference sr, ISoeContext ctx) {
        if (sr instanceof IProjectedCoordinateSystem) {
            try {
                IProjectedCoordinateSystem pcs = (IProjectedCoordinateSystem) sr;
                return pcs.getGeographicCoordinateSystem();
            } catch (Throwable e) {
                RuntimeException rex = ctx.getUncheckedException(e, ELogCode.ERROR_SPATIAL_REFERENCE, "failed to evaluate geographic coordinate system (%s)", String.valueOf(sr));
                ctx.getLog().warn(ELogCategory.MAP, rex);
                return null;
            }

        } else if (sr instanceof IGeographicCoordinateSystem) {
            return (IGeographicCoordinateSystem) sr;
        }
        return null;
    }

    /**
     * A bean without wkid gives null even when it holds WKT. The WKT serves only as a fallback
     * when the EPSG lookup fails.
     */
    public static ISpatialReference toSpatialReference(Type_Spatial_Reference_Syn srSyn, ISoeContext ctx) {
        if (srSyn == null || srSyn.getWkid() == null) return null;
        ISpatialReference sr = spatialReferenceFromEpsg(srSyn.getWkid(), ctx);

        if (sr == null) {
            sr = spatialReferenceFromWkt(srSyn.getWkt(), ctx);
        }
        return sr;
    }

    public static Type_Spatial_Reference_Syn toSpatialReferenceSynWithWkt(ISpatialReference sr, ISoeContext ctx) {
        return toSpatialReferenceSyn(sr, true, ctx);
    }

    public static Type_Spatial_Reference_Syn spatialReferenceSynFromEpsg(int epsg, ISoeContext ctx) {
        ISpatialReference sr = spatialReferenceFromEpsg(epsg, ctx);
        if (sr == null) return null;
        return toSpatialReferenceSyn(sr, true, ctx);
    }

    /**
     * Null or blank WKT gives null at once. Otherwise the text is imported first as a projected
     * system, then as a geographic one, and the first import that succeeds wins. Only Exceptions
     * are suppressed here, so an Error thrown during import reaches the caller.
     */
    public static ISpatialReference spatialReferenceFromWkt(String wkt, ISoeContext ctx) {
        if (wkt == null || wkt.trim().isEmpty()) return null;
        try {
            IProjectedCoordinateSystem pcs = ctx.createObject(IProjectedCoordinateSystem.class, ProjectedCoordinateSystem.class);
            IESRISpatialReference esrSr = (IESRISpatialReference) pcs;
            esrSr.importFromESRISpatialReference(wkt, new int[1]);
            return pcs;
        } catch (Exception e) {
            // just silently suppress for further alternative processing
        }
        try {
            IGeographicCoordinateSystem gcs = ctx.createObject(IGeographicCoordinateSystem.class, GeographicCoordinateSystem.class);
            IESRISpatialReference esrSr = (IESRISpatialReference) gcs;
            esrSr.importFromESRISpatialReference(wkt, new int[1]);
            return gcs;
        } catch (Exception e) {
            // just silently suppress, we're trying all possible parse method
        }
        return null;
    }

    /**
     * Tries the code as a projected system, then as a geographic one. When both lookups throw
     * Exceptions the result is null with no log entry. Only failures outside those inner catches,
     * such as creating the factory, are logged.
     */
    public static ISpatialReference spatialReferenceFromEpsg(int epsg, ISoeContext ctx) {
        try {
            ISpatialReferenceFactory srFactory = ctx.createObject(ISpatialReferenceFactory.class, SpatialReferenceEnvironment.class);
            try {
                return srFactory.createProjectedCoordinateSystem(epsg);
            } catch (Exception e) {
                try {
                    return srFactory.createGeographicCoordinateSystem(epsg);
                } catch (Exception ex) {
                    // just silently suppress, we're trying all possible extraction method
                }
            }
        } catch (Throwable e) {
            RuntimeException rex = ctx.getUncheckedException(e, ELogCode.ERROR_SPATIAL_REFERENCE, "failed to parse spatial reference (epsg: %s)", epsg);
            ctx.getLog().warn(ELogCategory.MAP, rex);
        }
        return null;
    }

    /**
     * Always sets wkid and name. With parseWkt true it also adds WKT, a projected, geographic or
     * unknown type, the underlying geographic system and the coordinate unit's factory code. The
     * nested geographic system is converted with parseWkt false, so nesting stops at one level. A
     * null reference gives null, and any failure is logged and gives null.
     */
    static Type_Spatial_Reference_Syn toSpatialReferenceSyn(ISpatialReference sr, boolean parseWkt, ISoeContext ctx) {
        if (sr == null) return null;
        try {
            Type_Spatial_Reference_Syn srSyn = new Type_Spatial_Reference_Syn();
            srSyn.setWkid(sr.getFactoryCode());
            srSyn.setName(sr.getName());
            if (parseWkt) {
                srSyn.setWkt(exportWkt(sr, ctx));
                srSyn.setType(sr instanceof IProjectedCoordinateSystem ? Enum_Sr_Type.PROJECTED :
                        sr instanceof IGeographicCoordinateSystem ? Enum_Sr_Type.GEOGRAPHIC : Enum_Sr_Type.UNKNOWN);
                // get underlying geographic coordinate system
                IGeographicCoordinateSystem gcs = getGeographicSystem(sr, ctx);
                if (gcs != null) {
                    srSyn.setGeo_Sr(toSpatialReferenceSyn(gcs, false, ctx));
                }
                // extract unit of measurement
                Object unit = null;
                // Geographic and projected systems expose the coordinate unit through different
                // interfaces. Other types leave unit null, so no unit code is set.
                if (sr instanceof IGeographicCoordinateSystem) {
                    IGeographicCoordinateSystem geographicSr = (IGeographicCoordinateSystem) sr;
                    unit = geographicSr.getCoordinateUnit();
                } else if (sr instanceof IProjectedCoordinateSystem) {
                    IProjectedCoordinateSystem projectedSr = (IProjectedCoordinateSystem) sr;
                    unit = projectedSr.getCoordinateUnit();
                }
                if (unit != null) {
                    // The unit object is read through ISpatialReferenceInfo to obtain its factory
                    // code. A unit that does not implement it throws and sends the whole
                    // conversion to the logged null result.
                    srSyn.setLengthUnitFactoryCode(((ISpatialReferenceInfo) unit).getFactoryCode());
                }
            }
            return srSyn;
        } catch (Throwable e) {
            RuntimeException rex = ctx.getUncheckedException(e, ELogCode.ERROR_SPATIAL_REFERENCE, "failed to parse spatial reference props (%s)", String.valueOf(sr));
            ctx.getLog().warn(ELogCategory.MAP, rex);
            return null;
        }
    }

}
