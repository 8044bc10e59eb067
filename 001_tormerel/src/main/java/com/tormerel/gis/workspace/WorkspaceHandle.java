package com.tormerel.gis.workspace;

import com.tormerel.handler.ISoeContext;

/**
 * A workspace held for one job; release frees it for others.
 */
public interface WorkspaceHandle {

    void release(ISoeContext context);
}
