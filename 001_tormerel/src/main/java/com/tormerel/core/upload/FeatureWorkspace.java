package com.tormerel.core.upload;

import com.tormerel.comm.beans.ssc.Type_Workspace_Info;
import com.tormerel.core.workspace.TableWorkspace;
import com.tormerel.handler.ISoeContext;

import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An upload workspace: the folder behind a syn_upload table. One upload at a time holds it.
 */
public final class FeatureWorkspace {

	private final TableWorkspace workspace;
	private final AtomicBoolean held = new AtomicBoolean();

	public FeatureWorkspace(TableWorkspace workspace) {
		this.workspace = workspace;
	}

	/**
	 * Takes the workspace when its folder is writable and nobody holds it.
	 *
	 * @return true when the caller now holds the workspace.
	 */
	public boolean tryLock(ISoeContext ctx) {
		return Files.isDirectory(workspace.getPath()) && Files.isWritable(workspace.getPath())
				&& held.compareAndSet(false, true);
	}

	/**
	 * Frees the workspace for the next upload.
	 */
	public void release(ISoeContext ctx) {
		held.set(false);
	}

	/**
	 * @return the name of the table behind the workspace.
	 */
	public String getId() {
		return workspace.getName();
	}

	public Type_Workspace_Info getInfo() {
		Type_Workspace_Info info = new Type_Workspace_Info();
		info.setName(getId());
		return info;
	}
}
