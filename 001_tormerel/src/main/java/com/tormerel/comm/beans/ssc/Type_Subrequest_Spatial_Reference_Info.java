/*
 * Carries the spatial references to look up, as repeated spatial_References elements bound into
 * one list in document order.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Spatial_Reference;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_spatial_reference_info")
public class Type_Subrequest_Spatial_Reference_Info extends Type_Subrequest_Ssc {

    @XmlElement(name = "spatial_References")
    protected List<Type_Spatial_Reference> spatial_References;

    public List<Type_Spatial_Reference> getSpatial_References() {
        // Created on first call, so an empty request yields an empty list, never null; callers can
        // add references to the returned list.
        if (spatial_References == null) {
            spatial_References = new ArrayList<Type_Spatial_Reference>();
        }
        return this.spatial_References;
    }

}
