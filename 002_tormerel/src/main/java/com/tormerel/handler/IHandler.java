/*
 * Declares a handler that processes a single transaction of its type and returns a boolean for it.
 */
package com.tormerel.handler;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;
import com.tormerel.comm.ITransaction;

@ClassInfo(uid = "493c6e9b-f824-4ac9-a4eb-3421020f59d6", version = "109.3.0.202505021955", callback = false)
public interface IHandler<T extends ITransaction> {

    @MethodInfo(uid = "719f755e-e19c-4a64-8672-55c5c7fdc1bb")
    boolean handleTransaction(final T transaction);

}
