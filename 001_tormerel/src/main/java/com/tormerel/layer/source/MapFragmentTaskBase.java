/*
 * Holds the map fragment a task works on and requires subclasses to resolve a layer and to finish.
 * A null fragment is rejected at construction, so getMapFragment never returns null.
 */
package com.tormerel.layer.source;

import static com.tormerel.log.ELogCode.ERROR_INVALID_ARGUMENTS;

import com.esri.arcgis.carto.ILayer;
import com.tormerel.comm.beans.ssc.Type_Map_Fragment;
import com.tormerel.handler.ISoeContext;

public abstract class MapFragmentTaskBase {

  private final Type_Map_Fragment mapFragment;

  public Type_Map_Fragment getMapFragment() {
    return mapFragment;
  }

  public abstract ILayer resolveLayer( ISoeContext context );

  public abstract void finish( ISoeContext context );

  MapFragmentTaskBase( final Type_Map_Fragment mapFragment, final ISoeContext context ) {
    if( mapFragment == null ) {
      throw context.getUncheckedException( null, ERROR_INVALID_ARGUMENTS, "no map fragment available" );
    }
    this.mapFragment = mapFragment;
  }
}
