/*
 * Asks for raster information at one point: the layer id, the remote service and map, the
 * selection point and a geotransformation.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Point;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_rasterinfo")
public class Type_Subrequest_RasterInfo extends Type_Subrequest_Ssc {

    /**
     * Primitive int: without a layerID element it stays 0, the same as layer 0.
     */
    @XmlElement(name = "layerID")
    protected int layerID;
    @XmlElement(name = "service_Info_Remote")
    protected Type_Service_Info_Remote service_Info_Remote;
    @XmlElement(name = "selectionPoint")
    protected Type_Point selectionPoint;
    /**
     * Null when the element is absent; nothing here checks that it matches the point's spatial
     * reference.
     */
    @XmlElement(name = "geotransformation")
    protected Type_Geotransformation_Syn geotransformation;

    public int getLayerID() {
        return layerID;
    }

    public Type_Service_Info_Remote getService_Info_Remote() {
        return service_Info_Remote;
    }

    public Type_Point getSelectionPoint() {
        return selectionPoint;
    }

    public Type_Geotransformation_Syn getGeotransformation() {
        return geotransformation;
    }

}
