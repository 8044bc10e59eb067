/*
 * Turns an uploaded XY text file into a feature layer. guessXYFields reads the first table of the
 * text workspace and writes into the response its numeric fields plus a guessed x/y column pair.
 * resolveLayer builds an XY event source from the configured xField and yField and the spatial
 * reference. It copies that source into a new file geodatabase created under the upload path and
 * wraps the copy in a feature layer, taken from an uploaded .lyr file when one holds a feature
 * layer. The layer is kept through an object reference, so the conversion runs once per instance.
 */
package com.tormerel.layer.source;

import com.esri.arcgis.carto.FeatureLayer;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.ILayerFile;
import com.esri.arcgis.carto.LayerFile;
import com.esri.arcgis.datasourcesGDB.FgdbFeatureClassName;
import com.esri.arcgis.datasourcesGDB.FileGDBWorkspaceFactory;
import com.esri.arcgis.datasourcesoledb.TextFileWorkspaceFactory;
import com.esri.arcgis.geodatabase.FeatureDataConverter;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IDatasetName;
import com.esri.arcgis.geodatabase.IDatasetProxy;
import com.esri.arcgis.geodatabase.IEnumDataset;
import com.esri.arcgis.geodatabase.IEnumDatasetName;
import com.esri.arcgis.geodatabase.IFeatureClassName;
import com.esri.arcgis.geodatabase.IFeatureClassProxy;
import com.esri.arcgis.geodatabase.IFeatureDataConverter;
import com.esri.arcgis.geodatabase.IField;
import com.esri.arcgis.geodatabase.IFields;
import com.esri.arcgis.geodatabase.ITable;
import com.esri.arcgis.geodatabase.ITableProxy;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.IWorkspaceFactory;
import com.esri.arcgis.geodatabase.IWorkspaceName;
import com.esri.arcgis.geodatabase.IXYEvent2FieldsProperties;
import com.esri.arcgis.geodatabase.IXYEventSourceName;
import com.esri.arcgis.geodatabase.IXYEventSourceProxy;
import com.esri.arcgis.geodatabase.XYEvent2FieldsProperties;
import com.esri.arcgis.geodatabase.XYEventSourceName;
import com.esri.arcgis.geometry.ISpatialReference;
import com.esri.arcgis.system.IName;
import com.esri.arcgis.system.INameProxy;
import com.esri.arcgis.system.IPropertySet;
import com.tormerel.comm.beans.esri.Field;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Upload;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Upload;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;
import com.tormerel.upload.UploadFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class TextFileLayerSource extends FeatureUploadTask {
	
	private IObjectReference layerRef;
	/**
	 * Column names from the request, used as given by resolveLayer for the XY event properties;
	 * nothing here checks that they exist in the table.
	 */
	private String xField;
	private String yField;
	/**
	 * True from construction, false once resolveLayer adopts a .lyr feature layer; hasNativeStyle
	 * returns it.
	 */
	private boolean needsStyle;
	
	TextFileLayerSource(final Type_Map_Fragment_Upload uploadFragment, final ISoeContext context, final Type_Subrequest_Upload request) {
		super(uploadFragment, request.getStyle_Refs(), context);
		
		this.xField = request.getX_Field();
		this.yField = request.getY_Field();
		this.needsStyle = true;
	}
	
	@Override
	final boolean hasNativeStyle() {
		return this.needsStyle;
	}
	
	/**
	 * Fills the response for the first table in the text workspace. If the workspace has no
	 * dataset it throws with ERROR_DATA. Any exception while reading the fields is replaced by a
	 * generic ERROR_DATA exception.
	 */
	public final void guessXYFields(final Type_Subresponse_Upload response, final ISoeContext context) {
		
		final UploadFragment uploadFragment = getUploadFragment();
		final String path = uploadFragment.getPath();
		
		final IWorkspaceFactory workspaceFactory = context.createObject(IWorkspaceFactory.class, TextFileWorkspaceFactory.class);
		final IPropertySet pset = workspaceFactory.readConnectionPropertiesFromFile(path);
		final IWorkspace workspace = workspaceFactory.open(pset, 0);
		
		final IEnumDataset enDataset = workspace.getDatasets(1);
		IDataset dataset = enDataset.next();
		if (dataset != null) {
			final ITable excelTable = new ITableProxy(dataset);
			try {
				final IFields fields = excelTable.getFields();
				final int fieldCount = fields.getFieldCount();
				final List<Field> fieldList = new ArrayList<>();
				
				final List<String> xFieldsCandidates = new ArrayList<>();
				final List<String> yFieldsCandidates = new ArrayList<>();
				for (int i = 0; i < fieldCount; ++i) {
					final IField field = fields.getField(i);
					//only numeric fields (double, integer, small integer) are candidates
					if ((3 == field.getType())//
						|| (1 == field.getType())//
						|| (0 == field.getType())) {
						// Every numeric field goes into the candidate list, whether or not its
						// name contains x or y; non-numeric fields are left out entirely.
						final Field fil = new Field();
						fil.setName(field.getName());
						fil.setAlias(field.getAliasName());
						fieldList.add(fil);
						
						// Candidates are stored lowercased; a name containing both letters, such
						// as "xy", lands in both lists.
						if (field.getName().toLowerCase().contains("x")) {//heuristic: name contains x
							xFieldsCandidates.add(field.getName().toLowerCase());
						}
						
						if (field.getName().toLowerCase().contains("y")) {//heuristic: name contains y
							yFieldsCandidates.add(field.getName().toLowerCase());
						}
					}
				}
				
				String refX_Field_Guess = null;
				String refY_Field_Guess = null;
				for (final String xFieldC : xFieldsCandidates) {
					//pair an x candidate with the y candidate named the same but with y instead of x
					final String yLookLike = xFieldC.replaceAll("x", "y");
					if (yFieldsCandidates.contains(yLookLike)) {
						refX_Field_Guess = xFieldC;
						refY_Field_Guess = yLookLike;
						break;
					}
				}
				
				// The guesses are lowercased, so this pass maps them back to the field's real
				// spelling, e.g. "pos_x" back to "Pos_X". Without a pair both guesses stay null
				// and are sent as null.
				if ((refX_Field_Guess != null) && (refY_Field_Guess != null)) {
					for (final Field fil : fieldList) {
						if (fil.getName().toLowerCase().equals(refX_Field_Guess)) {
							refX_Field_Guess = fil.getName();
						}
						if (fil.getName().toLowerCase().equals(refY_Field_Guess)) {
							refY_Field_Guess = fil.getName();
						}
					}
				}
				
				response.getField_Candidates().addAll(fieldList);
				response.setX_Field_Guess(refX_Field_Guess);
				response.setY_Field_Guess(refY_Field_Guess);
				
			}
			catch (final Exception e) {
				throw context.getUncheckedException(null, ELogCode.ERROR_DATA, "failed to read the temporary layer");
			}
		} else {
			throw context.getUncheckedException(null, ELogCode.ERROR_DATA, "failed to process file upload (type: TXT, path: " + path + "), please check data validity by testing in ArcMap, thus validating that the given schema.ini correctly desribes the data structure in the XY-text file");
		}
	}
	
	@Override
	public final ILayer resolveLayer(final ISoeContext context) {
		
		if (this.layerRef == null) {
			
			final UploadFragment uploadFragment = getUploadFragment();
			final String path = uploadFragment.getPath();
			// Used as the base name when no .txt file is among the uploaded files.
			String fileName = "upload";
			
			for (final SoeUtil uploadFil : (List<SoeUtil>) uploadFragment.getFiles()) {
				if (uploadFil.getAbsolutePath().endsWith(".txt")) {//hardcoded
					fileName = uploadFil.getFileName();
					break;
				}
			}
			
			// Every non-alphanumeric character becomes "_" first, so the dot of ".txt" is already
			// gone; the ".txt$" pattern (dot matches any character) then strips the "_txt" suffix:
			// "my data.txt" gives "my_data_txt" and then "my_data".
			final String tableName = fileName.replaceAll("[^A-Za-z0-9]", "_").replaceAll(".txt$", "");
			
			final IWorkspaceFactory workspaceFactory = context.createObject(IWorkspaceFactory.class, TextFileWorkspaceFactory.class);
			final IPropertySet pset = workspaceFactory.readConnectionPropertiesFromFile(path);
			final IWorkspace workspace = workspaceFactory.open(pset, 0);
			
			final ISpatialReference srs = getSpatialReference();
			// Only the first dataset name of the text workspace is used as the event table.
			final IEnumDatasetName enDataset = workspace.getDatasetNames(1);
			final IDatasetName dataName = enDataset.next();
			
			final INameProxy tableNameProxy = new INameProxy(dataName);
			
			final IXYEvent2FieldsProperties xygen = context.createObject(IXYEvent2FieldsProperties.class, XYEvent2FieldsProperties.class);
			xygen.setXFieldName(this.xField);
			xygen.setYFieldName(this.yField);
			
			final IXYEventSourceName xyEventName = context.createObject(IXYEventSourceName.class, XYEventSourceName.class);
			xyEventName.setSpatialReferenceByRef(srs);
			xyEventName.setEventTableNameByRef(tableNameProxy);
			xyEventName.setEventPropertiesByRef(xygen);
			
			
			final IName iName = (IName) xyEventName;
			// Opening the name yields the event source; its full name is cast to a feature class
			// name so it can serve as the conversion source.
			final IXYEventSourceProxy eventSource = new IXYEventSourceProxy(iName.open());
			final IDatasetProxy dataSet = new IDatasetProxy(eventSource);
			final IFeatureClassName source = (IFeatureClassName) dataSet.getFullName();
			
			// the XY event source is copied into a file geodatabase feature class
			final IWorkspaceFactory targetWorkspaceFactory = context.createObject(IWorkspaceFactory.class, FileGDBWorkspaceFactory.class);
			// Creates a new file geodatabase named tableName in the directory at path, as the
			// place the features are written to.
			final IWorkspaceName targetWorkspaceName = targetWorkspaceFactory.create(path, tableName, null, 0);
			
			// The target feature class gets the same tableName and sits in the geodatabase just
			// created.
			final IFeatureClassName targetName2 = context.createObject(IFeatureClassName.class, FgdbFeatureClassName.class);
			
			final IDatasetName targetName = (IDatasetName) targetName2;
			targetName.setName(tableName);
			targetName.setWorkspaceNameByRef(targetWorkspaceName);
			
			final IFeatureDataConverter converter = context.createObject(IFeatureDataConverter.class, FeatureDataConverter.class);
			// Copies the event source's features into the target feature class; the layer below
			// reads this copy rather than the text file.
			converter.convertFeatureClass(source, null, null, targetName2, null, null, "", 1000, 0);
			
			final IName targetIName = (IName) targetName2;
			// Opens the feature class the converter just wrote.
			final IFeatureClassProxy featureClassProxy = new IFeatureClassProxy(targetIName.open());
			
			IFeatureLayer featureLayer = null;
			// Same .lyr lookup as for shapefiles: the first .lyr holding a feature layer is used
			// and clears needsStyle.
			for (final SoeUtil uploadFil : (List<SoeUtil>) uploadFragment.getFiles()) {
				if (!uploadFil.getAbsolutePath().endsWith(".lyr")) {//only lyr files - hardcoded
					continue;
				}
				
				final ILayerFile layerFile = context.createObject(ILayerFile.class, LayerFile.class);
				layerFile.open(uploadFil.getAbsolutePath());
				
				final ILayer layer = layerFile.getLayer();
				if (layer instanceof IFeatureLayer) {
					featureLayer = (IFeatureLayer) layer;
					this.needsStyle = false;
					break;
				}
			}
			
			if (featureLayer == null) {
				featureLayer = context.createObject(IFeatureLayer.class, FeatureLayer.class);
			}
			
			featureLayer.setFeatureClassByRef(featureClassProxy);
			// The layer gets the same spatial reference that was given to the XY event source.
			featureLayer.setSpatialReferenceByRef(srs);
			// A random UUID gives each built layer a distinct name, instead of naming it after the
			// table.
			featureLayer.setName("SynTemp-" + UUID.randomUUID().toString());
			
			this.layerRef = context.getObjectReference(featureLayer);
		}
		
		final IFeatureLayer featureLayer = (IFeatureLayer) this.layerRef.get();
		return featureLayer;
	}
}
