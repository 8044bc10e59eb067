/*
 * Binds the machines answer into a single list of Type_Admin_Directory_Machines entries.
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
@XmlType(name = "type_response_admin_directory_machines")
public class Type_Response_Admin_Directory_Machines extends AJaxbBean {

    @XmlElement(name = "machines")
    protected List<Type_Admin_Directory_Machines> machines;

    /**
     * A missing list is replaced on the first call by an empty list that is then kept, so callers
     * can iterate without a null check.
     */
    public List<Type_Admin_Directory_Machines> getMachines() {
        if (machines == null) {
            machines = new ArrayList<Type_Admin_Directory_Machines>();
        }
        return this.machines;
    }

}
