/*
 * Binds the answer for one machine: its name, platform and SOC max heap size. Each is read by
 * field access under its element name and is null when absent.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_response_admin_directory_machine")
public class Type_Response_Admin_Directory_Machine extends AJaxbBean {

    @XmlElement(name = "machineName")
    protected String machineName;
    @XmlElement(name = "platform")
    protected String platform;
    /**
     * socMaxHeapSize is an Integer, so unboxing a missing value throws NullPointerException.
     */
    @XmlElement(name = "socMaxHeapSize")
    protected Integer socMaxHeapSize;

    public String getMachineName() {
        return machineName;
    }

    public String getPlatform() {
        return platform;
    }

    public Integer getSocMaxHeapSize() {
        return socMaxHeapSize;
    }

}
