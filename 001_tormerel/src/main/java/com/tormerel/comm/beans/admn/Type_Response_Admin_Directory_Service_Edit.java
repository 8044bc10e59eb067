/*
 * Binds the answer to writing a service configuration: a status string, any messages and an error
 * code.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_response_admin_directory_service_edit")
public class Type_Response_Admin_Directory_Service_Edit extends AJaxbBean {

    @XmlElement(name = "status")
    protected String status;
    /**
     * The JSON element messages binds to the field message, so the plural name exists only in the
     * annotation.
     */
    @XmlElement(name = "messages")
    protected List<String> message;
    @XmlElement(name = "code")
    protected Integer code;

    public String getStatus() {
        return status;
    }

    /**
     * An absent messages list becomes an empty list on the first call and is kept, so callers
     * never get null.
     */
    public List<String> getMessage() {
        if (message == null) {
            message = new ArrayList<String>();
        }
        return this.message;
    }

    public Integer getCode() {
        return code;
    }

}
