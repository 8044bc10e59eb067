/*
 * Extends IContext with access to the server object, creation of objects from an interface and an
 * implementation class, wrapping objects in IObjectReference, and lookup of ESoeProperty values as
 * strings. releaseImmediately and releaseLater offer two timings for releasing an object, and
 * getVersion reports the context version.
 */
package com.tormerel.handler;

import com.tormerel.anno.ClassInfo;
import com.tormerel.anno.MethodInfo;

@ClassInfo(uid = "246de2d5-294b-4673-97d0-eefe6e2944d6", version = "109.3.0.202505021955", callback = true)
public interface ISoeContext extends IContext {

    @MethodInfo(uid = "4fabe675-59fa-45b6-9d0d-48ca0f9b6254")
    Object getServerObject();

    @MethodInfo(uid = "834d19b8-be74-46b7-accf-c51af80847b8")
    <I> I createObject(final Class<I> interfaceType, final Class<? extends I> implType);

    @MethodInfo(uid = "83134389-5246-41ec-b869-33162bc42f9e")
    <I> IObjectReference<I> getObjectReference(final I object);

    @MethodInfo(uid = "86EA2D75-28E2-48E7-88CA-D6EAB8CF4131")
    String getSoePropertyValue(final ESoeProperty property);

    @MethodInfo(uid = "48684ba7-6b96-4a0a-af8f-2388362642ae")
    void releaseImmediately(final Object object);

    @MethodInfo(uid = "93d0c498-42b4-4610-9376-fc157ffcb069")
    void releaseLater(final Object object);

    @MethodInfo(uid = "6eb44cbd-fbd2-4150-82bf-7e0f61826b05", since = "104.0.1.201610030001")
    String getVersion();
}
