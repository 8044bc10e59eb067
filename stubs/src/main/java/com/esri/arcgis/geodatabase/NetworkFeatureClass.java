// Stand-in for the geodatabase API's junction and edge feature classes of a geometric network.
package com.esri.arcgis.geodatabase;

public class NetworkFeatureClass extends FeatureClass implements INetworkClass {

    private final int classId;
    private final IGeometricNetwork geometricNetwork;

    NetworkFeatureClass(int classId, int shapeType, IGeometricNetwork geometricNetwork) {
        super(shapeType);
        this.classId = classId;
        this.geometricNetwork = geometricNetwork;
    }

    int getClassId() {
        return classId;
    }

    @Override
    public IGeometricNetwork getGeometricNetwork() {
        return geometricNetwork;
    }
}
