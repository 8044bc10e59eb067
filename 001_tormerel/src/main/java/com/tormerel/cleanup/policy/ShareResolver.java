/*
 * Cleanup policy that resolves the share path carried by a data-share configuration through
 * resolvePath.
 */
package com.tormerel.cleanup.policy;

import com.tormerel.cleanup.PathResolution;
import com.tormerel.comm.beans.ssc.Type_Cleanup;
import com.tormerel.comm.beans.ssc.Type_Cleanup_Data_Share;
import com.tormerel.handler.ISoeContext;

final class ShareResolver extends CleanupPolicy {
    @Override
    public final PathResolution createResolution(Type_Cleanup configuration, ISoeContext context) {
        // A configuration of another type fails this cast with an uncaught ClassCastException.
        Type_Cleanup_Data_Share share = (Type_Cleanup_Data_Share) configuration;
        return resolvePath(share.getShare_Path());
    }
}
