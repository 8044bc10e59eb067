package com.tormerel.source;

import com.tormerel.comm.beans.ssc.Type_Data_Ref_Zipshare;
import com.tormerel.handler.ISoeContext;
import com.tormerel.handler.support.SoeUtil;

import java.io.File;

/**
 * A zip archive on a share, extracted into the folder of its data id in the server's output
 * directory.
 */
public final class ZipshareDataRef extends DataRefBase {

	public ZipshareDataRef(Type_Data_Ref_Zipshare dataRef, ISoeContext ctx) {
		super(dataRef.getPath());
		extract(new SoeUtil(new File(dataRef.getPath())), outputFolder(dataRef.getData_Id(), ctx), ctx);
	}
}
