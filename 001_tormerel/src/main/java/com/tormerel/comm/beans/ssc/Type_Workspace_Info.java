/*
 * JAXB bean describing one workspace: its name, status type, and the error raised at
 * initialisation, if any.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;
import com.tormerel.comm.beans.esri.Type_Error;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_workspace_info")
public class Type_Workspace_Info extends AJaxbBean {

    @XmlElement(name = "name")
    protected String name;
    @XmlElement(name = "type")
    protected Enum_Status_Info_Type type;
    /**
     * Null until setInit_Error is called; a null field writes no element.
     */
    @XmlElement(name = "init_Error")
    protected Type_Error init_Error;

    /**
     * Setters only; JAXB reads the fields directly.
     */
    public void setName(String value) {
        this.name = value;
    }

    public void setType(Enum_Status_Info_Type value) {
        this.type = value;
    }

    public void setInit_Error(Type_Error value) {
        this.init_Error = value;
    }

}
