/*
 * Answers the service-details request with the minimum and maximum instances per node and the
 * service properties. The edit sub-request takes the same properties bean type.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Service_Properties;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_admin_directory_service")
public class Type_Subresponse_Admin_Directory_Service extends Type_Subresponse_Ssc {

    /**
     * Boxed, so either count stays null and is left out until set; nothing checks that min does
     * not exceed max.
     */
    @XmlElement(name = "minInstancesPerNode")
    protected Integer minInstancesPerNode;
    @XmlElement(name = "maxInstancesPerNode")
    protected Integer maxInstancesPerNode;
    @XmlElement(name = "properties")
    protected Type_Service_Properties properties;

    public void setMinInstancesPerNode(Integer value) {
        this.minInstancesPerNode = value;
    }

    public void setMaxInstancesPerNode(Integer value) {
        this.maxInstancesPerNode = value;
    }

    public Type_Service_Properties getProperties() {
        return properties;
    }

    public void setProperties(Type_Service_Properties value) {
        this.properties = value;
    }

}
