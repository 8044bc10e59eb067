package com.tormerel.layer.source;

import com.tormerel.comm.beans.esri.Type_Spatial_Reference;
import com.tormerel.comm.beans.ssc.Type_Layer_Info_Syn;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment_Upload;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;
import com.tormerel.upload.UploadFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for upload fragments. It holds the dynamic layers and layer info that an upload builds, and
 * the spatial reference requested with the fragment.
 */
public abstract class UploadTaskBase extends MapFragmentTaskBase {

  private UploadFragment dataHandle;

  final List dynamicLayers;
  final Type_Spatial_Reference uploadSpatialReference;

  Type_Layer_Info_Syn layerInfo;

  UploadTaskBase( final Type_Map_Fragment_Upload mapFragment, final ISoeContext context ) {
    super( mapFragment, context );
    dynamicLayers = new ArrayList();
    // This is null when the fragment carries no upload spatial reference; resolveSpatialReference
    // then derives one from the layer.
    uploadSpatialReference = mapFragment.getUpload_Sr();
  }

  public abstract boolean resolveSpatialReference( final ISoeContext context );

  public abstract void upload( final String uploadId, final ISoeContext context );

  /**
   * getDataHandle returns null until this has run.
   */
  final void loadData( final ISoeContext context ) {
    dataHandle = ( UploadFragment )SoeUtil.createDataRef( ( ( Type_Map_Fragment_Upload )getMapFragment() ).getData_Ref(),
                                                          context );
  }

  /**
   * Does nothing. It is final, so subclasses cannot hook cleanup in here.
   */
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
}
