/*
 * JAXB base that the other sub-responses here extend. JAXB writes these inherited time and error
 * fields before a subclass's own elements, and only when they are set.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;
import com.tormerel.comm.beans.esri.Type_Error;
import com.tormerel.comm.beans.soe.Type_Time;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of every SSC sub-response: the time of the transaction and an error, if any.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_ssc")
public class Type_Subresponse_Ssc extends AJaxbBean {

    @XmlElement(name = "time")
    protected Type_Time time;
    @XmlElement(name = "error")
    protected Type_Error error;

    public void setTime(Type_Time value) {
        this.time = value;
    }

    /**
     * The only getter here, so callers can test a sub-response for failure; null means no error
     * was set.
     */
    public Type_Error getError() {
        return error;
    }

    public void setError(Type_Error value) {
        this.error = value;
    }

}
