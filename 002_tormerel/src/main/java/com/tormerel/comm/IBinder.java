/*
 * Declares two-way conversion between a raw string in a given EFormat and a typed request that
 * carries transactions. The IContext passed to each call gives implementations a log and a way to
 * build unchecked exceptions. Name, description and version describe the binder itself.
 */
package com.tormerel.comm;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;
import com.tormerel.handler.IContext;

@ClassInfo(uid = "ad26475f-1fef-4c3f-b959-d0035a9bde5a", version = "109.3.0.202505021955", callback = false)
public interface IBinder<T extends ITransaction, R extends IRequest<T>> {

    @MethodInfo(uid = "f327ce94-31f4-41b0-ad0d-5e18cdea72c1")
    R bindString(final IContext context, final EFormat format, final String raw);

    @MethodInfo(uid = "a24942b3-8a1f-4dae-bb00-84669cdaecff")
    String unbindString(final IContext context, final EFormat format, final R request);

    /**
     * Reports whether this binder handles the given format, so callers can check before calling
     * bindString or unbindString.
     */
    @MethodInfo(uid = "a31c43d3b-71cb-4d02-9631-30838fc43a5c")
    boolean isSupportsFormat(final EFormat format);

    @MethodInfo(uid = "ca2e68de-70a1-4e0e-9453-eec0c40e182a")
    String getName();

    @MethodInfo(uid = "60a598f6-fa73-44e4-84ef-dde35c346c44")
    String getDescription();

    @MethodInfo(uid = "9064b075-3675-4fc2-8a99-a760ba62194e")
    String getVersion();

}
