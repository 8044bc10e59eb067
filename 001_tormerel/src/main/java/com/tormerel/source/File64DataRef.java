package com.tormerel.source;

import com.tormerel.comm.beans.ssc.Type_Data_Ref_File64;
import com.tormerel.layer.source.ByteFragmentSource;

import java.util.Base64;

/**
 * The content of a file, sent Base64-encoded; empty content gives no entry.
 */
public final class File64DataRef extends DataRefBase {

	public File64DataRef(Type_Data_Ref_File64 dataRef) {
		super("Base64 content of " + dataRef.getData_Id());
		byte[] content = Base64.getMimeDecoder().decode(dataRef.getData());
		if (content.length > 0) {
			add(new ByteFragmentSource(content));
		}
	}
}
