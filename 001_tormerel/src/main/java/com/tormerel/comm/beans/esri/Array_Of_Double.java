/*
 * Holds one coordinate as a list of boxed doubles bound under the doubles element.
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
 * One coordinate: x, y, then z and m when the geometry has them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "array_of_double")
public class Array_Of_Double extends AJaxbBean {

    @XmlElement(name = "doubles")
    protected List<Double> doubles;

    /**
     * The list is created once on the first call when absent, so a coordinate with no values reads
     * as an empty list; index 0 is x and index 1 is y.
     */
    public List<Double> getDoubles() {
        if (doubles == null) {
            doubles = new ArrayList<Double>();
        }
        return this.doubles;
    }

}
