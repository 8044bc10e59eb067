/*
 * Declares a request as a list of transactions of one type plus the ID of the client that sent it.
 */
package com.tormerel.comm;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;

import java.util.List;

@ClassInfo(uid = "536f3b8e-aa20-489b-a14a-2a7ca5991a19", version = "109.3.0.202505021955", callback = false)
public interface IRequest<T extends ITransaction> {

    @MethodInfo(uid = "a0cf7d33-9926-4ceb-86a8-5f7f62c1f03e")
    List<T> getTransactions();

    @MethodInfo(uid = "10abdd00-6752-49a0-ba76-8b555ae77b83")
    String getClientID();

}
