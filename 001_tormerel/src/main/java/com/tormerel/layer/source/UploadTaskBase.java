/*
 * Holds the state an upload task shares with its subclasses and builds the task that matches a
 * fragment's upload format. createFragment picks the subclass and then loads the fragment's data
 * reference, so every task it returns already has its data handle.
 */
package com.tormerel.layer.source;

import com.tormerel.comm.beans.esri.Type_Spatial_Reference;
import com.tormerel.comm.beans.ssc.Type_Layer_Info_Syn;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.upload.UploadFragment;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Upload;
import com.tormerel.log.ELogCode;

import java.util.ArrayList;
import java.util.List;

public abstract class UploadTaskBase extends MapFragmentTaskBase {

  private UploadFragment dataHandle;

  /**
   * Filled by subclasses during upload, and getDynamicLayers returns this same list.
   */
  final List dynamicLayers;
  /**
   * Read once at construction from the fragment; subclasses may use it in place of a reference
   * derived from the layer.
   */
  final Type_Spatial_Reference uploadSpatialReference;

  /**
   * Set by subclasses during upload and stays null until then.
   */
  Type_Layer_Info_Syn layerInfo;

  UploadTaskBase( final Type_Map_Fragment_Upload mapFragment, final ISoeContext context ) {
    super( mapFragment, context );
    dynamicLayers = new ArrayList();
    uploadSpatialReference = mapFragment.getUpload_Sr();
  }

  public abstract boolean resolveSpatialReference( final ISoeContext context );

  public abstract void upload( final String uploadId, final ISoeContext context );

  /**
   * Replaces any earlier data handle with one created from the fragment's data reference.
   */
  final void loadData( final ISoeContext context ) {
    dataHandle = ( UploadFragment )SoeUtil.createDataRef( ( ( Type_Map_Fragment_Upload )getMapFragment() ).getData_Ref(),
                                                          context );
  }

  @Override
  public final void finish( final ISoeContext context ) {
  }

  public final List getDynamicLayers() {
    return dynamicLayers;
  }

  public final UploadFragment getDataHandle() {
    return dataHandle;
  }

  public final Type_Layer_Info_Syn getLayerInfo() {
    return layerInfo;
  }

	/**
	 * Only a null fragment is rejected up front, and a format without a case here is a data error.
	 * loadData runs after the constructor returns, so the data handle is not yet available inside
	 * subclass constructors.
	 */
	public static UploadTaskBase createFragment(Type_Subrequest_Upload subRequest, Type_Map_Fragment_Upload mapFragment, ISoeContext soeContext) {
		
		if (mapFragment == null) {
			throw new NullPointerException("fragment");
		}
		
		UploadTaskBase uploadFragment = null;
		
		switch (mapFragment.getUploadFormat()) {
		
		case LPK:
			uploadFragment = new LayerFileSource(mapFragment, subRequest.getStyle_Refs(), soeContext);			
			break;
		case TXT:
			uploadFragment = new TextFileLayerSource(mapFragment, soeContext, subRequest);
			break;
		case DWG:
			uploadFragment = new CadFragment(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case DXF:
			uploadFragment = new DxfFragment(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case FRC:
			uploadFragment = new FrcFragment(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case SHP:
			uploadFragment = new ShapefileLayerSource(mapFragment, subRequest.getStyle_Refs(), soeContext);
			break;
		case RASTER:
			uploadFragment = new RasterUploadSource(mapFragment, soeContext);
			break;
		default:
			throw soeContext.getUncheckedException(null, ELogCode.ERROR_DATA, "non-implemented upload format (%s)", mapFragment.getUploadFormat());
		}
		
		uploadFragment.loadData(soeContext);
		return uploadFragment;
	}
}
