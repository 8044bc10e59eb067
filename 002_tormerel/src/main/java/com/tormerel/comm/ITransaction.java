/*
 * Declares a unit of work with an ID and a timeout value, whose outcome is written back through
 * setStatus as an ETransactionStatus.
 */
package com.tormerel.comm;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;

@ClassInfo(uid = "de98f573-218b-4362-9a5b-177f2f6c3b70", version = "109.3.0.202505021955", callback = false)
public interface ITransaction {

    @MethodInfo(uid = "a3668756-5672-4483-a6d5-beb3e514ce87")
    String getTransactionID();

    @MethodInfo(uid = "d69ecb67-9401-4c6e-8685-624de69a7b00")
    long getTimeout();

    @MethodInfo(uid = "5db547bc-e3c9-4115-b014-358e695d4e27")
    void setStatus(final ETransactionStatus status);

}
