package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A network feature by class id and feature id (a flag or a barrier); edge flags give the position
 * along the edge, 0 to 1.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_trace_flag")
public class Type_Trace_Flag extends AJaxbBean {

    @XmlElement(name = "classId", required = true)
    protected int classId;
    @XmlElement(name = "featureId", required = true)
    protected int featureId;
    @XmlElement(name = "position")
    protected double position;

    public int getClassId() {
        return classId;
    }

    public int getFeatureId() {
        return featureId;
    }

    public double getPosition() {
        return position;
    }

}
