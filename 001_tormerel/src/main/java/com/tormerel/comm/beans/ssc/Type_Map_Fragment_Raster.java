package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Point;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlType;

/**
 * A raster image given by a data reference, with its pixel size and the map point of its
 * upper-left corner.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_map_fragment_raster")
public class Type_Map_Fragment_Raster extends Type_Map_Fragment {

    @XmlElement(name = "resolution")
    protected Double resolution;
    @XmlElement(name = "origin")
    protected Type_Point origin;
    // png, jpg, jpeg, bmp, tif, tiff or gif.
    @XmlElement(name = "imageFormat")
    protected String imageFormat;
    // Named after its kind, e.g. "data_Ref": {"file64": {"data": "<Base64>"}}.
    @XmlElements({
            @XmlElement(name = "fileshare", type = Type_Data_Ref_Fileshare.class),
            @XmlElement(name = "file64", type = Type_Data_Ref_File64.class),
            @XmlElement(name = "zipshare", type = Type_Data_Ref_Zipshare.class),
            @XmlElement(name = "zip64", type = Type_Data_Ref_Zip64.class),
            @XmlElement(name = "default", type = Type_Data_Ref_Default.class)
    })
    protected Type_Data_Ref data_Ref;

    public Double getResolution() {
        return resolution;
    }

    public Type_Point getOrigin() {
        return origin;
    }

    public String getImageFormat() {
        return imageFormat;
    }

    public Type_Data_Ref getData_Ref() {
        return data_Ref;
    }

}
