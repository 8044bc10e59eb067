/*
 * Holds a path or ring as a list of coordinate beans, each an Array_Of_Double.
 */
package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The coordinates of a path or ring, each an array of doubles.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "array_of_coords")
public class Array_Of_Coords extends AJaxbBean {

    @XmlElement(name = "points")
    protected List<Array_Of_Double> points;

    /**
     * A missing points list becomes an empty list on the first call and is kept, so an empty path
     * reads as zero points, not null.
     */
    public List<Array_Of_Double> getPoints() {
        if (points == null) {
            points = new ArrayList<Array_Of_Double>();
        }
        return this.points;
    }

}
