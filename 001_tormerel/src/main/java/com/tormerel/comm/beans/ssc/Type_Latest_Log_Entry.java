/*
 * Holds the outcome of the latest logged event: whether it failed, its message text and a
 * timestamp. The bean is filled through setters and written out from its fields by JAXB, and the
 * class offers no getters.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_latest_log_entry")
public class Type_Latest_Log_Entry extends AJaxbBean {

    @XmlElement(name = "failed")
    protected Boolean failed;
    @XmlElement(name = "message")
    protected String message;
    @XmlElement(name = "timestamp")
    protected Long timestamp;

    public void setFailed(Boolean value) {
        this.failed = value;
    }

    public void setMessage(String value) {
        this.message = value;
    }

    public void setTimestamp(Long value) {
        this.timestamp = value;
    }

}
