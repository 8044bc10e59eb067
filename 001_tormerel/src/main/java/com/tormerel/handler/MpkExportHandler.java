/*
 * Runs a map package export as a geoprocessing action. createGpTask builds the export task from
 * the service's configuration name and a unique output path, and applyResult turns the path the
 * task returns into a link for the response.
 */
package com.tormerel.handler;

import com.esri.arcgis.server.IServerObject;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Mpk_Export;
import com.tormerel.comm.beans.ssc.Type_Subrequest_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Mpk_Export;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc;
import com.tormerel.comm.beans.ssc.Type_Subresponse_Ssc_Gp;
import com.tormerel.layer.data.RasterSource;
import com.tormerel.spatial.MapPackageExport;
import com.tormerel.util.StringUtil;

import java.nio.file.Paths;

/**
 * Packages the map service into the server's output directory and answers the package's URL.
 */
public final class MpkExportHandler extends AbstractGeoprocessingAction {

  public MpkExportHandler(Type_Subrequest_Mpk_Export request, ISoeContext context) {
    super(request, context);
  }

  @Override
  protected SscActionType getHandlerAction() {
    return SscActionType.MPK_EXPORT;
  }

  @Override
  protected Type_Subresponse_Ssc createResponse() {
    return new Type_Subresponse_Mpk_Export();
  }

  @Override
  protected MapPackageExport createGpTask(Type_Subrequest_Ssc request, Type_Subresponse_Ssc_Gp response) {
    // The server object is cast to IServerObject to read the configuration name that the export
    // packages.
    String serviceName = ((IServerObject) getContext().getServerObject()).getConfigurationName();
    // A fresh UID gives each package its own name, syn_<uid>.mpk, in the raster source directory,
    // so separate exports do not write to the same file.
    String outputPath = Paths.get(new RasterSource(getContext()).getDirectory())
        .resolve(String.format("syn_%s.mpk", StringUtil.createUID())).toString();
    return new MapPackageExport(serviceName, outputPath, (Type_Subrequest_Mpk_Export) request);
  }

  /** The result is the package's path; its file name is resolved under the virtual output directory. */
  @Override
  protected void applyResult(Object gpResult, Type_Subrequest_Ssc request, Type_Subresponse_Ssc_Gp response) {
    // Only the file name is kept; the directory part of the returned path is dropped before the
    // link is built.
    String fileName = Paths.get((String) gpResult).getFileName().toString();
    ((Type_Subresponse_Mpk_Export) response).setHref(
        RasterExportHandler.buildRasterPath(new RasterSource(getContext()), fileName, getContext()));
  }

}
