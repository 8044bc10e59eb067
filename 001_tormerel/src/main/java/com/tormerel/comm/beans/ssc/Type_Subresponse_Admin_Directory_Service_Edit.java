/*
 * Reports the outcome of a service edit as a status string, a list of messages and a numeric code,
 * all set through setters.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_admin_directory_service_edit")
public class Type_Subresponse_Admin_Directory_Service_Edit extends Type_Subresponse_Ssc {

    @XmlElement(name = "status")
    protected String status;
    @XmlElement(name = "message")
    protected List<String> message;
    @XmlElement(name = "code")
    protected Integer code;

    public void setStatus(String value) {
        this.status = value;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show up
     * when the response is written; each item becomes one message element.
     */
    public void setMessage(List<String> value) {
        this.message = value;
    }

    public void setCode(Integer value) {
        this.code = value;
    }

}
