/*
 * Copies an uploaded raster into a raster workspace folder and publishes it as a dynamic map
 * layer. An upload is either an image with optional header, aux, color-table and meta side files,
 * or a grid directory. prepareRasterData runs lazily from both resolveSpatialReference and upload.
 * It picks the RasterSourceType, finds the side files among the upload entries, and fills
 * rasterStore once. upload then copies the files and opens the first dataset. Before wrapping that
 * dataset in a raster layer, it may assign a spatial reference or re-save a CCITT Group 3 TIFF. It
 * then stores the layer in layerReference, builds layerInfo, and writes a protocol row.
 * getRasterLayer, createLayerInfo and resolveLayer all read layerReference, so upload must run
 * before them.
 */
package com.tormerel.layer.source;

import com.esri.arcgis.carto.IDataSourceDescription;
import com.esri.arcgis.carto.IDynamicLayerDescription;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.ILayerDescription;
import com.esri.arcgis.carto.ILayerDrawingDescription;
import com.esri.arcgis.carto.IMapServerSourceDescription;
import com.esri.arcgis.carto.IRasterDataSourceDescription;
import com.esri.arcgis.carto.IRasterLayer;
import com.esri.arcgis.carto.IRasterLayerDrawingDescription;
import com.esri.arcgis.carto.LayerDescription;
import com.esri.arcgis.carto.RasterDataSourceDescription;
import com.esri.arcgis.carto.RasterLayer;
import com.esri.arcgis.carto.RasterLayerDrawingDescription;
import com.esri.arcgis.datasourcesraster.IEnumRasterBand;
import com.esri.arcgis.datasourcesraster.IRasterBand;
import com.esri.arcgis.datasourcesraster.IRasterBandCollection;
import com.esri.arcgis.datasourcesraster.IRasterBandCollectionProxy;
import com.esri.arcgis.datasourcesraster.IRasterProps;
import com.esri.arcgis.datasourcesraster.IRasterPropsProxy;
import com.esri.arcgis.datasourcesraster.IRasterPyramid2;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IEnumDataset;
import com.esri.arcgis.geodatabase.IGeoDatasetSchemaEdit;
import com.esri.arcgis.geodatabase.IGeoDatasetSchemaEditProxy;
import com.esri.arcgis.geodatabase.IRaster;
import com.esri.arcgis.geodatabase.IRasterDataset;
import com.esri.arcgis.geodatabase.IRasterDatasetProxy;
import com.esri.arcgis.geodatabase.IRasterStorageDef;
import com.esri.arcgis.geodatabase.ISaveAs2;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.RasterStorageDef;
import com.esri.arcgis.geometry.ISpatialReference;
import com.tormerel.comm.beans.esri.Enum_Data_Source;
import com.tormerel.comm.beans.esri.Enum_Layer_Source;
import com.tormerel.comm.beans.esri.Type_Data_Source_Raster;
import com.tormerel.comm.beans.esri.Type_Layer_Source_Data;
import com.tormerel.comm.beans.ssc.Type_Dynamic_Layer_Syn;
import com.tormerel.comm.beans.ssc.Type_Layer_Info_Syn;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.conversion.symbol.AnnotationPropertiesFactory;
import com.tormerel.layer.data.RasterSourceType;
import com.tormerel.layer.data.RasterStore;
import com.tormerel.layer.data.RowEditor;
import com.tormerel.layer.data.SynField;
import com.tormerel.layer.data.edit.InsertOperation;
import com.tormerel.layer.data.edit.batch.EditBatch;
import com.tormerel.layer.workspace.RasterWorkspaceHandle;
import com.tormerel.layer.workspace.WorkspaceHandle;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.upload.ContentSource;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * RasterUploadSource uploads a raster dataset to the associated AGS Workspace.
 *
 */
public final class RasterUploadSource extends UploadTaskBase {
    // FIELDS
    private RasterStore rasterStore;
    /**
     * Assigned only in upload, right after createRasterLayer. It stays null until then.
     */
    private IObjectReference layerReference;
    // CONSTRUCTOR
    RasterUploadSource(Type_Map_Fragment_Upload pMapFragmentUpload, 
                              ISoeContext pContext) {
        super(pMapFragmentUpload, pContext);
    }
    // FUNCTION -> PREPARE RASTER STORE
    
    private void prepareRasterData(ISoeContext pContext) {
        // rasterStore also serves as the "already prepared" flag. Whichever of
        // resolveSpatialReference or upload runs first scans the entries, and the other reuses the
        // result.
        if (rasterStore != null) {
            return;
        }
        final String geoPackage = getDataHandle().getPath();
        final String syn_id = ((Type_Map_Fragment_Upload) getMapFragment()).getData_Ref().getData_Id();

        // A spatial reference given with the upload is built here; without one, null is handed to
        // initSpatialReference below together with the header and aux files.
        ISpatialReference pSpatRef = this.uploadSpatialReference != null ? AnnotationPropertiesFactory.createSpatialReference(uploadSpatialReference, pContext) : null;

        RasterSourceType sourceType = null;
        List<ContentSource> contentSources = (List<ContentSource>) getDataHandle().getEntries();
        RasterSourceType[] sourceTypes = RasterSourceType.getAll();

        // The outer loop walks the entries and the inner loop tries each source type in getAll
        // order. The first entry that matches any type decides the type, and the labelled break
        // leaves both loops at once. For example, with entries [notes.txt, scan.tif], notes.txt
        // matches nothing, so the type comes from the first type whose image pattern matches
        // scan.tif.
        search:
        for (ContentSource contentSource : contentSources) {
            for (RasterSourceType rasterSourceType : sourceTypes) {
                if (matchesPattern(contentSource, rasterSourceType.getImagePattern())) {
                    sourceType = rasterSourceType;
                    break search;
                }
            }
        }

        // No entry matched any source type's image pattern, so the upload has no usable raster.
        if (sourceType == null) {
            throw pContext.getUncheckedException(null,
                                                 ELogCode.ERROR_WORKSPACE,
                                                 String.format("no valid geodata found in uploaded geopackage at path: %s",
                                                               geoPackage));
        }

        rasterStore = new RasterStore(syn_id, sourceType);

        // Grids skip all file lookups below, because upload copies the whole upload directory for
        // them instead.
        if (!rasterStore.isGrid()) {

            File file = null;

            // The same image pattern that chose the type is applied again, and the first matching
            // entry becomes the image file.
            for (ContentSource contentSource : (List<ContentSource>) getDataHandle().getEntries()) {
                if (matchesPattern(contentSource, sourceType.getImagePattern())) {
                    file = Paths.get(contentSource.getPath()).toFile();
                    break;
                }
            }

            if (file == null) {
                throw pContext.getUncheckedException(null,
                                                     ELogCode.ERROR_DATA,
                                                     String.format("no valid image file found in uploaded geopackage at path: %s",
                                                                   getDataHandle().getPath()));
            }

            File headerfile = null;

            // Header patterns are tried in order, and the first pattern with any matching entry
            // wins, so earlier patterns take priority. The inner break only leaves the entry loop,
            // which is why the outer loop needs its own null check.
            for (String regex : sourceType.getHeaderPatterns()) {
                for (ContentSource contentSource : (List<ContentSource>) getDataHandle().getEntries()) {
                    if (matchesPattern(contentSource, regex)) {
                        headerfile = Paths.get(contentSource.getPath()).toFile();
                        break;
                    }
                }
                if (headerfile != null) {
                    break;
                }
            }
            // The aux file is optional and stays null when no entry matches. Together with the
            // meta file, it decides in upload whether a spatial reference is applied.
            File auxfile = null;

            for (ContentSource contentSource : (List<ContentSource>) getDataHandle().getEntries()) {
                if (matchesPattern(contentSource, sourceType.getAuxPattern())) {
                    auxfile = Paths.get(contentSource.getPath()).toFile();
                    break;
                }
            }

            rasterStore.setImageFile(file);
            // Either the header or the aux file may be null here. The requested reference, which
            // may also be null, is handed over alongside them.
            rasterStore.initSpatialReference(pSpatRef, headerfile, auxfile, pContext);

            File ctableFile = null;

            // The same pattern-priority scan as for header files; without a match the color table
            // stays null.
            for (String regex : sourceType.getColorTablePatterns()) {
                for (ContentSource contentSource : (List<ContentSource>) getDataHandle().getEntries()) {
                    if (matchesPattern(contentSource, regex)) {
                        ctableFile = Paths.get(contentSource.getPath()).toFile();
                        break;
                    }
                }
                if (ctableFile != null) {
                    break;
                }
            }

            rasterStore.setColorTableFile(ctableFile);

            File metafile = null;

            for (ContentSource contentSource : (List<ContentSource>) getDataHandle().getEntries()) {
                if (matchesPattern(contentSource, sourceType.getMetaPattern())) {
                    metafile = Paths.get(contentSource.getPath()).toFile();
                    break;
                }
            }

            // The meta file may be null. It is not copied in upload; it only takes part in the
            // spatial reference check there.
            rasterStore.setMetaFile(metafile);

        }
    }

    // FUNCTION -> RESOLVE SPATIAL REFERENCE
    
    @Override
    public final boolean resolveSpatialReference(ISoeContext pContext) {
        // Runs preparation so the check can be made before upload. It reports whether rasterStore
        // ended up with a spatial reference.
        prepareRasterData(pContext);

        return rasterStore.hasSpatialReference();
    }

    // FUNCTION -> GET RASTER LAYER
    
    private IRasterLayer getRasterLayer() {
        // Throws a NullPointerException if called before upload has set layerReference.
        return (IRasterLayer) layerReference.get();
    }
    
    // FUNCTION -> UPLOAD RASTER
    @Override
    public final void upload(String synId, ISoeContext pContext) {
        // Reuses rasterStore if resolveSpatialReference already prepared it.
        prepareRasterData(pContext);

        // Declared outside the try so the finally block can release it. It stays null if
        // RasterWorkspaceHandle.open throws, hence the null check there.
        WorkspaceHandle workspaceHandle = null;

        try {

            workspaceHandle = RasterWorkspaceHandle.open(pContext);
            IDataset dstDataset;

            // The target folder is the workspace upload root plus the store's directory name. The
            // same name is later passed to openWorkspace and used in getRasterPath, so all three
            // point at this folder.
            File uploadDirectory = Paths.get(workspaceHandle.getUploadRoot().toString(),
                                             this.rasterStore.getDirectoryName()).toFile();
            Path dstDirPath = Paths.get(uploadDirectory.toString());

            uploadDirectory = dstDirPath.toFile();

            // The directory must exist before any copy below.
            SoeUtil.ensureDirectory(uploadDirectory,
                                    pContext);

            // For images, the image file is always copied. The header, aux and color-table files
            // are copied only when present, each under its own file name into the same folder.
            if (!rasterStore.isGrid()) {
                // IMAGE
                String imageName = rasterStore.getImageFile().getName();
                File destinationPath = new File(Paths.get(uploadDirectory.getPath(),
                                                          imageName).toString());
                SoeUtil.copyFile(rasterStore.getImageFile(),
                                 destinationPath,
                                 pContext);

                if (rasterStore.hasHeaderFile()) {
                    // HEADERFILE
                    String headerName = rasterStore.getHeaderFile().getName();
                    destinationPath = new File(Paths.get(uploadDirectory.getPath(),
                                                         headerName).toString());
                    SoeUtil.copyFile(rasterStore.getHeaderFile(),
                                     destinationPath,
                                     pContext);
                }
                if (rasterStore.hasAuxFile()) {
                    // AUXFILE
                    String auxName = rasterStore.getAuxFile().getName();
                    destinationPath = new File(Paths.get(uploadDirectory.getPath(),
                                                         auxName).toString());
                    SoeUtil.copyFile(rasterStore.getAuxFile(),
                                     destinationPath,
                                     pContext);
                }
                if (rasterStore.hasColorTableFile()) {
                    // CTABLEFILE
                    String colorTableName = rasterStore.getColorTableFile().getName();
                    destinationPath = new File(Paths.get(uploadDirectory.getPath(),
                                                         colorTableName).toString());
                    SoeUtil.copyFile(rasterStore.getColorTableFile(),
                                     destinationPath,
                                     pContext);
                }
            } else {
                // For grids, the whole upload directory is the source of the recursive copy.
                final File sourcePath = new File(getDataHandle().getPath());
                try {

                    // GRID
                    for (ContentSource contentSource : (List<ContentSource>) getDataHandle().getEntries()) {
                        // Entries ending in .zip, in any case, are deleted from the source before
                        // the copy, so they do not reach the workspace folder. If the entry's
                        // parent folder does not exist, an ERROR_FILE exception is thrown instead.
                        if (matchesPattern(contentSource, "(?i).*\\.zip")) {
                            File file = new File(contentSource.getPath());

                            if (SoeUtil.directoryExists(file.getParentFile())) {
                                file.delete();
                            } else {
                                throw pContext.getUncheckedException(null,
                                                                    ELogCode.ERROR_FILE,
                                                                    "failed to delete file (" +
                                                                    file.getName() +
                                                                    ")");
                            }

                        }
                    }

                    SoeUtil.copyRecursively(sourcePath,
                                            uploadDirectory,
                                            pContext);
                } catch (Exception e) {
                    // Any failure while deleting or copying is wrapped, naming only the last path
                    // element of the source and target folders.
                    throw pContext.getUncheckedException(e,
                                                         ELogCode.ERROR_WORKSPACE,
                                                         "failed to copy grid files (from: " +
                                                         sourcePath.getName() +
                                                         ", to: " +
                                                         uploadDirectory.getName() +
                                                         ")");
                }
            }
            
            // OPEN FIRST DATASET OF THE UPLOAD WORKSPACE AND APPLY SPATIAL REFERENCE IF NEEDED
            IWorkspace workspace = workspaceHandle.openWorkspace(this.rasterStore.getDirectoryName(), pContext);
            // Only the first dataset of the enumeration is used, so the upload folder is expected
            // to hold a single raster.
            IEnumDataset pEnumDS = workspace.getDatasets(12);
            dstDataset = pEnumDS.next();
            // A spatial reference is applied only to image uploads that have neither an aux nor a
            // meta file. For example, an image with only a header file gets the store's reference,
            // while an image with an aux file is left as is. Grids are never altered.
            if (!rasterStore.isGrid() && (!rasterStore.hasAuxFile() && !rasterStore.hasMetaFile())) {

                ISpatialReference pSpatRef = rasterStore.getSpatialReference();
                IGeoDatasetSchemaEdit geoDataSchemaEdit = new IGeoDatasetSchemaEditProxy(new IRasterDatasetProxy(dstDataset));

                // If the dataset refuses the change, the upload fails with
                // ERROR_SPATIAL_REFERENCE, naming the reference and the dataset.
                if (geoDataSchemaEdit.isCanAlterSpatialReference()) {
                    geoDataSchemaEdit.alterSpatialReference(pSpatRef);
                } else {
                    throw pContext.getUncheckedException(null,
                                                         ELogCode.ERROR_SPATIAL_REFERENCE,
                                                         String.format("can not apply spatial reference (%s) to raster dataset (%s)",
                                                                       pSpatRef.getName(),
                                                                       dstDataset.getName()));
                }
            }

            // CCITT Group 3 TIFFs are saved again as a new TIFF with pyramids
            if (dstDataset instanceof IRasterDataset) {
                IRasterDataset raw = (IRasterDataset) dstDataset;
                boolean isTiff = "TIFF".equalsIgnoreCase(raw.getFormat());
                // Both the format and the compression type are compared case-insensitively. Every
                // other raster keeps its original dataset.
                if (isTiff && "CCITT Group 3".equalsIgnoreCase(raw.getCompressionType())) {
                    IRaster rasterObj = raw.createDefaultRaster();
                    rasterObj.setResampleMethod(2);

                    IRasterBandCollection rasterBands = new IRasterBandCollectionProxy(rasterObj);
                    // Every band of the default raster gets a no-data value of 0 before the raster
                    // is re-saved.
                    applyNoData(rasterBands,
                                Integer.valueOf(0),
                                pContext);

                    IRasterStorageDef rasterStorage = pContext.createObject(IRasterStorageDef.class,
                                                                                                RasterStorageDef.class);
                    // The numeric storage settings are passed through unchanged to the save below.
                    rasterStorage.setPyramidLevel(0);
                    rasterStorage.setPyramidResampleType(2);
                    rasterStorage.setCompressionType(8);

                    // For example, "scan.tif" becomes "scan" and then "scan_ccittg3_fix.tif". The
                    // copy is saved as TIFF into the same workspace, next to the original.
                    String name = dstDataset.getName().replaceAll("\\.tif", "");
                    String suffix = "ccittg3_fix";
                    name = String.format("%s_%s.tif", name, suffix);

                    ISaveAs2 saveAs = (ISaveAs2) raw;
                    IRasterDataset autoFixedRaster = (IRasterDataset) saveAs.saveAsRasterDataset(name, workspace, "TIFF", rasterStorage);

                    IRasterPyramid2 pyramid = (IRasterPyramid2) autoFixedRaster;
                    // Pyramids are built on the new dataset, and dstDataset is switched to it.
                    // From here on, the raster layer and layer info describe the re-saved file
                    // rather than the uploaded one.
                    pyramid.buildPyramid(7, 2);

                    dstDataset = (IDataset) autoFixedRaster;

                    pContext.releaseLater(raw);
                    pContext.releaseLater(saveAs);
                    pContext.releaseLater(rasterObj);
                    pContext.releaseLater(rasterStorage);
                    pContext.releaseLater(autoFixedRaster);
                    pContext.releaseLater(pyramid);
                    pContext.releaseLater(dstDataset);
                }
            }

            // createRasterLayer also stores the layer name in rasterStore.
            IRasterLayer rasterLayer = createRasterLayer(dstDataset, pContext);
            String synFcName = null;

            if (null != rasterLayer) {
                // This must happen before createLayerInfo, which reads the layer back through
                // getRasterLayer.
                this.layerReference = pContext.getObjectReference(rasterLayer);
                // The feature-class name recorded in the protocol is the same path later used as
                // the data source name.
                synFcName = getRasterPath();
            }

            // The layer info gets the workspace handle's ID, and its parent ID is set to -1.
            layerInfo = createLayerInfo(workspaceHandle.getWorkspaceId(), pContext);
            layerInfo.setParentLayerId(-1);
            
            // CREATE PROTOCOL TABLE ENTRY
            if (workspaceHandle.getProtocolTable() != null && (synId != null && !synId.trim().isEmpty()) && (synFcName != null && !synFcName.trim().isEmpty())) {
               
                // The protocol row is written only when the table exists and both synId and the
                // raster path are non-blank. A failure here is logged as an ERROR_EDIT warning and
                // not rethrown, so the upload still completes.
                try {
                    final SynField synid = workspaceHandle.getProtocolTable().getField("SYN_ID");
                    final SynField uploadDate = workspaceHandle.getProtocolTable().getField("SYN_UPLOAD_DATE");
                    final SynField synFeatureClassName = workspaceHandle.getProtocolTable().getField("SYN_FC_NAME");

                    final List<RowEditor> rowBatch = new ArrayList<>();
                    // A single row holding the sync ID, the current time and the raster path is
                    // inserted as a one-element batch.
                    final RowEditor entry = workspaceHandle.getProtocolTable().createRow();
                    entry.setValue(synid, synId, pContext);
                    entry.setValue(uploadDate, new Date(), pContext);
                    entry.setValue(synFeatureClassName, synFcName, pContext);
                    rowBatch.add(entry);
                    final EditBatch batch = new EditBatch(rowBatch);
                    workspaceHandle.getProtocolTable().execute(new InsertOperation(), Collections.singletonList(batch), pContext);
                } catch (Exception e) {
                    final RuntimeException error = pContext.getUncheckedException(e, ELogCode.ERROR_EDIT, "failed to create raster upload protocol");
                    pContext.getLog().warn(ELogCategory.MAP, error);
                }
            }            

        } catch (Exception e) {
            // Every exception from the try block is wrapped once more with ERROR_WORKSPACE. That
            // includes the ones already built through pContext above, so the outer message always
            // reads as a workspace failure.
            throw pContext.getUncheckedException(e,
                                                 ELogCode.ERROR_WORKSPACE,
                                                 "failed to create RasterDataSet in AGS Workspace.");
        } finally {
           if (workspaceHandle != null) {
                // The handle is released whether the upload succeeded or failed.
                workspaceHandle.release(pContext);
            }
        }
    }


    // FUNCTION -> APPLY NO DATA
    private static void applyNoData(IRasterBandCollection rasterBands, Object value, ISoeContext pContext) 
    {
        // Walks the bands until the enumerator returns null and sets the given no-data value on
        // each one through its raster properties. Every band, its properties proxy and the
        // enumerator are handed to releaseLater.
        IEnumRasterBand pRasterBandEnum = rasterBands.getBands();
        for (IRasterBand currentBand = pRasterBandEnum.IEnumRasterBand_next(); currentBand != null; currentBand = pRasterBandEnum.IEnumRasterBand_next()) {
         IRasterProps props = new IRasterPropsProxy(currentBand);
         props.setNoDataValue(value);

         pContext.releaseLater(currentBand);
         pContext.releaseLater(props);
      }
      pContext.releaseLater(pRasterBandEnum);
   }

    // FUNCTION -> CREATE RASTER LAYER
    private IRasterLayer createRasterLayer(IDataset getGdbDataset, ISoeContext pContext) {
        IRasterLayer rasterLayer;

        try {
            // Builds the layer from the dataset through a raster-dataset proxy. Any failure,
            // including one from a dataset that is not a raster, is wrapped and reported with the
            // map fragment.
            rasterLayer = pContext.createObject(IRasterLayer.class,
                                                               RasterLayer.class);
            rasterLayer.createFromDataset(new IRasterDatasetProxy(getGdbDataset));
            // The layer name is saved into rasterStore right after the layer is created from the
            // dataset.
            rasterStore.setLayerName(rasterLayer.getName());
            return rasterLayer;
        } catch (Exception e) {
            throw pContext.getUncheckedException(e,
                                                 ELogCode.ERROR_WORKSPACE,
                                                 "FAILED :: create raster layer (mapFragment: %s)",
                                                 new Object[] { getMapFragment() });
        }
    }
    
    // FUNCTION -> CREATE LAYER INFO
    
    private Type_Layer_Info_Syn createLayerInfo(String workspaceId, ISoeContext pContext) {
        // The ID falls in 0 to 9999. For example, Math.random() returning 0.42317 gives 4231.7,
        // which is truncated to 4231. The same number becomes the layer description ID, the
        // dynamic layer ID and, as text, the layer info ID. It is not checked against IDs already
        // in use.
        final int rasterLayerId = (int) (Math.random() * 10000);
        try {
            // The layer description draws with the raster layer's own renderer. Its raster source
            // is the store's directory and raster name inside the given workspace. A failure
            // anywhere in this block is reported with the workspace ID.
            ILayerDescription layerDescription = pContext.createObject(ILayerDescription.class,
                                                                                          LayerDescription.class);
            IDynamicLayerDescription dynamicLayerDescription = (IDynamicLayerDescription) layerDescription;
            layerDescription.setID(rasterLayerId);
            layerDescription.setVisible(true);
    
            IRasterLayerDrawingDescription rasterLayerDrawingDesc = pContext.createObject(IRasterLayerDrawingDescription.class,
                                                                                                                           RasterLayerDrawingDescription.class);
            // Requires layerReference to be set, which upload does before calling this method.
            rasterLayerDrawingDesc.setRasterRendererByRef(getRasterLayer().getRenderer());
            dynamicLayerDescription.setDrawingDescriptionByRef((ILayerDrawingDescription) rasterLayerDrawingDesc);
    
            IDataSourceDescription dataSourceDescription = (IDataSourceDescription) pContext.createObject(IRasterDataSourceDescription.class,
                                                                                                         RasterDataSourceDescription.class);
            IRasterDataSourceDescription pRasterDataSource = (IRasterDataSourceDescription) dataSourceDescription;
            IMapServerSourceDescription sourceDescription = (IMapServerSourceDescription) dataSourceDescription;
    
            dataSourceDescription.setWorkspaceID(workspaceId);
            pRasterDataSource.setRasterName(Paths.get(this.rasterStore.getDirectoryName(),
                                                      this.rasterStore.getRasterName()).toString());
    
            dynamicLayerDescription.setSource(sourceDescription);
        } catch (Exception e) {
            throw pContext.getUncheckedException(e,
                                                 ELogCode.ERROR_WORKSPACE,
                                                 "FAILED :: verify dynamic raster workspace accessibility, please ensure availability of a dynamic workspace with the correct Workspace-ID (%s) pointing to the correct folder location.",
                                                 new Object[] { workspaceId });
        }
    
        // The sync ID is read from the fragment's data reference, the same way prepareRasterData
        // reads it.
        final String syn_id = ((Type_Map_Fragment_Upload) getMapFragment()).getData_Ref().getData_Id();
        Type_Dynamic_Layer_Syn dynamicLayer = new Type_Dynamic_Layer_Syn();
        dynamicLayer.setId(rasterLayerId);
        dynamicLayer.setSyn_Id(syn_id);
    
        Type_Data_Source_Raster dataSource = new Type_Data_Source_Raster();
        // The data source name is the same directory-plus-raster path that was set as the raster
        // name in the description above.
        dataSource.setDataSourceName(getRasterPath());
        dataSource.setWorkspaceId(workspaceId);
        dataSource.setType(Enum_Data_Source.RASTER);
    
        Type_Layer_Source_Data layerSource = new Type_Layer_Source_Data();
        layerSource.setType(Enum_Layer_Source.DATA_LAYER);
        layerSource.setDataSource(dataSource);
    
        dynamicLayer.setSource(layerSource);
        // A new entry is appended on every call, so running upload twice on one instance adds two
        // dynamic layers.
        dynamicLayers.add(dynamicLayer);
    
        IRasterLayer rasterLayer = this.getRasterLayer();
        Type_Layer_Info_Syn layerInfo = new Type_Layer_Info_Syn();
        layerInfo.setId(String.valueOf(rasterLayerId));
        layerInfo.setSyn_Id(syn_id);
        // The scale range and name are copied from the raster layer created during upload.
        layerInfo.setMinScale(rasterLayer.getMinimumScale());
        layerInfo.setMaxScale(rasterLayer.getMaximumScale());
        layerInfo.setName(rasterLayer.getName());
       
        return layerInfo;
    }

    // FUNCTION -> MATCHES PATTERN
    private static boolean matchesPattern(ContentSource contentSource, String fileFilterRegExPattern) {
        // The "(?i)" prefix makes every pattern case-insensitive, and matches() must cover the
        // whole path, not just the file name. For example, "(?i).*\\.zip" matches
        // "/up/data/GRID.ZIP", but "\\.zip" alone would not. The pattern is recompiled on each
        // call.
        Pattern p = Pattern.compile("(?i)" + fileFilterRegExPattern);
        return p.matcher(contentSource.getPath()).matches();
    }

    private String getRasterPath() {
       // Joins the two names with the platform separator. For example, directory "up1" and raster
       // "scan.tif" give "up1/scan.tif" where the separator is '/'.
       return Paths.get(rasterStore.getDirectoryName(), rasterStore.getRasterName()).toString();
    }

    // FUNCTION -> GET LAYER
    
    @Override
    public final ILayer resolveLayer(ISoeContext pContext) {
        // Unlike LayerFileSource, nothing is built here on demand. The layer exists only after
        // upload has run.
        return getRasterLayer();
    }
}
