/*
 * Write-only holder for one server machine: its name, its platform and socMaxHeapSize. It is
 * filled through setters and read only by JAXB, through field access, when it is marshalled.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_admin_directory_machine")
public class Type_Admin_Directory_Machine extends AJaxbBean {

    @XmlElement(name = "machineName")
    protected String machineName;
    @XmlElement(name = "platform")
    protected String platform;
    /**
     * Integer rather than int, so leaving it unset omits the element instead of writing 0.
     */
    @XmlElement(name = "socMaxHeapSize")
    protected Integer socMaxHeapSize;

    public void setMachineName(String value) {
        this.machineName = value;
    }

    public void setPlatform(String value) {
        this.platform = value;
    }

    public void setSocMaxHeapSize(Integer value) {
        this.socMaxHeapSize = value;
    }

}
