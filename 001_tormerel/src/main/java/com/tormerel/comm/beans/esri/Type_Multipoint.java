/*
 * Multipoint geometry: a list of points, each an Array_Of_Double, added to the Type_Geometry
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
@XmlType(name = "type_multipoint")
public class Type_Multipoint extends Type_Geometry {

    @XmlElement(name = "points")
    protected List<Array_Of_Double> points;

    /**
     * Creates the list lazily, so callers never get null and can add points to the returned live
     * list, which is then marshalled.
     */
    public List<Array_Of_Double> getPoints() {
        if (points == null) {
            points = new ArrayList<Array_Of_Double>();
        }
        return this.points;
    }

}
