/*
 * Binds one entry of the machines list by field access, so the element machineName maps straight
 * onto the field. A missing element leaves it null.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One machine of the machines list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_admin_directory_machines")
public class Type_Admin_Directory_Machines extends AJaxbBean {

    @XmlElement(name = "machineName")
    protected String machineName;

    public String getMachineName() {
        return machineName;
    }

}
