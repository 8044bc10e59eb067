/*
 * Declares a log code as a numeric code from getEsriCode plus a flag from isTracked; ELogCode
 * supplies the built-in values.
 */
package com.tormerel.log;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;

@ClassInfo(uid = "37204af1-a969-4790-9c60-60512ee4a9db", version = "109.3.0.202505021955", callback = true)
public interface ILogCode {

    @MethodInfo(uid = "2208dfb4-c4d2-4a18-9b57-d1835ea7f102")
    int getEsriCode();

    @MethodInfo(uid = "18abd61c-6790-4479-bf06-21a0da2f216d")
    boolean isTracked();

}
