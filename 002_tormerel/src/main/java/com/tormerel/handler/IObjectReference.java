/*
 * Wraps an object so callers reach it through get and can obtain another reference to the same
 * wrapper type with copy.
 */
package com.tormerel.handler;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;

@ClassInfo(uid = "99f1a516-2a1e-49ed-af34-994c5ecdd86f", version = "109.3.0.202505021955", callback = true)
public interface IObjectReference<T> {

    @MethodInfo(uid = "8ac184cd-68a8-4c70-82bf-baf4961a7382")
    T get();

    @MethodInfo(uid = "c0b285e4-e2ce-48c7-a0ce-4e1122651971")
    IObjectReference<T> copy();

}
