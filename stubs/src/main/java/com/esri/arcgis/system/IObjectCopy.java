// Stand-in for the object copier of the system API: only the members this project calls.
package com.esri.arcgis.system;

public interface IObjectCopy {

    Object copy(Object object);
}
