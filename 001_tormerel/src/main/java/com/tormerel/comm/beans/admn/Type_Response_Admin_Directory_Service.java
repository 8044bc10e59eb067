/*
 * Binds the answer for one service. It holds either the configuration (per-node instance bounds
 * and properties) or the code and error sent in its place. Every field is a nullable wrapper or
 * bean, filled only from the elements present.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;
import com.tormerel.comm.beans.esri.Type_Error;
import com.tormerel.comm.beans.esri.Type_Service_Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A service configuration, or the code of the error document the admin directory sent instead.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_response_admin_directory_service")
public class Type_Response_Admin_Directory_Service extends AJaxbBean {

    /**
     * code and error are filled from an error document. The configuration fields are filled from a
     * regular answer.
     */
    @XmlElement(name = "code")
    protected Integer code;
    @XmlElement(name = "error")
    protected Type_Error error;
    /**
     * The per-node instance bounds are Integers that stay null when absent, so they need a null
     * check before unboxing.
     */
    @XmlElement(name = "minInstancesPerNode")
    protected Integer minInstancesPerNode;
    @XmlElement(name = "maxInstancesPerNode")
    protected Integer maxInstancesPerNode;
    @XmlElement(name = "properties")
    protected Type_Service_Properties properties;

    public Integer getCode() {
        return code;
    }

    public Type_Error getError() {
        return error;
    }

    /**
     * setError is the only setter, so the error can be replaced after binding while every other
     * field keeps what was read.
     */
    public void setError(Type_Error value) {
        this.error = value;
    }

    public Integer getMinInstancesPerNode() {
        return minInstancesPerNode;
    }

    public Integer getMaxInstancesPerNode() {
        return maxInstancesPerNode;
    }

    public Type_Service_Properties getProperties() {
        return properties;
    }

}
