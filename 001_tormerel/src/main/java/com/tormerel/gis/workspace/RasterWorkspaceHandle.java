package com.tormerel.gis.workspace;

import com.esri.arcgis.carto.IMapServer;
import com.esri.arcgis.carto.IMapServerDataAccess;
import com.esri.arcgis.carto.IMapServerInfo3;
import com.esri.arcgis.carto.IStandaloneTableInfo;
import com.esri.arcgis.carto.IStandaloneTableInfos;
import com.esri.arcgis.geodatabase.ITableProxy;
import com.tormerel.core.workspace.TableWorkspace;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The raster upload workspace: the folder behind a standalone table of the map service whose name
 * starts with syn_upload_raster. One upload at a time holds it.
 */
public final class RasterWorkspaceHandle implements WorkspaceHandle {

    private static final String TABLE_PREFIX = "syn_upload_raster";
    // the folders held now, shared by every handle of the process
    private static final Set<Path> HELD = ConcurrentHashMap.newKeySet();

    private final TableWorkspace workspace;

    private RasterWorkspaceHandle(TableWorkspace workspace) {
        this.workspace = workspace;
    }

    /**
     * Takes the first raster upload workspace of the default map whose folder is writable and
     * that nobody holds.
     */
    public static RasterWorkspaceHandle acquire(ISoeContext ctx) {
        final IMapServer mapServer = (IMapServer) ctx.getServerObject();
        final String mapName = mapServer.getDefaultMapName();
        final IStandaloneTableInfos tables = ((IMapServerInfo3) mapServer.getServerInfo(mapName)).getStandaloneTableInfos();
        for (int idx = 0; tables != null && idx < tables.getCount(); idx++) {
            final IStandaloneTableInfo tableInfo = tables.getElement(idx);
            if (tableInfo.getName().startsWith(TABLE_PREFIX)) {
                final ITableProxy table = new ITableProxy(((IMapServerDataAccess) mapServer).getDataSource(mapName, tableInfo.getID()));
                final TableWorkspace ws = new TableWorkspace(table, ctx);
                if (Files.isDirectory(ws.getPath()) && Files.isWritable(ws.getPath()) && HELD.add(ws.getPath())) {
                    return new RasterWorkspaceHandle(ws);
                }
            }
        }
        throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE,
                "no free raster upload workspace :: the map service needs a standalone table prefixed with '%s' whose workspace folder is writable", TABLE_PREFIX);
    }

    @Override
    public void release(ISoeContext ctx) {
        HELD.remove(workspace.getPath());
    }
}
