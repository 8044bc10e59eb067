package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The map service and map a sub-request works on; an empty map name means the default map.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_service_info_remote")
public class Type_Service_Info_Remote extends AJaxbBean {

    @XmlElement(name = "service_Name")
    protected String service_Name;
    @XmlElement(name = "map_Name")
    protected String map_Name;

    public String getService_Name() {
        return service_Name;
    }

    public String getMap_Name() {
        return map_Name;
    }

}
