/*
 * Turns an uploaded CAD drawing into one group layer. resolveLayer opens the file through a CAD
 * workspace factory and wraps each recognised feature class of the first dataset in a CAD feature
 * layer with a renderer from CadRendererFactory. It then orders those layers and adds them to the
 * root group. The group is held through an object reference from the context, so only the first
 * resolveLayer call does this work and later calls return the same layer.
 */
package com.tormerel.layer.source;

import com.esri.arcgis.carto.CadFeatureLayer;
import com.esri.arcgis.carto.IFeatureLayer;
import com.esri.arcgis.carto.IFeatureRenderer;
import com.esri.arcgis.carto.IGeoFeatureLayer;
import com.esri.arcgis.carto.IGroupLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.datasourcesfile.CadWorkspaceFactory;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IEnumDataset;
import com.esri.arcgis.geodatabase.IFeatureClassProxy;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.IWorkspaceFactory;
import com.esri.arcgis.system.IPropertySet;
import com.tormerel.content.UploadFragment;
import com.tormerel.geometry.GeometryType;
import com.tormerel.comm.beans.esri.Type_Labelling_Info;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.comm.beans.ssc.Type_Style_Refs;
import com.tormerel.conversion.symbol.AnnotationPropertiesFactory;
import com.tormerel.layer.data.cad.CadDatasetType;
import com.tormerel.layer.data.cad.CadRendererFactory;
import com.tormerel.layer.group.GroupLayerFactory;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents an uploaded CAD (DWG) drawing as a group layer.
 * 
 *
 */
public final class CadFragment extends FeatureUploadTask {
	
	/**
	 * Create a new CAD layer fragment.
	 * @param mapFragment map fragment.
	 * @param styleRefs styling options (see {@link Type_Style_Refs}).
	 * @param soeContext execution context.
	 */
	CadFragment(Type_Map_Fragment_Upload mapFragment, Type_Style_Refs styleRefs, ISoeContext soeContext) {
		super(mapFragment, styleRefs, soeContext);
	}
	
	@Override
	final boolean hasNativeStyle() {
		return false;
	}
	
	/**
	 * Moves the first layer whose name equals the geometry type's layer name to the end of the
	 * list and keeps the relative order of all other layers. Nothing changes if no name matches or
	 * the match is already last.
	 */
	private static void moveLayerToEnd(List cadLayers, GeometryType targetType) {

		// Any exception, such as an element that is not an IFeatureLayer, is swallowed. The list
		// is only changed by the rotate call, so a failure while searching leaves it untouched.
		try {
			
			int contentIndex = -1;
			for (int i = 0; i < cadLayers.size(); i++) {
				
				IFeatureLayer currLayer = (IFeatureLayer) cadLayers.get(i);
				if (targetType.getLayerName().equals(currLayer.getName())) {
					
					contentIndex = i;
					break;
				}
			}
			
			if ((contentIndex >= 0) && (contentIndex < (cadLayers.size() - 1))) {
				// Rotating the tail sublist by -1 shifts it left one place. For [A, P, B, C] with
				// P at index 1, the sublist [P, B, C] becomes [B, C, P], giving [A, B, C, P].
				Collections.rotate(cadLayers.subList(contentIndex, cadLayers.size()), -1);
			}
		} catch (Exception error) { }
	}
	
	/**
	 * Builds a group layer from the uploaded CAD file.
	 * @param context execution context.
	 * @return the new layer.
	 */
	@Override
	public final ILayer resolveLayer(ISoeContext context) {
		
		// The group is built only on the first call; after that the stored reference is used.
		if (layerReference == null) {
			
			final UploadFragment dataHandle = getDataHandle();
			final String cadFileName = dataHandle.getFilePath();
			final IGroupLayer rootLayer = GroupLayerFactory.createGroupLayer("DWG ROOT", context);
			
			IWorkspaceFactory cadWorkspaceFactory =  context.createObject(IWorkspaceFactory.class, CadWorkspaceFactory.class);
			IPropertySet propertySet = cadWorkspaceFactory.readConnectionPropertiesFromFile(cadFileName);
			IWorkspace cadWorkspace = cadWorkspaceFactory.open(propertySet, 0);
			// Only the first dataset of the enumeration is read, and its subsets are the feature
			// classes turned into layers.
			IEnumDataset featureDatasets = cadWorkspace.getDatasets(1);
			IDataset cadDataset = featureDatasets.next();
			IEnumDataset featureClasses = cadDataset.getSubsets();
			IDataset currFc;
			
			final List tempLayers = new ArrayList();
			while ((currFc = featureClasses.next()) != null) {
				
				IFeatureClassProxy frc = new IFeatureClassProxy(currFc);
				
				IGeoFeatureLayer temp = context.createObject(IGeoFeatureLayer.class, CadFeatureLayer.class);
				CadDatasetType cadDatasetType = CadDatasetType.fromName(currFc.getName()); 
				
				// Feature classes whose names CadDatasetType does not recognise are logged at
				// debug level and skipped, so they never reach the group.
				if (cadDatasetType != null) {
					
					switch (cadDatasetType) {
					
					// Annotation layers get one label class with both scales 0.0 and the
					// expression [Text], and annotation display is turned on. Other known types
					// only get the renderer below.
					case ANNOTATION:
						List labelInfo = new ArrayList();
						Type_Labelling_Info labelDefinition = new Type_Labelling_Info();
						labelDefinition.setMaxScale(0.0);
						labelDefinition.setMinScale(0.0);
						labelDefinition.setLabelExpression("[Text]");
						labelInfo.add(labelDefinition);
						temp.setAnnotationProperties(AnnotationPropertiesFactory.createAnnotationProperties(labelInfo, context));
						temp.setDisplayAnnotation(true);
						break;
					default:
						break;
					}
				} else {
					
					String message = String.format("Unknown CAD dataset: %s :: ignoring.", currFc.getName());
					if (context != null) {
						context.getLog().debug(ELogCategory.UTIL, message);
					}
					continue;
				}
				
				CadRendererFactory cadRendererFactory = CadRendererFactory.INSTANCE;
				IFeatureRenderer renderer = cadRendererFactory.createRenderer(currFc, frc, context);
				temp.setRendererByRef(renderer);
				
				temp.setFeatureClassByRef(frc);
				temp.setName(currFc.getName());
				tempLayers.add(temp);
			}
			
			// The enumeration order is reversed first. Then each geometry layer that is present is
			// moved to the end in turn, so polygon ends up last. Example: [A, Polygon, Point, B]
			// becomes [A, Polygon, B, Point] and then [A, B, Point, Polygon].
			Collections.reverse(tempLayers);
			
			// move point, polyline, multipatch and polygon layers to the end of the list.
			CadFragment.moveLayerToEnd(tempLayers, GeometryType.POINT);
			CadFragment.moveLayerToEnd(tempLayers, GeometryType.POLYLINE);
			CadFragment.moveLayerToEnd(tempLayers, GeometryType.MULTIPATCH);
			CadFragment.moveLayerToEnd(tempLayers, GeometryType.POLYGON);
			
			// Layers are added to the root group in the final list order.
			for (Object currLayer : tempLayers) {				
				rootLayer.add((IFeatureLayer) currLayer);
			}
			
			// store a reference to the cad group layer.
			layerReference = context.getObjectReference(rootLayer);
		}
		
		// Later calls come straight here and return the group built on the first call.
		IGroupLayer resultLayer = (IGroupLayer) layerReference.get();
		return resultLayer;
	}

	private IObjectReference layerReference;
}
