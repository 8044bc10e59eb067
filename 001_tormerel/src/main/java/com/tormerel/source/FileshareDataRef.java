package com.tormerel.source;

import com.tormerel.comm.beans.ssc.Type_Data_Ref_Fileshare;

import java.nio.file.Paths;

/**
 * A file, or the files of a folder, on a share.
 */
public final class FileshareDataRef extends DataRefBase {

	public FileshareDataRef(Type_Data_Ref_Fileshare dataRef) {
		super(dataRef.getPath());
		addFiles(Paths.get(dataRef.getPath()));
	}
}
