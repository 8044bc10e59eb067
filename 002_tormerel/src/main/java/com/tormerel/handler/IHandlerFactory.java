/*
 * Binds one transaction type to its request, binder and handler types, and hands out instances of
 * each. setContext supplies the ISoeContext, getBinder returns the binder that converts strings to
 * requests, and getHandler picks a handler for a given transaction. getStatusRequest returns a
 * single request, while getOperationRequests returns requests keyed by string; name, description
 * and version describe the factory.
 */
package com.tormerel.handler;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;
import com.tormerel.comm.IBinder;
import com.tormerel.comm.IRequest;
import com.tormerel.comm.ITransaction;

import java.util.Map;

@ClassInfo(uid = "625a6cf9-4b23-4f77-9f25-322b2fededa4", version = "109.3.0.202505021955", callback = false)
public interface IHandlerFactory<T extends ITransaction, R extends IRequest<T>, B extends IBinder<T, R>, H extends IHandler<T>> {

    @MethodInfo(uid = "35d8d178-97a8-4850-9c5f-4240fd0779af")
    void setContext(final ISoeContext context);

    @MethodInfo(uid = "100db21b-7b76-4162-8556-40c7817ed574")
    B getBinder();

    @MethodInfo(uid = "e76690ce-ea23-443e-b24d-116c40b3d564")
    H getHandler(final T transaction);

    @MethodInfo(uid = "e4f4c6d9-619b-422b-a6f5-e1049223f8fc")
    R getStatusRequest();

    @MethodInfo(uid = "e30b721c-8961-11e6-ae22-56b6b6499611", since = "104.0.1.201610030001")
    Map<String, R> getOperationRequests();

    @MethodInfo(uid = "c5593b0c-7e30-4601-9d04-4f5e791e868c")
    String getName();

    @MethodInfo(uid = "6e3e7c18-3b92-4423-aa47-427ce17ca7c2")
    String getDescription();

    @MethodInfo(uid = "1a7b2b14-90e9-4355-8379-60966dbeeb78")
    String getVersion();

}
