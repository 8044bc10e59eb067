// Stand-in for the ArcObjects geometry API: only the members this project calls.
package com.esri.arcgis.geometry;

public class ISpatialReferenceAuthorityProxy implements ISpatialReferenceAuthority {

    private final Object target;

    public ISpatialReferenceAuthorityProxy(Object target) {
        this.target = target instanceof IGeoTransformationProxy ? ((IGeoTransformationProxy) target).target : target;
    }

    @Override
    public int getCode() {
        return ((ISpatialReferenceAuthority) target).getCode();
    }
}
