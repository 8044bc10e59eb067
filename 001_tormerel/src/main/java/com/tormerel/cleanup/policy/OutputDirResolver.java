/*
 * Cleanup policy that ignores the configuration and resolves the server object's physical output
 * directory, which resolvePath then checks for read and write access.
 */
package com.tormerel.cleanup.policy;

import com.esri.arcgis.carto.IMapServerInit;
import com.tormerel.cleanup.PathResolution;
import com.tormerel.comm.beans.ssc.Type_Cleanup;
import com.tormerel.handler.ISoeContext;

final class OutputDirResolver extends CleanupPolicy {
    /**
     *
     * @return the default server output directory.
     */
    private static PathResolution resolveOutputDirectory(ISoeContext context) {
        try {
            String pathString = ((IMapServerInit) context.getServerObject()).getPhysicalOutputDirectory();
            return resolvePath(pathString);
        } catch (Exception e) {
            return new InvalidResolution("no output path available.");
        }
    }

    @Override
    public final PathResolution createResolution(Type_Cleanup configuration, ISoeContext context) {
        return resolveOutputDirectory(context);
    }

}
