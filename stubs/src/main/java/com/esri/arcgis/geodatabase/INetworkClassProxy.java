// Stand-in for the geodatabase API's network class proxy: throws ClassCastException for a class outside a network.
package com.esri.arcgis.geodatabase;

public class INetworkClassProxy implements INetworkClass {

    private final INetworkClass networkClass;

    public INetworkClassProxy(Object featureClass) {
        this.networkClass = (INetworkClass) featureClass;
    }

    @Override
    public IGeometricNetwork getGeometricNetwork() {
        return networkClass.getGeometricNetwork();
    }

    @Override
    public int getShapeType() {
        return networkClass.getShapeType();
    }
}
