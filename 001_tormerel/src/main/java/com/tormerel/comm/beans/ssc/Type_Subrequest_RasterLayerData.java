/*
 * Requests a raster layer's data, naming the layer by id and the service and map through the
 * remote service info.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_rasterlayerdata")
public class Type_Subrequest_RasterLayerData extends Type_Subrequest_Ssc {

    /**
     * Primitive int, so a missing layerID reads as 0.
     */
    @XmlElement(name = "layerID")
    protected int layerID;
    @XmlElement(name = "service_Info_Remote")
    protected Type_Service_Info_Remote service_Info_Remote;

    public int getLayerID() {
        return layerID;
    }

    public Type_Service_Info_Remote getService_Info_Remote() {
        return service_Info_Remote;
    }

}
