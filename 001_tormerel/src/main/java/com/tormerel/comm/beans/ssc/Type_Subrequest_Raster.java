/*
 * Binds a raster export sub-request: the raster fragment to draw, map options, an ordered list of
 * geotransformations and a debug switch. The export options are inherited from the export base.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Map_Options;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_raster")
public class Type_Subrequest_Raster extends Type_Subrequest_Ssc_Export {

    @XmlElement(name = "map_Fragment_Raster")
    protected Type_Map_Fragment_Raster map_Fragment_Raster;
    @XmlElement(name = "mapOptions")
    protected Type_Map_Options mapOptions;
    /**
     * Repeated transformations elements fill this list in order; the getter creates an empty list
     * when none came.
     */
    @XmlElement(name = "transformations")
    protected List<Type_Geotransformation_Syn> transformations;
    // Keeps a debug map document of the export.
    @XmlElement(name = "debug")
    protected Boolean debug;

    public Type_Map_Fragment_Raster getMap_Fragment_Raster() {
        return map_Fragment_Raster;
    }

    public Type_Map_Options getMapOptions() {
        return mapOptions;
    }

    public List<Type_Geotransformation_Syn> getTransformations() {
        if (transformations == null) {
            transformations = new ArrayList<Type_Geotransformation_Syn>();
        }
        return this.transformations;
    }

    /**
     * Returns the boxed value, which is null when debug is absent; unboxing it to boolean would
     * throw, so compare it with Boolean.TRUE.
     */
    public Boolean isDebug() {
        return debug;
    }

}
