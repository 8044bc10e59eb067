package com.tormerel.layer.source;

import com.esri.arcgis.carto.IDataLayer2;
import com.esri.arcgis.carto.ILayer;
import com.esri.arcgis.carto.IRasterLayer;
import com.esri.arcgis.carto.IRasterRGBRenderer2;
import com.esri.arcgis.carto.IRasterRenderer;
import com.esri.arcgis.carto.IRasterStretch;
import com.esri.arcgis.carto.IRasterStretch3;
import com.esri.arcgis.carto.RasterLayer;
import com.esri.arcgis.carto.RasterRGBRenderer;
import com.tormerel.content.ContentSource;
import com.tormerel.content.DataEntryProvider;
import com.tormerel.comm.beans.esri.Type_Point;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Raster;
import com.tormerel.comm.image.EImageFormat;
import com.tormerel.layer.data.RasterDataset;
import com.tormerel.layer.data.RasterSource;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.log.ELogCode;

/**
 * Represents a raster layer.
 */
public final class RasterFragment extends MapFragmentTaskBase {

	/**
	 * Construct a new raster fragment from a raster map fragment.
	 * @param mapFragment map fragment.
	 * @param soeContext execution context.
	 */
	public RasterFragment(Type_Map_Fragment_Raster mapFragment, ISoeContext soeContext) {
		super(mapFragment, soeContext);
		this.rasterSource = new RasterSource(soeContext);
	}
	
	/**
	 * Returns the raster layer, creating it on first use.
	 * @param context execution context.
	 * @return the raster layer.
	 */
	public final IRasterLayer getRasterLayer(ISoeContext context) {
		
		// The layer is created only once and then held through an object reference, so later calls
		// return the same layer. The dataset is also built only once, on first use.
		if (layerReference == null) {
			
			IRasterLayer layer = context.createObject(IRasterLayer.class, RasterLayer.class);
			
			if (rasterDataset == null) {
				rasterDataset = createRasterDataset((Type_Map_Fragment_Raster) getMapFragment(), rasterSource, context);
			}
			
			layer.createFromFilePath(rasterDataset.getFilePath());
			
			// build an RGB renderer.
			IRasterRenderer renderer = context.createObject(IRasterRenderer.class, RasterRGBRenderer.class);
			IRasterRGBRenderer2 rgbRenderer = (IRasterRGBRenderer2) renderer;
		    IRasterStretch strechProperties = (IRasterStretch) rgbRenderer;
		    IRasterStretch3 strechProperties2 = (IRasterStretch3) rgbRenderer;
		    
		    // specify the resampling method
		    renderer.setResamplingType(1);
		    
		    // specify the order of the 3 color bands
		    rgbRenderer.setRedBandIndex(0);			// Red: first band
		    rgbRenderer.setUseRedBand(true);
		     
		    rgbRenderer.setGreenBandIndex(1);		// Green: second band
		    rgbRenderer.setUseGreenBand(true);
		    
		    rgbRenderer.setBlueBandIndex(2);		// Blue: third band
		    rgbRenderer.setUseBlueBand(true);
		    
		    strechProperties.setStretchType(0);		// No stretch
		    strechProperties2.setUseGamma(false);	// no gamma
		    
		    // The alpha band is used only when the requested format supports transparency. Other
		    // formats are rendered from three bands.
		    if (resolveImageFormat((Type_Map_Fragment_Raster) getMapFragment()).isSupportingTransparency()) {
		    	// use the alpha band for formats supporting transparency.
		    	rgbRenderer.setAlphaBandIndex(3);		// Alpha: Fourth band
		    	rgbRenderer.setUseAlphaBand(true);
		    }
		    		    
		    layer.setRendererByRef(renderer);	    
		    
			// Stores the reference that the null check above tests, so the renderer setup does not
			// run again.
			layerReference = context.getObjectReference(layer);
		}
		
		return (IRasterLayer) layerReference.get();
	}
	
	/**
	 * Transfers data source related input parameters to an image format.
	 * @param mapFragment map fragment.
	 * @return the image format.
	 */
	public static EImageFormat resolveImageFormat(Type_Map_Fragment_Raster mapFragment) {
		return EImageFormat.fromRestFormat(mapFragment.getImageFormat());
	}
	
	/**
	 * @return the source of the raster fragment as an object bind to the life cycle of a raster fragment.
	 */
	public final RasterSource getRasterSource() {
		return rasterSource;
	}
	
	/**
	 * Construct a new raster dataset.
	 * @param mapFragment map fragment. 
	 * @param source raster source.
	 * @param soeContext execution context.
	 * @return the new dataset.
	 */
	private static RasterDataset createRasterDataset(Type_Map_Fragment_Raster mapFragment, RasterSource source, ISoeContext soeContext) {

		// Any failure in the try block, including the checks thrown inside it, is caught and
		// rethrown as ERROR_WORKSPACE with the original as cause. The message names the data
		// reference if it was resolved, otherwise the fragment.
		DataEntryProvider dataReference = null;
		
		try {
			
			dataReference = SoeUtil.createDataRef(mapFragment.getData_Ref(), soeContext);
			
			if (dataReference.getEntries().isEmpty()) {
				throw soeContext.getUncheckedException(null, ELogCode.ERROR_DATA, "no data entries resolvable. please ensure validity of file paths and appropriate rights to the paths. in case of empty byte arrays please check for errors in the weboffice logs.", dataReference);
			}
			
			// Only the first data entry is used, and any further entries are ignored. The entry
			// must be a ContentSource.
			ContentSource fragmentSource = (ContentSource) dataReference.getEntries().get(0);
			// Resolution and origin are both required. If either is null, the request is rejected.
			if ((mapFragment.getResolution() != null) && (mapFragment.getOrigin() != null)) {

				EImageFormat format = RasterFragment.resolveImageFormat(mapFragment);
				double resolution = mapFragment.getResolution();
				Type_Point origin = mapFragment.getOrigin();
				
				RasterDataset rasterDataset = new RasterDataset(source, fragmentSource, format, resolution, origin, soeContext);
				// The dataset is initialized before it is returned, so callers receive it ready to
				// use.
				rasterDataset.initialize(soeContext);
				return rasterDataset;			
			} else {
				throw soeContext.getUncheckedException(null, ELogCode.ERROR_INVALID_ARGUMENTS, "invalid request (resolution: %s, origin: %s)", mapFragment.getResolution(), mapFragment.getOrigin());
			}		
		} catch (Exception error) {
			if (dataReference != null) {
				throw soeContext.getUncheckedException(error, ELogCode.ERROR_WORKSPACE, "failed to build raster dataset (fragmentData: %s)", dataReference);
			} else {
				throw soeContext.getUncheckedException(error, ELogCode.ERROR_WORKSPACE, "failed parsing raster dataset (json-fragment: %s)", mapFragment);
			}
		}
	}
	
	@Override
	public final void finish(ISoeContext context) {
		// If the layer was never resolved, this call first creates it, building the dataset too,
		// before disconnecting it.
		IRasterLayer rasterLayer = getRasterLayer(context);
		
		if (rasterLayer != null) {
			
			IDataLayer2 rasterLayer2 = (IDataLayer2) rasterLayer;
			rasterLayer2.disconnect();
		}
	}

	/**
	 * Build the layer immediately.
	 */
	@Override
	public final ILayer resolveLayer(ISoeContext soeContext) {
		
		return getRasterLayer(soeContext);
	}
	
	private final RasterSource rasterSource;
	private RasterDataset rasterDataset;
	private IObjectReference layerReference;
}
