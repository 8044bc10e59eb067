/*
 * Holds one job message: its type, a constant of Enum_Job_Message_Type, and its text. Both fields
 * are bound by field access and stay null until set.
 */
package com.tormerel.comm.beans.esri;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_gp_message")
public class Type_Gp_Message extends AJaxbBean {

    @XmlElement(name = "type")
    protected Enum_Job_Message_Type type;
    @XmlElement(name = "description")
    protected String description;

    /**
     * Null when the type element was absent, so compare against a constant instead of calling
     * methods on the result.
     */
    public Enum_Job_Message_Type getType() {
        return type;
    }

    public void setType(Enum_Job_Message_Type value) {
        this.type = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

}
