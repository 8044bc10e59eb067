/*
 * Carries an error code and a message. propOrder fixes the XML order as code, then message,
 * whatever order the fields are declared in.
 */
package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_error", propOrder = {
        "code",
        "message"
})
public class Type_Error extends AJaxbBean {

    // Integer rather than int, so a missing code unmarshals as null instead of 0.
    @XmlElement(name = "code")
    protected Integer code;
    @XmlElement(name = "message")
    protected String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer value) {
        this.code = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
