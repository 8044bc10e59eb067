/*
 * JAXB bean for one class of trace results; Type_Subresponse_Nettrace_Run_Analysis holds lists of
 * it for junctions and edges.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The features of one class that a net trace found.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_trace_features")
public class Type_Trace_Features extends AJaxbBean {

    /**
     * Primitive int, so it is always written and reads 0 when setClassId was never called;
     * required only marks the generated schema.
     */
    @XmlElement(name = "classId", required = true)
    protected int classId;
    /**
     * type = Integer.class tells JAXB the element type of the list.
     */
    @XmlElement(name = "featureIds", type = Integer.class)
    protected List<Integer> featureIds;

    public void setClassId(int value) {
        this.classId = value;
    }

    /**
     * Creates the id list on first call and returns it live; ids are added to it directly.
     */
    public List<Integer> getFeatureIds() {
        if (featureIds == null) {
            featureIds = new ArrayList<Integer>();
        }
        return this.featureIds;
    }

}
