/*
 * Requests the machine list of the admin directory; its only content is the admin access bean,
 * bound from the admin_Access element and exposed read-only.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.soe.Type_Admin_Access;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_admin_directory_machines")
public class Type_Subrequest_Admin_Directory_Machines extends Type_Subrequest_Ssc {

    @XmlElement(name = "admin_Access")
    protected Type_Admin_Access admin_Access;

    /**
     * With no setter, the value comes only from unmarshalling.
     */
    public Type_Admin_Access getAdmin_Access() {
        return admin_Access;
    }

}
