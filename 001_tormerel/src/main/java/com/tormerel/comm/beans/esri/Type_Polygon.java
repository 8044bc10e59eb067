/*
 * Polygon geometry as a list of rings, each an Array_Of_Coords, added to the Type_Geometry fields.
 */
package com.tormerel.comm.beans.esri;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_polygon")
public class Type_Polygon extends Type_Geometry {

    @XmlElement(name = "rings")
    protected List<Array_Of_Coords> rings;

    /**
     * Creates the ring list lazily, so the result is never null and rings added to it are kept and
     * marshalled.
     */
    public List<Array_Of_Coords> getRings() {
        if (rings == null) {
            rings = new ArrayList<Array_Of_Coords>();
        }
        return this.rings;
    }

}
