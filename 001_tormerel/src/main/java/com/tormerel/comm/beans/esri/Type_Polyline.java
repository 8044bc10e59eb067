/*
 * Polyline geometry as a list of paths, each an Array_Of_Coords, added to the Type_Geometry
 * fields.
 */
package com.tormerel.comm.beans.esri;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_polyline")
public class Type_Polyline extends Type_Geometry {

    @XmlElement(name = "paths")
    protected List<Array_Of_Coords> paths;

    /**
     * Creates the path list lazily, so the result is never null and paths added to it are kept and
     * marshalled.
     */
    public List<Array_Of_Coords> getPaths() {
        if (paths == null) {
            paths = new ArrayList<Array_Of_Coords>();
        }
        return this.paths;
    }

}
