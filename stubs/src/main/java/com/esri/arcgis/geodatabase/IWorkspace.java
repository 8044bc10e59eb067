// Stand-in for a workspace of the geodatabase API: only the members this project calls.
package com.esri.arcgis.geodatabase;

public interface IWorkspace {

    /** The folder of the workspace. */
    String getPathName();
}
