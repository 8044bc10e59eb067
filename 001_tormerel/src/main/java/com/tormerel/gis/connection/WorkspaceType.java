package com.tormerel.gis.connection;

/**
 * The kinds of dynamic data workspace of a map service that the upload uses.
 */
public enum WorkspaceType {
    FILE_GDB("FGDB"),
    RASTER("Raster");

    private final String workspaceFactory;

    WorkspaceType(String workspaceFactory) {
        this.workspaceFactory = workspaceFactory;
    }

    /**
     * The type of a workspace factory name of the service configuration (e.g. "FGDB"), or null
     * when the upload uses no workspace of that factory.
     */
    public static WorkspaceType fromWorkspaceFactory(String workspaceFactory) {
        for (WorkspaceType type : values()) {
            if (type.workspaceFactory.equals(workspaceFactory)) {
                return type;
            }
        }
        return null;
    }
}
