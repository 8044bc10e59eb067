/*
 * JAXB bean of a net trace result. Both lists are filled by adding to what their getters return,
 * since there are no setters.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The junction and edge features a net trace found, grouped by class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_nettrace_run_analysis")
public class Type_Subresponse_Nettrace_Run_Analysis extends Type_Subresponse_Ssc {

    @XmlElement(name = "junctions")
    protected List<Type_Trace_Features> junctions;
    @XmlElement(name = "edges")
    protected List<Type_Trace_Features> edges;

    /**
     * Creates the list on first call and returns the live instance; a list never requested stays
     * null and writes no junctions element.
     */
    public List<Type_Trace_Features> getJunctions() {
        if (junctions == null) {
            junctions = new ArrayList<Type_Trace_Features>();
        }
        return this.junctions;
    }

    /**
     * Same lazy pattern as getJunctions, for the edges.
     */
    public List<Type_Trace_Features> getEdges() {
        if (edges == null) {
            edges = new ArrayList<Type_Trace_Features>();
        }
        return this.edges;
    }

}
