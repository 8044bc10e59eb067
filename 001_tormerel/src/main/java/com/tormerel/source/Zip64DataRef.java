package com.tormerel.source;

import com.tormerel.comm.beans.ssc.Type_Data_Ref_Zip64;
import com.tormerel.handler.ISoeContext;
import com.tormerel.layer.source.ByteFragmentSource;

import java.util.Base64;

/**
 * A zip archive sent Base64-encoded, extracted into the folder of its data id in the server's
 * output directory.
 */
public final class Zip64DataRef extends DataRefBase {

	public Zip64DataRef(Type_Data_Ref_Zip64 dataRef, ISoeContext ctx) {
		super("Base64 zip of " + dataRef.getData_Id());
		byte[] zip = Base64.getMimeDecoder().decode(dataRef.getData());
		extract(new ByteFragmentSource(zip), outputFolder(dataRef.getData_Id(), ctx), ctx);
	}
}
