/*
 * Builds a feature layer over the first dataset of an uploaded shapefile workspace and keeps it
 * for reuse. resolveLayer opens the workspace at the fragment's path and wraps its first dataset
 * as a feature class. It takes the layer from the first uploaded .lyr file whose layer is a
 * feature layer, or creates a new FeatureLayer if there is none. Adopting a .lyr layer clears
 * needsStyle, which hasNativeStyle returns. Only the first call does this work; later calls return
 * the stored layer.
 */
package com.tormerel.layer.source;

import com.esri.arcgis.carto.FeatureLayer;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.ILayerFile;
import com.esri.arcgis.carto.LayerFile;
import com.esri.arcgis.datasourcesfile.ShapefileWorkspaceFactory;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IDatasetProxy;
import com.esri.arcgis.geodatabase.IEnumDataset;
import com.esri.arcgis.geodatabase.IFeatureClassProxy;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.IWorkspaceFactory;
import com.esri.arcgis.system.IPropertySet;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.comm.beans.ssc.Type_Style_Refs;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.upload.UploadFragment;

import java.util.List;

public final class ShapefileLayerSource extends FeatureUploadTask {
	
	ShapefileLayerSource(final Type_Map_Fragment_Upload uploadFragment, final Type_Style_Refs styleList, final ISoeContext context) {
		super(uploadFragment, styleList, context);
	}
	
	/**
	 * Null until the first resolveLayer call and set only there, so it doubles as the "already
	 * built" marker.
	 */
	private IObjectReference layerRef;
	/**
	 * Starts true and turns false only when resolveLayer adopts a .lyr layer, so hasNativeStyle
	 * gives a different answer before and after that call.
	 */
	private boolean needsStyle = true;
	
	@Override
	final boolean hasNativeStyle() {
		return this.needsStyle;
	}
	
	@Override
	public final ILayer resolveLayer(final ISoeContext context) {
		if (this.layerRef == null) {
			
			final UploadFragment uploadFragment = getUploadFragment();
			final String path = uploadFragment.getPath();
			
			final IWorkspaceFactory workspaceFactory = context.createObject(IWorkspaceFactory.class, ShapefileWorkspaceFactory.class);
			final IPropertySet pset = workspaceFactory.readConnectionPropertiesFromFile(path);
			final IWorkspace workspace = workspaceFactory.open(pset, 0);
			
			// Only the first dataset returned is used; any others in the workspace are ignored.
			final IEnumDataset enDataset = workspace.getDatasets(1);
			final IDataset dataset = enDataset.next();
			final IFeatureClassProxy featureClass = new IFeatureClassProxy(dataset);
			
			// a feature layer from an uploaded .lyr file is used if present, else a new one is created
			IFeatureLayer featureLayer = null;
			// The first matching .lyr file wins; a .lyr whose layer is not a feature layer is
			// skipped and the search goes on.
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
			
			final IDatasetProxy datasetProxy = new IDatasetProxy(featureClass);
			final String datasetName = datasetProxy.getName();
			// Whether the layer came from a .lyr file or was created new, it is pointed at the
			// shapefile's feature class and named after its dataset.
			featureLayer.setFeatureClassByRef(featureClass);
			featureLayer.setName(datasetName);
			
			// Storing the reference makes later calls skip the whole block above.
			this.layerRef = context.getObjectReference(featureLayer);
		}
		
		final IFeatureLayer featureLayer = (IFeatureLayer) this.layerRef.get();
		return featureLayer;
	}
}
