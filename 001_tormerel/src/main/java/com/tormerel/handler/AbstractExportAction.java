/*
 * Renders one raster fragment into an image file and turns a subclass's export result into the SSC
 * export response. The constructor reads the requested pixel size once. exportImage, a final
 * helper for subclasses in this package, builds a temporary map document holding only the
 * fragment's raster layer and fixes its spatial reference. It sizes the view extent from that
 * pixel size, the DPI and the map scale around the requested extent's center, then writes a BMP,
 * JPEG or TIFF file into the raster source's directory. process calls the subclass's doExport and
 * copies parts of its result into the subresponse, so any failure inside doExport surfaces as one
 * unchecked handler error.
 */
package com.tormerel.handler;

import com.esri.arcgis.carto.IActiveView;
import com.esri.arcgis.carto.IMap;
import com.esri.arcgis.carto.IMapGeographicTransformations;
import com.esri.arcgis.carto.IRasterLayer;
import com.esri.arcgis.display.IDisplayTransformation;
import com.esri.arcgis.display.IOutputRasterSettings;
import com.esri.arcgis.geometry.Envelope;
import com.esri.arcgis.geometry.GeographicCoordinateSystem;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.geometry.IGeoTransformation;
import com.esri.arcgis.geometry.IGeoTransformationOperationSet;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.IUnit;
import com.esri.arcgis.geometry.ProjectedCoordinateSystem;
import com.esri.arcgis.output.ExportBMP;
import com.esri.arcgis.output.ExportJPEG;
import com.esri.arcgis.output.ExportTIFF;
import com.esri.arcgis.output.IExport;
import com.esri.arcgis.output.IExportTIFF;
import com.esri.arcgis.output.IWorldFileSettings;
import com.esri.arcgis.system.tagRECT;
import com.tormerel.comm.beans.esri.Enum_Length_Unit;
import com.tormerel.comm.beans.esri.Type_Map_Options;
import com.tormerel.comm.beans.extract.Export_Compression_List;
import com.tormerel.comm.beans.maps.Type_Response_Export;
import com.tormerel.comm.beans.ssc.Type_Export_Options_Syn;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc_Export;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc_Export;
import com.tormerel.comm.geometry.coordinate.ICoordinate;
import com.tormerel.comm.image.EImageFormat;
import com.tormerel.comm.measure.LengthUnit;
import com.tormerel.comm.measure.Resolution;
import com.tormerel.comm.measure.UnitUtil;
import com.tormerel.core.document.MapDocument;
import com.tormerel.conversion.symbol.AnnotationPropertiesFactory;
import com.tormerel.core.geometry.ExtentUtil;
import com.tormerel.layer.source.RasterFragment;
import com.tormerel.layer.data.RasterSource;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.util.StringUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public abstract class AbstractExportAction extends SscAction {

  /**
   * Requested output size in pixels. exportImage uses it for the view extent, the pixel bounds and
   * the device rectangle.
   */
  private final int width;
  private final int height;

  protected AbstractExportAction(Type_Subrequest_Ssc_Export exportRequest, ISoeContext context) {
    super(exportRequest, context);
    // Only a list of exactly two values is read, as width then height. A list of one or three
    // entries, or missing export options, sets both to -1.
    if (exportRequest.getExportOptions() != null
        && exportRequest.getExportOptions().getOutputSizes().size() == 2) {
      this.width = exportRequest.getExportOptions().getOutputSizes().get(0);
      this.height = exportRequest.getExportOptions().getOutputSizes().get(1);
    } else {
      this.width = -1;
      this.height = -1;
    }
  }

  protected final int getWidth() {
    return width;
  }

  protected final int getHeight() {
    return height;
  }

  /**
   * Performs the export for the given request.
   * 
   * @param exportRequest the original request
   * 
   * @return the export result to be copied into the response
   */
  abstract Type_Response_Export doExport(Type_Subrequest_Ssc_Export exportRequest,
      Type_Subresponse_Ssc_Export exportResponse);

  /**
   * Returns the path of the written image, which always lies inside the raster source's directory.
   * Each element of transformationList must be an IGeoTransformation. When saveDebugMxd is set,
   * the temporary map document is also saved, and a failed save is only logged.
   */
  @SuppressWarnings("rawtypes")
  final Path exportImage(RasterFragment rasterFragment, Type_Export_Options_Syn exportOptions,
      Type_Map_Options mapOptions, List transformationList, EImageFormat format,
      boolean saveDebugMxd) {
    final RasterSource rasterSource = rasterFragment.getRasterSource();
    IRasterLayer rasterLayer = rasterFragment.getRasterLayer(getContext());

    Resolution resolution = new Resolution(exportOptions.getDpi());
    ISpatialReference mapSpatialReference =
        AnnotationPropertiesFactory.toSpatialReference(mapOptions.getSpatialReference(), getContext());

    // Map units follow the coordinate system type. A projected system gives a custom unit whose
    // factor is its coordinate unit's conversion factor times 1000. A geographic system gives
    // decimal degrees, and any other reference leaves mapUnits null.
    LengthUnit mapUnits = null;
    if (mapSpatialReference instanceof ProjectedCoordinateSystem)
      mapUnits = new LengthUnit(
          ((IUnit) ((ProjectedCoordinateSystem) mapSpatialReference).getCoordinateUnit()).getConversionFactor()
              * 1000, "export_map_units", "emu", 0, -1, Enum_Length_Unit.ESRI_UNKNOWN_UNITS);
    else if (mapSpatialReference instanceof GeographicCoordinateSystem)
      mapUnits = LengthUnit.DECIMAL_DEGREE;

    // Ground distance covered by one output pixel, derived from DPI, map units and scale. Every
    // edge of the view extent below is a multiple of it.
    final double mapUnitsPerDot =
        UnitUtil.getUnitsPerDot(resolution, mapUnits, mapOptions.getScale());

    Export_Compression_List extractCompression = exportOptions.getExtractCompression();
    // A null flag in the request counts as false, for both the world file and the geo image.
    boolean worldFile = exportOptions.isCreateWorldfile() == null ? false : exportOptions.isCreateWorldfile();
    boolean geoImage = exportOptions.isCreateGeoImage() == null ? false : exportOptions.isCreateGeoImage();
    String rasterName = exportOptions.getRasterName();

    MapDocument mapDocument = new MapDocument(getContext());

    IMap map = mapDocument.getMap();
    IActiveView activeView = (IActiveView) map;

    // An empty list leaves the map's transformations untouched and skips the refresh.
    if (transformationList.size() > 0) {
      IMapGeographicTransformations gtMap = (IMapGeographicTransformations) map;

      IGeoTransformationOperationSet gtOp = gtMap.getGeographicTransformations();
      // Each transformation is registered under both direction codes, 0 and 1, of the operation
      // set.
      for (int i = 0; i < transformationList.size(); i++) {
        IGeoTransformation gt = (IGeoTransformation) transformationList.get(i);
        gtOp.set(0, gt);
        gtOp.set(1, gt);
      }
      gtOp.reset();

      activeView.refresh();
    }

    // The spatial reference is set and locked before the layer is added, so adding the raster
    // layer cannot replace it.
    map.setSpatialReferenceByRef(mapSpatialReference);
    map.setSpatialReferenceLocked(true);
    map.addLayer(rasterLayer);

    ICoordinate outputExtentCenter = ExtentUtil.getCenter(mapOptions.getExtent());
    IEnvelope mapViewExtent = getContext().createObject(IEnvelope.class, Envelope.class);

    // The extent is centered on the requested extent but sized from the pixel size, not from the
    // requested extent's own size. For center (1000, 2000), 0.5 units per pixel and 800 x 600
    // pixels, it spans x 800 to 1200 and y 1850 to 2150.
    double minX = outputExtentCenter.getX() - (mapUnitsPerDot * width) / 2.0;
    double minY = outputExtentCenter.getY() - (mapUnitsPerDot * height) / 2.0;
    double maxX = outputExtentCenter.getX() + (mapUnitsPerDot * width) / 2.0;
    double maxY = outputExtentCenter.getY() + (mapUnitsPerDot * height) / 2.0;

    mapViewExtent.setXMin(minX);
    mapViewExtent.setYMin(minY);
    mapViewExtent.setXMax(maxX);
    mapViewExtent.setYMax(maxY);
    mapViewExtent.setSpatialReferenceByRef(mapSpatialReference);

    activeView.setExtent(mapViewExtent);

    IDisplayTransformation displayTransformation =
        activeView.getScreenDisplay().getDisplayTransformation();
    IOutputRasterSettings outputRasterSettings = (IOutputRasterSettings) displayTransformation;
    outputRasterSettings.setResampleRatio(1);

    IExport export;
    // JPEG and JPG share the JPEG exporter. Any format other than BMP, JPEG, JPG or TIFF fails
    // with an invalid-arguments error.
    switch (format) {
      case BMP:
        export = getContext().createObject(IExport.class, ExportBMP.class);
        break;
      case JPEG:
      case JPG:
        export = getContext().createObject(IExport.class, ExportJPEG.class);
        break;
      case TIFF:
        IExportTIFF exportTIFF =
            getContext().createObject(IExportTIFF.class, ExportTIFF.class);
        exportTIFF.setGeoTiff(geoImage);
        // With no requested compression the exporter keeps its own default. JPG, LZW and NONE map
        // to the codes below, and any other value is rejected.
        if (extractCompression != null)
          switch (extractCompression) {
            case JPG:
              exportTIFF.setCompressionType(2);
              break;
            case LZW:
              exportTIFF.setCompressionType(3);
              break;
            case NONE:
              exportTIFF.setCompressionType(0);
              break;
            default:
              throw getContext().getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS,
                  new StringBuilder("invalid compression for tif raster: ")
                      .append(extractCompression).toString());

          }
        export = (IExport) exportTIFF;
        break;
      default:
        throw getContext().getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS,
            new StringBuilder("unsupported export format: ").append(format).toString());
    }

    // All three exporters are used through IWorldFileSettings. The map extent is always set, while
    // the world file itself is written only on request.
    IWorldFileSettings worldFileSettings = (IWorldFileSettings) export;
    worldFileSettings.setMapExtent(mapViewExtent);
    if (worldFile)
      worldFileSettings.setOutputWorldFile(true);

    final String fileName;

    // A blank or missing name gives "syn_<uid>.<ext>"; otherwise the name is "<uid>_<name>.<ext>".
    if (rasterName == null || rasterName.trim().isEmpty())
      fileName = String.format("syn_%s.%s", StringUtil.createUID(), format.getFileFormat());
    else
      fileName =
          String.format("%s_%s.%s", StringUtil.createUID(), rasterName, format.getFileFormat());
    final Path imageDirectory = Paths.get(rasterSource.getDirectory());
    final Path imagePath = imageDirectory.resolve(fileName);
    final Path normalizedDirectory = imageDirectory.toAbsolutePath().normalize();
    final Path normalizedImagePath = imagePath.toAbsolutePath().normalize();
    // The resolved file must lie inside the raster source's directory and must not be the
    // directory itself. For example, the name "a/../../b" gives "<uid>_a/../../b.<ext>", which
    // normalizes to a sibling of the directory and is rejected.
    if (!normalizedImagePath.startsWith(normalizedDirectory)
        || normalizedImagePath.equals(normalizedDirectory))
      throw getContext().getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS,
          new StringBuilder("invalid raster name: ").append(rasterName).toString());

    // set pixel bounds
    IEnvelope pixelBounds =
        getContext().createObject(IEnvelope.class, Envelope.class);
    // Pixel bounds and the device rectangle below both span 0 to width and 0 to height, matching
    // the view extent's size in pixels.
    pixelBounds.setXMin(0);
    pixelBounds.setYMin(0);
    pixelBounds.setXMax(width);
    pixelBounds.setYMax(height);
    pixelBounds.setSpatialReferenceByRef(mapSpatialReference);

    // set export properties
    export.setExportFileName(imagePath.toString());
    export.setPixelBounds(pixelBounds);
    export.setResolution(resolution.getDPI());

    tagRECT tagRect = new tagRECT();
    tagRect.left = 0;
    tagRect.top = 0;
    tagRect.right = width;
    tagRect.bottom = height;

    // do export
    activeView.output(export.startExporting(), (int) resolution.getDPI(), tagRect, mapViewExtent,
        null);
    // output draws into the device handle returned by startExporting. finishExporting then
    // completes the file, and cleanup releases the exporter.
    export.finishExporting();
    export.cleanup();

    // save debug mxd
    if (saveDebugMxd)
      try {
        mapDocument.save(getContext());
      } catch (Exception e) {
        // A failed debug save is logged only as a warning, so the export still returns its image
        // path.
        RuntimeException unchecked = getContext().getUncheckedException(e, ELogCode.ERROR_MXD,
            "failed to save debug mxd docuement");
        getContext().getLog().warn(ELogCategory.MAP, unchecked);
      }
    // The document is closed and the view cleared on every successful path, whether or not the
    // debug document was saved.
    mapDocument.close(getContext());
    activeView.clear();
    return imagePath;
  }

  @Override
  protected final void process(Type_Subrequest_Ssc request, Type_Subresponse_Ssc response) {
    // These casts run before the try block, so a request or response of another type throws a
    // ClassCastException that is not wrapped.
    final Type_Subrequest_Ssc_Export exportRequest =
        (Type_Subrequest_Ssc_Export) request;
    final Type_Subresponse_Ssc_Export exportResponse =
        (Type_Subresponse_Ssc_Export) response;

    try {
      final Type_Response_Export exportResult = doExport(exportRequest, exportResponse);

      // Only href, width, height, scale and extent are copied. Other fields of the subclass's
      // result do not reach the subresponse.
      exportResponse.setHref(exportResult.getHref());
      exportResponse.setWidth(exportResult.getWidth());
      exportResponse.setHeight(exportResult.getHeight());
      exportResponse.setScale(exportResult.getScale());
      exportResponse.setExtent(exportResult.getExtent());
    } catch (Exception e) {
      throw getContext().getUncheckedException(e, ELogCode.ERROR_HANDLER, "failed to handle export");
    }

  }
}
