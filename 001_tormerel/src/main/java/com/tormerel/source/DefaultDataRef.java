package com.tormerel.source;

import com.tormerel.comm.beans.ssc.Type_Data_Ref_Default;
import com.tormerel.handler.ISoeContext;

/**
 * The files kept under the data id in the server's output directory, e.g. those a zip data
 * reference with the same id extracted.
 */
public final class DefaultDataRef extends DataRefBase {

	public DefaultDataRef(Type_Data_Ref_Default dataRef, ISoeContext ctx) {
		super(dataRef.getData_Id());
		addFiles(outputFolder(dataRef.getData_Id(), ctx));
	}
}
