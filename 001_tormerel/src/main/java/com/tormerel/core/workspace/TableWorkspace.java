package com.tormerel.core.workspace;

import com.esri.arcgis.geodatabase.ITableProxy;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCode;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The workspace folder behind a standalone table of the map service.
 */
public final class TableWorkspace {

	private final String name;
	private final Path path;

	public TableWorkspace(ITableProxy table, ISoeContext ctx) {
		this.name = table.getName();
		String pathName = table.getWorkspace().getPathName();
		if (pathName == null) {
			throw ctx.getUncheckedException(null, ELogCode.ERROR_WORKSPACE, "table %s has no workspace path", name);
		}
		this.path = Paths.get(pathName);
	}

	/**
	 * @return the name of the table.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the folder of the table's workspace.
	 */
	public Path getPath() {
		return path;
	}
}
