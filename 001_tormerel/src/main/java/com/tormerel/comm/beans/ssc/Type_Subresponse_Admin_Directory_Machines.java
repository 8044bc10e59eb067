/*
 * Answers the machines request with a list of machine beans, each written as a machines element in
 * list order.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_admin_directory_machines")
public class Type_Subresponse_Admin_Directory_Machines extends Type_Subresponse_Ssc {

    @XmlElement(name = "machines")
    protected List<Type_Admin_Directory_Machine> machines;

    public List<Type_Admin_Directory_Machine> getMachines() {
        // Lazy creation gives callers a non-null list to add machines to, since there is no
        // setter; an empty list writes no elements.
        if (machines == null) {
            machines = new ArrayList<Type_Admin_Directory_Machine>();
        }
        return this.machines;
    }

}
