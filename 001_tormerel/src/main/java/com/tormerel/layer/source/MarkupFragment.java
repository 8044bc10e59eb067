/*
 * Builds markup layers from a markup fragment, with all workspace work done in the constructor.
 * The constructor runs the fragment's markup elements through the markup workspace: it expires old
 * features, creates feature buffers, creates features and reads back the markup layers, then
 * cleans up and releases the workspace. resolveLayer wraps those layers in a new group layer, and
 * buildLayerDescriptions pairs them with the map service's default layer descriptions. Both
 * methods read the markup id and layer list fixed at construction.
 */
package com.tormerel.layer.source;

import com.esri.arcgis.carto.IGroupLayer;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.ILayerDescription;
import com.esri.arcgis.carto.ILayerDescriptions;
import com.esri.arcgis.carto.ILayerGeneralProperties;
import com.esri.arcgis.carto.IMapDescription;
import com.esri.arcgis.carto.IMapServer;
import com.esri.arcgis.carto.IMapServerInfo;
import com.tormerel.comm.beans.esri.Type_Spatial_Reference;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Markup;
import com.tormerel.comm.util.Objects;
import com.tormerel.layer.SourceConstants;
import com.tormerel.layer.markup.MarkupDescriptor;
import com.tormerel.layer.markup.MarkupLayer;
import com.tormerel.layer.markup.MarkupWorkspace;
import com.tormerel.layer.markup.MarkupWorkspaceFactory;
import com.tormerel.layer.group.GroupLayerFactory;
import com.tormerel.layer.service.LayerIdMapper;
import com.tormerel.layer.service.MapServerLocator;
import com.tormerel.layer.service.ServiceContext;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCategory;
import com.tormerel.log.ELogCode;
import com.tormerel.log.ILog;
import com.tormerel.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a markup fragment whose layers are retrieved from the markup workspace.
 * 
 *
 */
public final class MarkupFragment extends MapFragmentTaskBase {
	
	/**
	 * Construct a new markup fragment.
	 * @param mapFragment map fragment.
	 * @param spatialReference the output spatial reference.
	 * @param soeContext execution context.
	 */
	public MarkupFragment(Type_Map_Fragment_Markup mapFragment, Type_Spatial_Reference spatialReference, ISoeContext soeContext) {
		this(SourceConstants.DEFAULT_CLEANUP_MODE, mapFragment, spatialReference, soeContext);
	}
	
	/**
	 * Construct a new markup fragment with explicit cleanup mode.
	 * @param cleanupMode cleanup mode (see {@link SourceConstants}).
	 * @param mapFragment map fragment.
	 * @param spatialReference the output spatial reference.
	 * @param soeContext execution context.
	 */
	public MarkupFragment(int cleanupMode, Type_Map_Fragment_Markup mapFragment, Type_Spatial_Reference spatialReference, ISoeContext soeContext) { 
		super(mapFragment, soeContext);
		
		final ILog log = soeContext.getLog();
		
		// The id is put into the braced, upper-cased form built from the "{%s}" pattern;
		// buildGroupLayer strips the braces again.
		if (!Objects.isVoid(mapFragment.getId_Markup())) {
			
			markupId = StringUtil.getMessage("{%s}", mapFragment.getId_Markup()).toUpperCase();
		} else {
			
			// Without an id in the fragment a fresh UID takes its place. As the log message notes,
			// the pages of a multipage markup may then not share an id.
			markupId = StringUtil.getMessage("{%s}", StringUtil.createUID()).toUpperCase();
			log.info(ELogCategory.MAP, "MapFragmentMarkup (synGuid: %s) not present in map fragment, create a GUID, there may be problems with multipage markup...", markupId);
		}
		
		log.debug(ELogCategory.MAP, "MapFragmentMarkup (synGuid: %s) created, fetching MarkupWorkspace...", markupId);
		
		final MarkupDescriptor descriptor = new MarkupDescriptor(mapFragment, spatialReference);
		MarkupWorkspace workspace = null;
		
		// The steps run in a fixed order: expire old features, build feature buffers from the
		// elements, write features under markupId, then read the layers back by the same id.
		try {
			
			workspace = MarkupWorkspaceFactory.getWorkspace(soeContext);
			log.debug(ELogCategory.MAP, "MapFragmentMarkup, got MarkupWorkspace (%s), expiring features (cleanup)...", String.valueOf(workspace));
			
			// expire all features.
			workspace.expireFeatures(soeContext);
			
			log.debug(ELogCategory.MAP, "MapFragmentMarkup, complete expiring features, creating feature buffers for markup in request...");
			
			// create feature buffers for the markup elements.
			workspace.createFeatureBuffers(cleanupMode, markupId, mapFragment.getMarkup_Elements(), descriptor, soeContext);			
			
			log.debug(ELogCategory.MAP, "MapFragmentMarkup, got feature buffers for markup in request, creating features in workspace...");
			
			// create new features.
			workspace.createFeatures(markupId, soeContext);
			
			log.debug(ELogCategory.MAP, "MapFragmentMarkup, complete creating features in workspace, retrieving markup layers from MarkupWorkspace...");
			
			// retrieve created markup layers (features).
			markupLayers = workspace.getMarkupLayers(markupId, soeContext);
			
			log.debug(ELogCategory.MAP, "MapFragmentMarkup, got markup layers from MarkupWorkspace, cleaning up MarkupWorkspace (synGuid: %s)...", markupId);			
		} finally {
			
			// Cleanup and release run whenever a workspace was obtained, even if a step threw. The
			// exception still propagates, so the constructor fails and no fragment is created.
			if (workspace != null) {
				
				// clean up.
				workspace.cleanup(markupId, soeContext);
				log.debug(ELogCategory.MAP, "MapFragmentMarkup, complete cleaning up MarkupWorkspace...");
				workspace.release(soeContext);
			}
		}
	}	

	@Override
	public final void finish(ISoeContext soeContext) { }

	private IGroupLayer buildGroupLayer(ISoeContext context) {
		
		// Braces are removed, for example {ABC} becomes ABC. The result forms part of the group
		// name and becomes its layer description.
		String formattedMarkupId = markupId.replaceAll("[{}]", "");
		
		IGroupLayer markupContainer = GroupLayerFactory.createGroupLayer(StringUtil.getMessage("%s_%s", "SYN_MARKUP", formattedMarkupId), context);
		
		// A failure to set the description, or a group without ILayerGeneralProperties, is only
		// logged as a warning; the group is still filled and returned.
		if (markupContainer instanceof ILayerGeneralProperties) {
			
			try {
				ILayerGeneralProperties layerProperties = (ILayerGeneralProperties) markupContainer;
				layerProperties.setLayerDescription(formattedMarkupId);
			} catch (Exception error) {
				RuntimeException ex = context.getUncheckedException(error, ELogCode.ERROR_LAYER_PROPERTIES, "failed to set layer description on markup root layer (markup id: %s), markup may not display correctly", formattedMarkupId);
				context.getLog().warn(ELogCategory.MAP, ex);
			}
		} else {
			
			RuntimeException ex = context.getUncheckedException(null, ELogCode.ERROR_LAYER_PROPERTIES, "failed to set layer description on markup root layer (markup id: %s), markup may not display correctly", formattedMarkupId);
			context.getLog().warn(ELogCategory.MAP, ex);
		}
		
		for (MarkupLayer markupLayer : (List<MarkupLayer>) markupLayers) {
			
			// Markup layers whose createLayer returns null are left out of the group.
			ILayer finalLayer = markupLayer.createLayer(context);
			
			if (finalLayer != null) {
				markupContainer.add(finalLayer);
			}
		}
		
		return markupContainer;
	}

	/**
	 * Returns one description per markup layer for each id in the mapper's result, and the
	 * service's own description for ids that have no markup. The output follows the key order of
	 * the mapper's result.
	 */
	public final List buildLayerDescriptions(ISoeContext context) {
		
		// The default map's layer descriptions are indexed by layer ID, in insertion order.
		IMapServer mapServer = (IMapServer) context.getServerObject();
		String mapName = mapServer.getDefaultMapName();
		IMapServerInfo mapServerInfo = mapServer.getServerInfo(mapName);
		IMapDescription mapDescription = mapServerInfo.getDefaultMapDescription();
		
		ILayerDescriptions layerDescription = mapDescription.getLayerDescriptions();
		final int descriptionLength = layerDescription.getCount();
		Map<Integer, ILayerDescription> dictionarySourceIds = new LinkedHashMap<Integer, ILayerDescription>();
		
		for (int index = 0; index < descriptionLength; index++) {
			
			ILayerDescription description = layerDescription.getElement(index);
			dictionarySourceIds.put(description.getID(), description);
		}
		
		ServiceContext serviceContext = MapServerLocator.getServiceContext(context);
		List<String> layerSourceIds = new ArrayList<String>();
		Map<Integer, List<MarkupLayer>> groupDescription = new LinkedHashMap<Integer, List<MarkupLayer>>();
		LayerIdMapper layerIdMapper = serviceContext.getLayerIdMapper();
		
		// Markup layers are grouped by layer id, and the source id of each one is collected for
		// mapping, with duplicates kept.
		for (MarkupLayer markupFragment : (List<MarkupLayer>) markupLayers) {
			
			layerSourceIds.add(layerIdMapper.getSourceId(markupFragment.getLayerId()));
			
			if (!groupDescription.containsKey(markupFragment.getLayerId())) {
				groupDescription.put(markupFragment.getLayerId(), new ArrayList<MarkupLayer>());
			}
			
			groupDescription.get(markupFragment.getLayerId()).add(markupFragment);
		}
		
		final Map<Integer, String> mappedDescription = layerIdMapper.mapSourceIds(layerSourceIds, context);
		final List<ILayerDescription> markupDescriptions = new ArrayList<ILayerDescription>();
		
		for (Integer markupDescriptionId: mappedDescription.keySet()) {
			
			ILayerDescription markupDescription = dictionarySourceIds.get(markupDescriptionId);
			
			if (groupDescription.containsKey(markupDescriptionId)) {
				
				for (MarkupLayer fragment : groupDescription.get(markupDescriptionId)) {
					
					MarkupLayer markupFragment = fragment;
					// Each markup layer derives its own description from the service description
					// for its id.
					markupDescriptions.add(markupFragment.createLayerDescription(markupDescription,  context));
				}
			} else {
				
				markupDescriptions.add(markupDescription);
			}
		}
		
		return markupDescriptions;
	}
	
	/**
	 * A new group layer is built on every call; nothing is cached here.
	 */
	@Override
	public final ILayer resolveLayer(ISoeContext soeContext) {
		
		return buildGroupLayer(soeContext);
	}

	/**
	 * The braced, upper-cased id passed to every workspace call in the constructor.
	 */
	private final String markupId;
	/**
	 * The MarkupLayer instances read back from the workspace; both builder methods iterate them.
	 */
	private final List markupLayers;
}
