package com.tormerel.gis.connection;

/**
 * One dynamic data workspace of a map service: its type, id and connection string.
 */
public class WorkspaceConnection {

    private final WorkspaceType type;
    private final String id;
    private final String connection;

    public WorkspaceConnection(WorkspaceType type, String id, String connection) {
        this.type = type;
        this.id = id;
        this.connection = connection;
    }
}
