/*
 * JAXB bean returning resolved spatial references; the only way to fill it is to add to the list
 * that getSpatial_References returns.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The resolved spatial references, in request order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_spatial_reference_info")
public class Type_Subresponse_Spatial_Reference_Info extends Type_Subresponse_Ssc {

    @XmlElement(name = "spatial_References")
    protected List<Type_Spatial_Reference_Syn> spatial_References;

    /**
     * Creates the list on first call and returns the same instance afterwards, so its order is the
     * order in which callers add.
     */
    public List<Type_Spatial_Reference_Syn> getSpatial_References() {
        if (spatial_References == null) {
            spatial_References = new ArrayList<Type_Spatial_Reference_Syn>();
        }
        return this.spatial_References;
    }

}
