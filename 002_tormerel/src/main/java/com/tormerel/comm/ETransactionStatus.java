/*
 * Lists the three outcomes a transaction can be marked with through ITransaction.setStatus.
 */
package com.tormerel.comm;

import com.tormerel.anno.ClassInfo;

@ClassInfo(uid = "091c57bb-c657-45e9-b187-0f9d457e7287", version = "109.3.0.202505021955", callback = false)
public enum ETransactionStatus {
    TIMEOUT,
    COMPLETE,
    FAIL;
}
