/*
 * Binds a network trace request: where to trace (service, map, layer), which analysis and flow
 * elements, and four lists of trace flags split into junction and edge flags and barriers. The
 * four lists share one element type and differ only by element name, so a flag placed under the
 * wrong name changes its role. Each list getter creates its list on first call.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A net trace on a network layer of a map of a map service: analysisType FIND_CONNECTED or
 * FIND_DISCONNECTED, flowElementType JUNCTIONS, EDGES or JUNCTIONS_AND_EDGES (the default).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_nettrace_run_analysis")
public class Type_Subrequest_Nettrace_Run_Analysis extends Type_Subrequest_Ssc {

    @XmlElement(name = "serviceName", required = true)
    protected String serviceName;
    @XmlElement(name = "mapName")
    protected String mapName;
    /**
     * A primitive int, so an absent layerId leaves 0, which cannot be told apart from layer 0.
     * required marks the schema but does not by itself make the unmarshaller reject a missing
     * element.
     */
    @XmlElement(name = "layerId", required = true)
    protected int layerId;
    /**
     * Plain strings, so values other than the listed ones pass binding unchanged and must be
     * checked where they are used.
     */
    @XmlElement(name = "analysisType", required = true)
    protected String analysisType;
    @XmlElement(name = "flowElementType")
    protected String flowElementType;
    /**
     * Each repeated junctionFlags element adds one item, in document order.
     */
    @XmlElement(name = "junctionFlags")
    protected List<Type_Trace_Flag> junctionFlags;
    @XmlElement(name = "edgeFlags")
    protected List<Type_Trace_Flag> edgeFlags;
    @XmlElement(name = "junctionBarriers")
    protected List<Type_Trace_Flag> junctionBarriers;
    @XmlElement(name = "edgeBarriers")
    protected List<Type_Trace_Flag> edgeBarriers;

    public String getServiceName() {
        return serviceName;
    }

    public String getMapName() {
        return mapName;
    }

    public int getLayerId() {
        return layerId;
    }

    public String getAnalysisType() {
        return analysisType;
    }

    public String getFlowElementType() {
        return flowElementType;
    }

    public List<Type_Trace_Flag> getJunctionFlags() {
        if (junctionFlags == null) {
            junctionFlags = new ArrayList<Type_Trace_Flag>();
        }
        return this.junctionFlags;
    }

    public List<Type_Trace_Flag> getEdgeFlags() {
        if (edgeFlags == null) {
            edgeFlags = new ArrayList<Type_Trace_Flag>();
        }
        return this.edgeFlags;
    }

    public List<Type_Trace_Flag> getJunctionBarriers() {
        if (junctionBarriers == null) {
            junctionBarriers = new ArrayList<Type_Trace_Flag>();
        }
        return this.junctionBarriers;
    }

    public List<Type_Trace_Flag> getEdgeBarriers() {
        if (edgeBarriers == null) {
            edgeBarriers = new ArrayList<Type_Trace_Flag>();
        }
        return this.edgeBarriers;
    }

}
