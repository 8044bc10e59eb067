/*
 * Copies the features of a resolved map layer into a new feature dataset of an upload workspace.
 * For a composite layer, it does this for every feature layer found inside it. It describes the
 * result as a layer-info tree plus a list of dynamic layers, one per style.
 * resolveSpatialReference has to run before upload, because the constructor seeds an unknown
 * coordinate system that makes upload throw. During upload, buildLayerInfo recurses through
 * composites and buildFeatureLayerInfo converts each feature class, renames fields where needed
 * and builds its styled dynamic layers. The inherited dynamicLayers list and layerInfo field
 * collect these results, and writeUploadProtocol then records one row per dynamic layer that has a
 * data source.
 */
package com.tormerel.layer.source;

import static com.esri.arcgis.geodatabase.esriDatasetType.esriDTFeatureClass;
import static com.esri.arcgis.geodatabase.esriFieldType.esriFieldTypeGeometry;
import static com.esri.arcgis.geodatabase.esriFieldType.esriFieldTypeOID;
import static com.tormerel.comm.beans.ssc.Enum_Thematic_Style_Id.NATIVE___STYLE;
import static com.tormerel.comm.beans.ssc.Enum_Thematic_Style_Id.RANDOM___STYLE;
import static com.tormerel.log.ELogCategory.MAP;
import static com.tormerel.log.ELogCategory.UTIL;
import static com.tormerel.log.ELogCode.ERROR_DATA;
import static com.tormerel.log.ELogCode.ERROR_EDIT;
import static com.tormerel.log.ELogCode.ERROR_SPATIAL_REFERENCE;
import static com.tormerel.log.ELogCode.ERROR_WORKSPACE;

import com.esri.arcgis.carto.ICompositeLayer;
import com.esri.arcgis.carto.IDataSourceDescription;
import com.esri.arcgis.carto.IDynamicLayerDescription;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.ILayerDescription;
import com.esri.arcgis.carto.IMapServerSourceDescription;
import com.esri.arcgis.carto.ITableDataSourceDescription;
import com.esri.arcgis.carto.LayerDescription;
import com.esri.arcgis.carto.TableDataSourceDescription;
import com.esri.arcgis.datasourcesGDB.FgdbFeatureClassName;
import com.esri.arcgis.geodatabase.FeatureDataConverter;
import com.esri.arcgis.geodatabase.Field;
import com.esri.arcgis.geodatabase.Fields;
import com.esri.arcgis.geodatabase.GeometryDef;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IDatasetName;
import com.esri.arcgis.geodatabase.IDatasetNameProxy;
import com.esri.arcgis.geodatabase.IDatasetProxy;
import com.esri.arcgis.geodatabase.IFeatureClass;
import com.esri.arcgis.geodatabase.IFeatureClassName;
import com.esri.arcgis.geodatabase.IFeatureDataConverter;
import com.esri.arcgis.geodatabase.IFeatureDataset;
import com.esri.arcgis.geodatabase.IFeatureDatasetName;
import com.esri.arcgis.geodatabase.IFeatureWorkspace;
import com.esri.arcgis.geodatabase.IField;
import com.esri.arcgis.geodatabase.IFieldEdit;
import com.esri.arcgis.geodatabase.IFields;
import com.esri.arcgis.geodatabase.IFieldsEdit;
import com.esri.arcgis.geodatabase.IGeoDatasetProxy;
import com.esri.arcgis.geodatabase.IGeoDatasetSchemaEditProxy;
import com.esri.arcgis.geodatabase.IGeometryDefEdit;
import com.esri.arcgis.geodatabase.IWorkspace2;
import com.esri.arcgis.geodatabase.IWorkspace2Proxy;
import com.esri.arcgis.geodatabase.IWorkspaceName;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.geometry.UnknownCoordinateSystem;
import com.tormerel.comm.beans.esri.Enum_Data_Source;
import com.tormerel.comm.beans.esri.Enum_Layer_Source;
import com.tormerel.comm.beans.esri.Type_Data_Source_Table;
import com.tormerel.comm.beans.esri.Type_Drawing_Info;
import com.tormerel.comm.beans.esri.Type_Layer_Source_Data;
import com.tormerel.comm.beans.ssc.Type_Data_Ref;
import com.tormerel.comm.beans.ssc.Type_Dynamic_Layer_Syn;
import com.tormerel.comm.beans.ssc.Type_Layer_Info_Syn;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.comm.beans.ssc.Type_Style_Refs;
import com.tormerel.comm.util.Objects;
import com.tormerel.geometry.GeometryType;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.conversion.symbol.AnnotationPropertiesFactory;
import com.tormerel.layer.convert.RendererFactory;
import com.tormerel.layer.edit.RowEditor;
import com.tormerel.layer.edit.SynField;
import com.tormerel.layer.edit.operation.InsertOperation;
import com.tormerel.layer.edit.operation.batch.EditBatch;
import com.tormerel.layer.mapserver.LayerIdMapper;
import com.tormerel.layer.mapserver.MapServerLocator;
import com.tormerel.layer.workspace.FeatureWorkspace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.esri.arcgis.carto.ClassBreaksRenderer;
import com.esri.arcgis.carto.IFeatureLayerDefinition;
import com.esri.arcgis.carto.IFeatureRenderer;
import com.esri.arcgis.carto.IGeoFeatureLayer;
import com.esri.arcgis.carto.ILayerEffects;
import com.esri.arcgis.carto.ILayerFile;
import com.esri.arcgis.carto.IMapServerInit;
import com.esri.arcgis.carto.ISimpleRenderer;
import com.esri.arcgis.carto.IUniqueValueRenderer;
import com.esri.arcgis.carto.LayerFile;
import com.esri.arcgis.display.IFillSymbol;
import com.esri.arcgis.display.ILineSymbol;
import com.esri.arcgis.display.IMarkerSymbol;
import com.esri.arcgis.display.ISymbol;
import com.esri.arcgis.server.IServerObject;
import com.tormerel.comm.geometry.EPointCollType;
import com.tormerel.conversion.symbol.ConversionModes;
import com.tormerel.conversion.symbol.ShapeTypeConverter;
import java.nio.file.Paths;
import com.tormerel.content.DataEntryProvider;
import com.tormerel.log.ELogCode;
import com.tormerel.util.TrackingUtil;
import java.io.File;

/**
 * Subclasses supply resolveLayer and hasNativeStyle, while the final upload and
 * resolveSpatialReference fix the order of the work.
 */
public abstract class FeatureUploadTask extends UploadTaskBase {

  /**
   * May be null or hold an empty list, in which case no uploaded styles are built and only the
   * native or fallback style applies.
   */
  private final Type_Style_Refs styleRefs;
  /**
   * Reference to the spatial reference used for the new dataset and every output geometry
   * definition. resolveSpatialReference replaces it, and getSpatialReference reads it.
   */
  private IObjectReference spatialRefReference;

  public FeatureUploadTask( final Type_Map_Fragment_Upload mapFragment,
                            final Type_Style_Refs styleRefs,
                            final ISoeContext context )
  {
    super( mapFragment, context );
    this.styleRefs = styleRefs;
    // Starts as an unknown coordinate system so that upload refuses to run until
    // resolveSpatialReference has found a real one.
    this.spatialRefReference
      = context.getObjectReference( context.createObject( ISpatialReference.class,
                                                                               UnknownCoordinateSystem.class ) );
  }

  @Override
  public final void upload( final String uploadName, final ISoeContext context ) {
    final ILayer layer = resolveLayer( context );
    final ISpatialReference spatialReference = getSpatialReference();
    // Catches an upload that was not preceded by a successful resolveSpatialReference, since the
    // constructor's placeholder is an UnknownCoordinateSystem.
    if( spatialReference instanceof UnknownCoordinateSystem ) {
      throw context.getUncheckedException( null, ERROR_SPATIAL_REFERENCE, "unknown AGS spatial reference" );
    }
    final String dataId = ( ( Type_Map_Fragment_Upload )getMapFragment() ).getData_Ref().getData_Id();
    FeatureWorkspace workspace = null;
    try {
      workspace = SoeUtil.pickUploadWorkspace( context );
      final IFeatureWorkspace iWorkspace = workspace.getFeatureWorkspace( context );
      // Dashes are replaced so the data id can form a dataset name; for example, data id "a1-b2"
      // gives "upload_a1_b2".
      final String uploadFdgbName = "upload_" + dataId.replaceAll( "-", "_" );
      final IFeatureDataset uploadFdgb
        = iWorkspace.createFeatureDataset( uploadFdgbName, spatialReference );
      final IFeatureDatasetName datasetName
        = ( IFeatureDatasetName )uploadFdgb.getFullName();
      // The raw data id, with its dashes, is passed as the upload name that prefixes every result
      // table name built for the tree.
      layerInfo = buildLayerInfo( workspace,
                                  datasetName,
                                  dataId,
                                  layer,
                                  context );
      // A null info means the resolved layer was neither a feature layer nor a composite.
      // Otherwise the root of the tree is marked with parent id -1.
      if( layerInfo != null ) {
        layerInfo.setParentLayerId( -1 );
      }
      final IGeoDatasetSchemaEditProxy datasetProxy
        = new IGeoDatasetSchemaEditProxy( uploadFdgb );
      // Applies the task's spatial reference to the dataset after every feature class has been
      // converted into it.
      datasetProxy.alterSpatialReference( spatialReference );
      // The protocol walks dynamicLayers, so it must run after buildLayerInfo has filled that
      // list.
      writeUploadProtocol( workspace, uploadName, uploadFdgbName, context );
    }
    finally {
      // Releases the picked workspace on every exit path, including when dataset creation,
      // conversion or protocol writing throws.
      if( workspace != null ) {
        workspace.release( context );
      }
    }
  }

  protected final ISpatialReference getSpatialReference() {
    return ( ISpatialReference )spatialRefReference.get();
  }

  @Override
  public final boolean resolveSpatialReference( final ISoeContext context ) {
    // An explicit upload spatial reference on the fragment takes precedence over anything derived
    // from the layer.
    if( uploadSpatialReference != null ) {
      ISpatialReference spatialReference = AnnotationPropertiesFactory.toSpatialReference( uploadSpatialReference,
                                                                                           context );
      spatialRefReference = context.getObjectReference( spatialReference );
    } else {
      // use the first layer with a known spatial reference
      final ILayer layer = resolveLayer( context );
      final ISpatialReference spatialReference = findSpatialReference( layer, context );
      spatialRefReference = context.getObjectReference( spatialReference );
    }
    // Returns false only when the resolved reference is an UnknownCoordinateSystem, which is the
    // case upload rejects.
    return !( getSpatialReference() instanceof UnknownCoordinateSystem );
  }

  /**
   * Returning false makes buildFeatureLayerInfo store the source layer's own drawing info under
   * the native style id.
   */
  abstract boolean hasNativeStyle();

  /**
   * A feature layer gives the spatial reference of its geo dataset, and a composite gives the
   * first known reference of its children. Any other layer kind gives an unknown coordinate
   * system.
   */
  private static ISpatialReference findSpatialReference( final ILayer layer, final ISoeContext context ) {
    ISpatialReference spatialReference = null;
    if( layer instanceof IFeatureLayer ) {
      final IFeatureLayer featureLayer = ( IFeatureLayer )layer;
      final IGeoDatasetProxy geoDatasetProxy = new IGeoDatasetProxy( featureLayer );
      spatialReference = geoDatasetProxy.getSpatialReference();
    } else if( layer instanceof ICompositeLayer ) {
      final ICompositeLayer compositeLayer = ( ICompositeLayer )layer;
      spatialReference = FeatureUploadTask.findCompositeSpatialReference( compositeLayer, context );
    } else { // some other kind of layer
      spatialReference
        = context.createObject( ISpatialReference.class, UnknownCoordinateSystem.class );
    }
    return spatialReference;
  }

  /**
   * Searches children depth-first in index order and stops at the first known reference, skipping
   * the unknown coordinate system of other layer kinds. It returns null when the composite has no
   * children.
   */
  private static ISpatialReference findCompositeSpatialReference( final ICompositeLayer layer,
                                                                 final ISoeContext context )
  {
    ISpatialReference spatialReference = null;
    // Example: for children [annotation layer, feature layer in a projected system], the first
    // yields an unknown system, so the loop continues and stops at the second. If every child is
    // unknown, the last child's unknown system is returned.
    for( int i = 0; i < layer.getCount(); i++ ) {
      final ILayer childLayer = layer.getLayer( i );
      spatialReference = findSpatialReference( childLayer, context );
      if( spatialReference != null && !( spatialReference instanceof UnknownCoordinateSystem ) ) {
        break; // found a valid layer
      }
    }
    return spatialReference;
  }

  private Type_Layer_Info_Syn buildLayerInfo( final FeatureWorkspace workspace,
                                              final IFeatureDatasetName datasetName,
                                              final String uploadName,
                                              final ILayer layer,
                                              final ISoeContext context )
  {
    final Type_Layer_Info_Syn layerInfo;
    // Dispatches on layer kind. Composites call back into this method for each child, so nested
    // groups are walked recursively and other layer kinds yield null.
    if( layer instanceof IFeatureLayer ) {
      final IFeatureLayer featureLayer = ( IFeatureLayer )layer;
      layerInfo = buildFeatureLayerInfo( workspace, datasetName, uploadName, featureLayer, context );
    } else if( layer instanceof ICompositeLayer ) {
      layerInfo = buildCompositeLayerInfo( workspace, datasetName, uploadName, ( ICompositeLayer )layer, context );
    } else { // other layer types are not uploaded
      layerInfo = null;
    }
    return layerInfo;
  }

  /**
   * Converts one feature layer into a new feature class in the upload dataset and appends one
   * dynamic layer per style to dynamicLayers. It returns a leaf info with a fresh mapper id, the
   * result table name, the layer's name and its scale range.
   */
  private Type_Layer_Info_Syn buildFeatureLayerInfo( final FeatureWorkspace workspace,
                                                     final IFeatureDatasetName datasetName,
                                                     final String uploadName,
                                                     final IFeatureLayer layer,
                                                     final ISoeContext context )
  {
    final IFeatureWorkspace iFeatureWorkspace = workspace.getFeatureWorkspace( context );
    final IDataset iDatasetTmp = new IDatasetProxy( iFeatureWorkspace );
    final IWorkspace2 workspace2 = new IWorkspace2Proxy( iFeatureWorkspace );
    // The workspace's full name is needed below to place the result feature class name in this
    // workspace.
    final IWorkspaceName fullWorkspaceName = ( IWorkspaceName )iDatasetTmp.getFullName();
    final LayerIdMapper idMapper = MapServerLocator.locate( context ).getLayerIdMapper();

    final IFeatureClass layerFeatureClass = layer.getFeatureClass();
    // A layer without a feature class cannot be converted, so the whole upload fails with a data
    // error naming the layer.
    if( layerFeatureClass == null ) {
      final String layerName = layer.getName();
      throw context.getUncheckedException( null,
                                           ERROR_DATA,
                                           "unable to create the featureClass '" + layerName
                                           + "' of the uploaded file '" + uploadName
                                           + "'. please ensure that the uploaded data file can be uploaded "
                                           + "in ArcMap without any errors." );
    }
    final IDatasetProxy layerDatasetProxy
      = new IDatasetProxy( layerFeatureClass );
    final IFeatureClassName layerFeatureClassFullName
      = ( IFeatureClassName )layerDatasetProxy.getFullName();
    final IDatasetName layerDatasetName = new IDatasetNameProxy( layerFeatureClassFullName );
    // Example: upload name "ab-1" and source class "Straße" give "upload_ab-1_Straße". The letter
    // replacements turn this into "upload_ab-1_Strasse", and the character filter then gives
    // "upload_ab_1_Strasse".
    String uploadResultTableName = "upload_" + uploadName + "_" + layerDatasetName.getName();
    if( Objects.isVoid( uploadResultTableName ) ) {
      throw new IllegalArgumentException( "name" );
    }
    // replace umlauts
    uploadResultTableName = uploadResultTableName.replaceAll( "\u00c4", "Ae" );
    uploadResultTableName = uploadResultTableName.replaceAll( "\u00d6", "Oe" );
    uploadResultTableName = uploadResultTableName.replaceAll( "\u00dc", "Ue" );
    uploadResultTableName = uploadResultTableName.replaceAll( "\u00e4", "ae" );
    uploadResultTableName = uploadResultTableName.replaceAll( "\u00f6", "oe" );
    uploadResultTableName = uploadResultTableName.replaceAll( "\u00fc", "ue" );
    uploadResultTableName = uploadResultTableName.replaceAll( "\u00df", "ss" );
    // replace all unwanted characters
    uploadResultTableName = uploadResultTableName.replaceAll( "[^A-Za-z0-9]", "_" );
    int k = 0; // an "x" is appended while the name is already in use
    // Each pass asks the workspace whether a feature class of that name exists. At most 200 "x"
    // characters are appended, after which the last name is kept whether or not it exists.
    while( workspace2.isNameExists( esriDTFeatureClass, uploadResultTableName ) && k++ < 200 ) {
      uploadResultTableName += "x";
    }
    // A file geodatabase class name is given the derived name and the workspace's full name, so
    // the converter writes the result into the upload workspace.
    final IFeatureClassName resultFeatureClassName
      = context.createObject( IFeatureClassName.class, FgdbFeatureClassName.class );
    final IDatasetName tmpUploadDatasetName
      = new IDatasetNameProxy( resultFeatureClassName );
    tmpUploadDatasetName.setName( uploadResultTableName );
    tmpUploadDatasetName.setWorkspaceNameByRef( fullWorkspaceName );
    // The output geometry definition uses the task's spatial reference, not the source class's, so
    // the features are written in the upload's coordinate system.
    final IGeometryDefEdit uploadGeometryDef
      = createGeometryDef( layerFeatureClass.getShapeType(), context, layerFeatureClass );
    // Identify the fields of the uploaded layer and additionally
    // build the fields of uploaded table
    final IFields uploadLayerFields = buildFields( layerFeatureClass, context );
    final IFeatureDataConverter featureDataConverter
      = context.createObject( IFeatureDataConverter.class,
                                                       FeatureDataConverter.class );
    // Copies every feature of the source class, since no query filter is given, into the upload
    // dataset under the derived name, using the original or rebuilt field set.
    featureDataConverter.convertFeatureClass( layerFeatureClassFullName, // inClassName
                                              null, // inQueryFilter
                                              datasetName, // outFeatureDataset
                                              resultFeatureClassName, // outName
                                              uploadGeometryDef, // outGeometryDef
                                              uploadLayerFields, // outFields
                                              "", // configKeyword
                                              1000, // maxRecordCount
                                              0 ); // transactionSupported
    // Set DataSource of new FeatureClass
    try {
      // Builds a table data source and a layer description for the new table with a fresh mapper
      // id. Any exception here is rethrown as a workspace error naming the workspace id.
      final ITableDataSourceDescription dataSourceDescription
        = context.createObject( ITableDataSourceDescription.class,
                                                               TableDataSourceDescription.class );
      final IDataSourceDescription dynamicDatasetDescription = ( IDataSourceDescription )dataSourceDescription;
      final IMapServerSourceDescription dynamicMapServerDescription
        = ( IMapServerSourceDescription )dataSourceDescription;
      dataSourceDescription.setTableName( uploadResultTableName );
      dynamicDatasetDescription.setWorkspaceID( workspace.getWorkspaceId() );
      final ILayerDescription description
        = context.createObject( ILayerDescription.class, LayerDescription.class );
      final IDynamicLayerDescription dynamicLayerDescription = ( IDynamicLayerDescription )description;
      description.setID( idMapper.nextId() );
      dynamicLayerDescription.setSource( dynamicMapServerDescription );
    } catch( final Exception ex ) {
      // Unregistered workspaces get an extra note in the message; both branches throw, so the
      // upload stops here.
      if( workspace.isUnregistered() ) {
        throw context.getUncheckedException( ex,
                                             ERROR_WORKSPACE,
                                             "failed to verify dynamic workspace accessibility, "
                                             + "please ensure availability of a dynamic workspace "
                                             + "with the correct Workspace-ID (%s) pointing to the correct FDGB location. "
                                             + "please keep in mind that for non-registered syn_upload datasources the FDGB "
                                             + "location changes during publishing.",
                                             workspace.getWorkspaceId() );
      }
      throw context.getUncheckedException( ex,
                                           ERROR_WORKSPACE,
                                           "failed to verify dynamic workspace accessibility, "
                                           + "please ensure availability of a dynamic workspace "
                                           + "with the correct Workspace-ID (%s) pointing to the correct FDGB location.",
                                           workspace.getWorkspaceId() );
    }
    // Maps style id to dynamic layer. A later style ref with the same data id replaces the earlier
    // entry.
    final Map layerSyns = new HashMap();
    // A conversion failure of the layer's own drawing info adds an error layer to dynamicLayers
    // instead of aborting the upload.
    if( !hasNativeStyle() ) {
      final Type_Dynamic_Layer_Syn dynamicLayer = new Type_Dynamic_Layer_Syn();
      try {
        applyLayerDrawingInfo( layer, dynamicLayer, context );
        layerSyns.put( NATIVE___STYLE.value(), dynamicLayer );
      }
      catch( final Exception ex ) {
        dynamicLayers.add( createErrorLayer( layer.getName(), NATIVE___STYLE.value(), ex, context ) );
      }
    }
    // add the uploaded styles
    if( styleRefs != null && styleRefs.getData_Reves().size() > 0 ) {
      final List data_Reves = styleRefs.getData_Reves();
      for( final Iterator iterator = data_Reves.iterator(); iterator.hasNext(); ) {
        final Type_Data_Ref dataRef = ( Type_Data_Ref )iterator.next();
        try {
          final Type_Dynamic_Layer_Syn dynamicLayerSyn = buildDynamicLayer( layer,
                                                                                    dataRef,
                                                                                    context );
          layerSyns.put( dataRef.getData_Id(), dynamicLayerSyn );
        }
        catch( final Exception ex ) {
          dynamicLayers.add( createErrorLayer( layer.getName(), dataRef.getData_Id(), ex, context ) );
        }
      }
    }
    // When no style succeeded, including when every style failed, a renderer chosen by shape type
    // is stored under the random style id. This way each uploaded class gets at least one drawable
    // layer.
    if( layerSyns.size() == 0 ) {
      final Type_Dynamic_Layer_Syn dynamicLayerSyn = new Type_Dynamic_Layer_Syn();
      final Type_Drawing_Info drawingInfo = new Type_Drawing_Info();
      drawingInfo.setRenderer( RendererFactory.createRenderer( layerFeatureClass.getShapeType() ) );
      dynamicLayerSyn.setDrawingInfo( drawingInfo );
      layerSyns.put( RANDOM___STYLE.value(), dynamicLayerSyn );
    }
    // HashMap iteration order is unspecified, so which style gets which mapper id does not follow
    // the order the styles were added. Each entry gets a new id, the result table as its syn id,
    // and a table data source in the upload workspace.
    for( final Iterator iterator = layerSyns.keySet().iterator(); iterator.hasNext(); ) {
      final String styleId = ( String )iterator.next();
      final Type_Dynamic_Layer_Syn dynamicLayerSyn = ( Type_Dynamic_Layer_Syn )layerSyns.get( styleId );
      dynamicLayerSyn.setId( idMapper.nextId() ); // increase id
      dynamicLayerSyn.setSyn_Id( uploadResultTableName );
      dynamicLayerSyn.setStyle_Id( styleId );
      final Type_Data_Source_Table tableDataSource = new Type_Data_Source_Table();
      tableDataSource.setDataSourceName( uploadResultTableName );
      tableDataSource.setWorkspaceId( workspace.getWorkspaceId() );
      tableDataSource.setType( Enum_Data_Source.TABLE );
      final Type_Layer_Source_Data source = new Type_Layer_Source_Data();
      source.setType( Enum_Layer_Source.DATA_LAYER );
      source.setDataSource( tableDataSource );
      dynamicLayerSyn.setSource( source );
      dynamicLayers.add( dynamicLayerSyn );
    }
    final Type_Layer_Info_Syn layerInfo = new Type_Layer_Info_Syn();
    // The id is taken from the mapper, as the ids of composite infos are, so ids in the tree never collide.
    final int layerInfoId = idMapper.nextId();
    layerInfo.setId( String.valueOf( layerInfoId ) );
    layerInfo.setSyn_Id( uploadResultTableName );
    // The info takes its scale range and name from the source layer, not from any style.
    layerInfo.setMinScale( layer.getMinimumScale() );
    layerInfo.setMaxScale( layer.getMaximumScale() );
    layerInfo.setName( layer.getName() );
    layerInfo.setGeometry_Type( GeometryType.fromName( layer.getName() ) );
    return layerInfo;
  }

  /**
   * In this class it is called only for composite infos, after their children are attached; it
   * does nothing here, so subclasses may override it.
   */
  @SuppressWarnings("unused")
  protected void onLayerBuilt( final Type_Layer_Info_Syn layerInfo ) {
  }

  /**
   * The composite's id is drawn before its children are built and is set as each child's parent
   * id. Children of other layer kinds give null and are dropped, so a composite may end up with no
   * children.
   */
  private Type_Layer_Info_Syn buildCompositeLayerInfo( final FeatureWorkspace workspace,
                                                       final IFeatureDatasetName datasetName,
                                                       final String uploadName,
                                                       final ICompositeLayer layer,
                                                       final ISoeContext context )
  {
    final LayerIdMapper idMapper = MapServerLocator.locate( context ).getLayerIdMapper();
    final int dynamicLayerId = idMapper.nextId();
    final Type_Layer_Info_Syn layerInfo = new Type_Layer_Info_Syn();
    layerInfo.setId( String.valueOf( dynamicLayerId ) );
    layerInfo.setName( ( ( ILayer )layer ).getName() );
    for( int i = 0; i < layer.getCount(); i++ ) {
      final ILayer childLayer = layer.getLayer( i );
      final Type_Layer_Info_Syn child = buildLayerInfo( workspace, datasetName, uploadName, childLayer, context );
      if( child != null ) {
        child.setParentLayerId( dynamicLayerId );
        layerInfo.getLayers().add( child );
      }
    }
    onLayerBuilt( layerInfo );
    return layerInfo;
  }

  /**
   * Builds the output geometry definition from the source shape type and the task's spatial
   * reference. Z awareness is copied from the source shape field; if reading it throws, a warning
   * is logged and Z is assumed.
   */
  private IGeometryDefEdit createGeometryDef( final int shapeType,
                                              final ISoeContext context,
                                              final IFeatureClass layerFeatureClass )
  {
    IField field;
    final IGeometryDefEdit geometryDef = context.createObject( IGeometryDefEdit.class,
                                                                                   GeometryDef.class );
    geometryDef.setGeometryType( shapeType );
    final ISpatialReference spatialReference = getSpatialReference();
    geometryDef.setSpatialReferenceByRef( spatialReference );
    boolean hasZ = true;
    String featureClassName = "<unknown>";
    try {
      featureClassName = layerFeatureClass.getAliasName();
      // The shape field is looked up by name in the source field set to read its own geometry
      // definition.
      final int shapeFieldIndex = layerFeatureClass.getFields().findField( layerFeatureClass.getShapeFieldName() );
      field = layerFeatureClass.getFields().getField( shapeFieldIndex );
      hasZ = field.getGeometryDef().isHasZ();
    }
    catch( final Exception ex ) {
      context.getLog().warn( UTIL, context.getUncheckedException( ex, null,
                                                                  "Error while trying to read 'hasZ' from the uploaded "
                                                                  + "featureClass '" + featureClassName + "'. "
                                                                  + "Therefore, 'hasZ=true' is assumed." ) );
    }
    geometryDef.setHasZ( hasZ );
    return geometryDef;
  }

  /**
   * Examples: "1abc" is invalid because it starts with a digit and "my field" because of the
   * space, while "my_field" is valid. Null and "" are always invalid.
   */
  private static boolean isInvalidName( final String name ) {
    if( name == null || name.equals( "" ) ) {
      return true;
    }
    final String regex = "^[0-9]|[^A-Za-z0-9_]";
    final Pattern pattern = Pattern.compile( regex );
    final Matcher matcher = pattern.matcher( name );
    return matcher.find();
  }

  /**
   * Compares with equals through indexOf and lastIndexOf, so names that differ only in case, such
   * as "Name" and "NAME", do not count as duplicates here.
   */
  private static boolean hasDuplicates( final List list ) {
    for( final Iterator iterator = list.iterator(); iterator.hasNext(); ) {
      final String name = ( String )iterator.next();
      if( list.indexOf( name ) != list.lastIndexOf( name ) ) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the source field set as is when every checked name is valid and no exact duplicate
   * exists. Otherwise it builds a new set with corrected names and the same types, lengths,
   * domains and flags. OID, geometry, length and area fields are excluded from renaming.
   */
  private static IFields buildFields( final IFeatureClass layerFeatureClass, final ISoeContext context ) {
    IField currentField = null; // To get information of a field
    final IFields uploadLayerFields = layerFeatureClass.getFields();
    final int uploadLayerFieldCount = uploadLayerFields.getFieldCount();
    final List lUploadFieldNames = new ArrayList();
    boolean wrongNameFound = false;
    /*
     * Collect the indexes of fields whose names are never changed
     */
    final java.util.List uploadFCFieldToRemove = new ArrayList();
    // A failure while looking up the length or area field is only logged, and that field then
    // stays subject to renaming.
    try {
      currentField = layerFeatureClass.getLengthField();
      if( currentField != null ) {
        final int layerTmpFieldIndex = uploadLayerFields.findField( currentField.getName() );
        uploadFCFieldToRemove.add( Integer.valueOf( layerTmpFieldIndex ) );
      }
      currentField = layerFeatureClass.getAreaField();
      if( currentField != null ) {
        final int layerTmpFieldIndex = uploadLayerFields.findField( currentField.getName() );
        uploadFCFieldToRemove.add( Integer.valueOf( layerTmpFieldIndex ) );
      }
    }
    catch( final Exception ex ) {
      if( context != null ) {
        context.getLog().warn( UTIL, ex );
      }
    }
    // Collects every field name in index order so that positions in lUploadFieldNames match field
    // indexes. Validity is checked only for fields not already excluded.
    for( int index = 0; index < uploadLayerFieldCount; index++ ) {
      currentField = uploadLayerFields.getField( index );
      lUploadFieldNames.add( currentField.getName() );
      final int esriFieldType = currentField.getType();
      // OID and geometry fields are added to the exclusion list during this same pass, so the
      // later passes never rename them.
      if( esriFieldType == esriFieldTypeOID || esriFieldType == esriFieldTypeGeometry ) {
        uploadFCFieldToRemove.add( Integer.valueOf( index ) );
      }
      else if( !uploadFCFieldToRemove.contains( Integer.valueOf( index ) )
               && isInvalidName( currentField.getName() ) )
      {
        wrongNameFound = true;
      }
    }
    // Duplicates of excluded names also trigger the rebuild, since hasDuplicates sees every field
    // name.
    if( wrongNameFound || hasDuplicates( lUploadFieldNames ) ) {
      // Example: "my field" becomes "my_field" and then "Fmy_field", and "1abc" becomes "F1abc".
      for( int index = 0; index < uploadLayerFieldCount; index++ ) {
        final String name = ( String )lUploadFieldNames.get( index );
        if( isInvalidName( name ) && !uploadFCFieldToRemove.contains( Integer.valueOf( index ) ) ) {
          String corrected = name.replaceAll( "[^A-Za-z0-9]", "_" );
          corrected = String.format( "F%s", corrected );
          lUploadFieldNames.set( index, corrected );
        }
      }
      // Example: names [OBJECTID, Name, NAME, name] become [OBJECTID, Name, Name_0, Name_1]. The
      // first occurrence keeps its name, and later case-insensitive matches get a running suffix.
      // Excluded fields are never renamed by this pass.
      for( int index = 0; index < uploadLayerFieldCount; index++ ) {
        final String name = ( String )lUploadFieldNames.get( index );
        int duplicateCount = 0;
        // find and change all duplicates with an index to become unique
        for( int dupCheck = 0; dupCheck < uploadLayerFieldCount; dupCheck++ ) {
          if( dupCheck != index && !uploadFCFieldToRemove.contains( Integer.valueOf( dupCheck ) )
              && ( ( String )lUploadFieldNames.get( dupCheck ) ).equalsIgnoreCase( name ) )
          {
            lUploadFieldNames.set( dupCheck, String.format( "%s_%s", name, Integer.valueOf( duplicateCount++ ) ) );
          }
        }
      }
      // The rebuilt set is filled by index, so it keeps the field order and count of the source
      // set.
      final IFieldsEdit uploadFieldsEdit = context.createObject( IFieldsEdit.class, Fields.class );
      for( int index = 0; index < uploadLayerFieldCount; index++ ) {
        final IField oldField = uploadLayerFields.getField( index );
        final String fieldName = ( String )lUploadFieldNames.get( index );
        final IFieldEdit newUploadField = context.createObject( IFieldEdit.class, Field.class );
        newUploadField.setName( fieldName );
        // An alias equal to the old name follows the new name, while a distinct alias is kept as
        // it was.
        if( oldField.getName().equals( oldField.getAliasName() ) ) {
          newUploadField.setAliasName( fieldName );
        }
        else {
          newUploadField.setAliasName( oldField.getAliasName() );
        }
        newUploadField.setDefaultValue( oldField.getDefaultValue() );
        newUploadField.setDomainByRef( oldField.getDomain() );
        newUploadField.setLength( oldField.getLength() );
        newUploadField.setPrecision( oldField.getPrecision() );
        newUploadField.setScale( oldField.getScale() );
        newUploadField.setType( oldField.getType() );
        newUploadField.setEditable( oldField.isEditable() );
        newUploadField.setIsNullable( oldField.isNullable() );
        newUploadField.setRequired( oldField.isRequired() );
        uploadFieldsEdit.addField( newUploadField );
      }
      uploadFieldsEdit.getFieldCount();
      return uploadFieldsEdit;
    }
    else {
      uploadLayerFields.getFieldCount();
      return uploadLayerFields;
    }
  }

  ///////////////////////
  // UPLOAD PROTOCOL helping methods

  private void writeUploadProtocol( final FeatureWorkspace fdgbSyn,
                                    final String uploaddId,
                                    final String dataSourceName,
                                    final ISoeContext context )
  {
    // Without a syn workspace there is nowhere to write, so no protocol is recorded.
    if( fdgbSyn.getSynWorkspace() == null ) {
      return;
    }
    try {
      final SynField idField = fdgbSyn.getSynWorkspace().getField( "SYN_ID" );
      final SynField uploadDateField = fdgbSyn.getSynWorkspace().getField( "SYN_UPLOAD_DATE" );
      final SynField fcNameField = fdgbSyn.getSynWorkspace().getField( "SYN_FC_NAME" );
      final SynField dsNameField = fdgbSyn.getSynWorkspace().getField( "SYN_DS_NAME" );
      final List editors = new ArrayList();
      for( final Iterator iterator = dynamicLayers.iterator(); iterator.hasNext(); ) {
        final Type_Dynamic_Layer_Syn layer = ( Type_Dynamic_Layer_Syn )iterator.next();
        final RowEditor rowEditor = fdgbSyn.getSynWorkspace().createRowEditor();
        rowEditor.setValue( idField, uploaddId, context );
        rowEditor.setValue( uploadDateField, new Date(), context );
        final Type_Layer_Source_Data source = ( Type_Layer_Source_Data )layer.getSource();
        // Error layers from createErrorLayer carry no source, so they get no protocol row.
        if( source != null && source.getDataSource() != null ) {
          // Every source set in this class holds a Type_Data_Source_Table, which this cast depends
          // on.
          final String fcName = ( ( Type_Data_Source_Table )source.getDataSource() ).getDataSourceName();
          rowEditor.setValue( fcNameField, fcName /*featureClassName*/, context );
          rowEditor.setValue( dsNameField, dataSourceName /*dataSourceName*/, context );
          editors.add( rowEditor );
        }
      }
      // All rows go into one batch applied with a single insert operation, so the rows of one
      // upload are written together.
      final EditBatch editBatch = new EditBatch( editors );
      fdgbSyn.getSynWorkspace().applyEdits( new InsertOperation(),
                                            Collections.singletonList( editBatch ),
                                            context );
    } catch( final Exception ex ) {
      final RuntimeException error = context.getUncheckedException( ex,
                                                                    ERROR_EDIT,
                                                                    "failed to create feature upload protocol" );
      context.getLog().warn( MAP, error );
    }
  }

	/**
	 * Copies drawing info from a layer into a dynamic layer. Geo feature layers provide symbol
	 * scaling, the label flag, labeling infos and the converted renderer, and layers with effects
	 * provide transparency. Definition expression and scale range are copied as well. A layer that
	 * is neither a geo feature layer nor has effects leaves the drawing info null.
	 */
	public static void applyLayerDrawingInfo(ILayer layer, Type_Dynamic_Layer_Syn dynamicLayer, ISoeContext ctx)
	{

		Type_Drawing_Info drawingInfo = null;

		if (layer instanceof IGeoFeatureLayer) 
		{
			drawingInfo = new Type_Drawing_Info();

			IGeoFeatureLayer geoFeatureLayer = (IGeoFeatureLayer) layer;

			drawingInfo.setScaleSymbols(geoFeatureLayer.isScaleSymbols());

			// convert the feature type
			final IFeatureClass featureClass = geoFeatureLayer.getFeatureClass();
			final int esriFeattureShape = featureClass.getShapeType();

			int geomFlag = 0;

			// Maps the shape code to the conversion mode used for labels: 1 and 2 give point, 3
			// gives polyline, and 4 and 9 give polygon. Any other code leaves the flag at 0.
			switch (esriFeattureShape) 
			{
				case 1: // point
				case 2: // multipoint
					geomFlag = ConversionModes.POINT; 	break;

				case 3: // polyline
					geomFlag = ConversionModes.POLYLINE; 	break;

				case 4: // polygon
				case 9: // multipatch
					geomFlag = ConversionModes.POLYGON; 	break;
			}

			// add labels/annotations
			drawingInfo.setShowLabels(geoFeatureLayer.isDisplayAnnotation());

			List labelsInfoElements = AnnotationPropertiesFactory.toLabelingInfos(geoFeatureLayer.getAnnotationProperties(), ctx, geomFlag);

			drawingInfo.getLabelingInfos().addAll(labelsInfoElements);
	
			// extract renderer information
			IFeatureRenderer featureRenderer = geoFeatureLayer.getRenderer();
									
			// A renderer conversion failure is rethrown as a conversion error. The callers in this
			// class turn it into an error layer or a wrapped renderer error.
			try
			{
				drawingInfo.setRenderer(AnnotationPropertiesFactory.toRenderer(featureRenderer, ctx, ConversionModes.DEFAULT));
			}
			catch (Exception e) 
			{
				throw ctx.getUncheckedException(e, ELogCode.ERROR_CONVERSION, "failed to convert feature renderer");
			}
		}
		
		// This branch can create drawing info on its own for a layer that is not a geo feature
		// layer but has effects.
		if (layer instanceof ILayerEffects) 
		{
			if (drawingInfo == null) 
			{
				drawingInfo = new Type_Drawing_Info();
			}
			float transparency = ((ILayerEffects) layer).getTransparency();
			drawingInfo.setTransparency((double) transparency);
		}
		
		// extract feature definition query
		if (layer instanceof IFeatureLayerDefinition) 
		{
			IFeatureLayerDefinition featureLayerDefinition = (IFeatureLayerDefinition) layer;
			dynamicLayer.setDefinitionExpression(featureLayerDefinition.getDefinitionExpression());
		}
		dynamicLayer.setDrawingInfo(drawingInfo);
		
		dynamicLayer.setMinScale(layer.getMinimumScale());
		dynamicLayer.setMaxScale(layer.getMaximumScale());
	}
	
	/**
	 * The error layer holds only the style id and the JSON form of the error. It has no id or
	 * source, so it is not given a protocol row.
	 */
	public static Type_Dynamic_Layer_Syn createErrorLayer(String layerName, String styleId, Throwable error, ISoeContext ctx)
	{
		Type_Dynamic_Layer_Syn syndynamicLayer = new Type_Dynamic_Layer_Syn();

		syndynamicLayer.setStyle_Id(styleId);
		syndynamicLayer.setStyle_Error(TrackingUtil.getJSONError(ctx.getUncheckedException(error, ELogCode.ERROR_CONVERSION, "failed to build dynamic layer (layer name: %s, styleID: %s", layerName, styleId)));
		
		return syndynamicLayer;
	}
	
	// also used to build the layer for symbols to apply to resulting GraphicFeatures (layer on server side simply get created and dropped again)
	public static Type_Dynamic_Layer_Syn buildDynamicLayer(IFeatureLayer featureLayer, Type_Data_Ref styledWorkspace, ISoeContext ctx) 
	{
		// The casts require a map server object, whose physical output directory receives the
		// style's layer file.
		final IServerObject serverObject = (IServerObject) ctx.getServerObject();
		final IMapServerInit mapServerInit = (IMapServerInit) serverObject;

		final String physPath = mapServerInit.getPhysicalOutputDirectory();

		final IFeatureClass featureClass = featureLayer.getFeatureClass(); // layer symbols are rendered to resulting features 

		final IDatasetProxy featureClassProxy = new IDatasetProxy(featureClass);

		// acquire the styledLayerSource (the styles .lyr file)
		DataEntryProvider dataEntryProvider = SoeUtil.createDataRef(styledWorkspace, ctx);
		@SuppressWarnings("unchecked")
		final List<ByteFragmentSource> styleResourceEntries = dataEntryProvider.getEntries();

	
		// The style data ref must yield exactly one entry; any other count, including zero, is an
		// invalid-arguments error.
		if (styleResourceEntries.size() == 1) 
		{
			final ByteFragmentSource layerFile = styleResourceEntries.get(0); // expect single entry

			// save the template source in map service output directory (as .lyr file)
			final File f = layerFile.writeToFile(Paths.get(physPath), String.format("syn_%s_%08x.lyr", styledWorkspace.getData_Id(), styledWorkspace.hashCode()), ctx);
			final String layerFilePath = f.getAbsolutePath();

			// open the layer file
			final ILayerFile mapLayerFile = ctx.createObject(ILayerFile.class, LayerFile.class);
			mapLayerFile.open(layerFilePath);
			final ILayer mapLayer = mapLayerFile.getLayer();

			// Only a feature layer is accepted from the layer file; any other layer type is a
			// layer-type error naming the file path.
			if(mapLayer instanceof IFeatureLayer)
			{
				final IFeatureLayer mapFeatureLayer = (IFeatureLayer)mapLayer; // explicit cast to ensure no simple ILayer passes through
				final IFeatureClass layerFileClass = mapFeatureLayer.getFeatureClass(); 

				final IGeoFeatureLayer mapGeoLayer = (IGeoFeatureLayer)mapFeatureLayer;

				// NOTE: the mxd does not contain the feature class -> simply set it from data operation workspace
				final int featureClassType = featureClass.getShapeType();
				IFeatureRenderer infoRenderer;
				
				// If the layer file carries its own feature class, its shape type must equal the
				// target's. For example, a polygon (4) style against a polyline (3) target fails.
				if(layerFileClass != null)
				{
					// layer file may contain the feature class
					final int layerClassType = layerFileClass.getShapeType();
					infoRenderer = mapGeoLayer.getRenderer();
					
					if (layerClassType != featureClassType)
					{
						EPointCollType layerCollType = ShapeTypeConverter.toPointCollType(layerClassType);
						EPointCollType featureClassCollType = ShapeTypeConverter.toPointCollType(featureClassType);

						throw ctx.getUncheckedException(null, ELogCode.ERROR_RENDERER, "renderer (%s) was retrievable but its geometry type (%s) is different than the map layers geometry type (%s)", infoRenderer.getClass().getSimpleName(), layerCollType, featureClassCollType);
					}
				}
				else
				{
					// Otherwise the target class is bound to the layer-file layer, and one sample
					// symbol is taken from its renderer to check that it fits the target's shape
					// type.
					mapFeatureLayer.setFeatureClassByRef(featureClass);
					infoRenderer = mapGeoLayer.getRenderer();
					
					ISymbol symbol = null;
					
					// try to pick up the symbol
					if(infoRenderer instanceof ISimpleRenderer)
					{
						symbol = ((ISimpleRenderer)infoRenderer).getSymbol();
					} 
					else if (infoRenderer instanceof IUniqueValueRenderer)
					{
						symbol = ((IUniqueValueRenderer)infoRenderer).getDefaultSymbol();
						if(symbol == null)
						{
							// Falls back to the symbol of the first unique value when no default
							// symbol is set.
							String value = ((IUniqueValueRenderer)infoRenderer).getValue(0);
							symbol = ((IUniqueValueRenderer)infoRenderer).getSymbol(value);
						}
					} 
					else if (infoRenderer instanceof ClassBreaksRenderer)
					{
						symbol = ((ClassBreaksRenderer)infoRenderer).getSymbol(0);
					}

					// check for valid combinations
					if (symbol != null) 
					{
						if(featureClassType == 4) // polygon, meant to use a fill symbol
						{
							if(!(symbol instanceof IFillSymbol))
								throw ctx.getUncheckedException(null, ELogCode.ERROR_RENDERER, "renderer (%s) is not applicable to the map layer (polygon) due to symbol type (%s)", infoRenderer.getClass().getSimpleName(), symbol.getClass().getSimpleName());
						}
						else if (featureClassType == 3) // polyline, meant to use a line symbol
						{
							if(!(symbol instanceof ILineSymbol))
								throw ctx.getUncheckedException(null, ELogCode.ERROR_RENDERER, "renderer (%s) is not applicable to the map layer (polyline) due to symbol type (%s)", infoRenderer.getClass().getSimpleName(), symbol.getClass().getSimpleName());
						}
						else if (featureClassType == 1) // point, meant to use a marker symbol
						{
							if(!(symbol instanceof IMarkerSymbol))
								throw ctx.getUncheckedException(null, ELogCode.ERROR_RENDERER, "renderer (%s) is not applicable to the map layer (point) due to symbol type (%s)", infoRenderer.getClass().getSimpleName(), symbol.getClass().getSimpleName());
						}
						else if (featureClassType == 9) // multipatch, meant to use a fill symbol
						{
							if(!(symbol instanceof IFillSymbol))
								throw ctx.getUncheckedException(null, ELogCode.ERROR_RENDERER, "renderer (%s) is not applicable to the map layer (multipatch) due to symbol type (%s)", infoRenderer.getClass().getSimpleName(), symbol.getClass().getSimpleName());
						}
					}
				}
				
				// check that the renderer can draw the target feature class
				if(infoRenderer.canRender(featureClass, null))
				{
					final Type_Dynamic_Layer_Syn drawingLayer = new Type_Dynamic_Layer_Syn();
					
					try
					{
						applyLayerDrawingInfo(mapFeatureLayer, drawingLayer, ctx);
					}
					catch (Exception e)
					{
						throw ctx.getUncheckedException(e, ELogCode.ERROR_CONVERSION, "renderer (%s) was retrievable from layer file and the \"canRender\" check did complete successful for the feature class (%s), however the layer could not be converted to a JSON representation", 					
								infoRenderer.getClass().getSimpleName(), featureClassProxy.getName());
					}
					return drawingLayer;
				}
				
				// otherwise bail...
				throw ctx.getUncheckedException(null, ELogCode.ERROR_RENDERER, "renderer (%s) was retrievable from layer file, but the \"canRender\" check did not complete successful for the feature class (%s). please check for matching feature/geometry types in both layer file and target layer and also check that all fields being used by the renderer are available/visible in the layer", 
						infoRenderer.getClass().getSimpleName(), featureClassProxy.getName()); 
			}
			else
			{
				throw ctx.getUncheckedException(null, ELogCode.ERROR_LAYER_TYPE, "invalid layer type in layer file (layerPath: %s,  layerType: %s)", layerFilePath, mapLayer.getClass().getSimpleName());
			}
		} 
		else
		{
			// Reports the actual entry count so an empty or multi-entry style package can be told
			// apart.
			throw ctx.getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS, "unexpected data entry array size (size: %s)", styleResourceEntries.size());
		}
	}
}
