/*
 * Lists the two wire formats a binder can read and write.
 */
package com.tormerel.comm;

import com.tormerel.anno.ClassInfo;

@ClassInfo(uid = "1c6e4011-b119-4e2b-9bda-3cf70d8c8998", version = "109.3.0.202505021955", callback = false)
public enum EFormat {
    JSON,
    XML;

}
