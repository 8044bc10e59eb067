/*
 * JAXB bean of a raster's layer data: pixel size, origin coordinates and the bands, the last
 * filled through getRasterBands.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Array_Of_Double;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_rasterlayerdata")
public class Type_Subresponse_RasterLayerData extends Type_Subresponse_Ssc {

    @XmlElement(name = "pixelWidth")
    protected Double pixelWidth;
    @XmlElement(name = "pixelHeight")
    protected Double pixelHeight;
    @XmlElement(name = "rasterOrigin")
    protected Array_Of_Double rasterOrigin;
    @XmlElement(name = "rasterBands")
    protected List<Type_RasterBand> rasterBands;

    /**
     * Takes a primitive and autoboxes it, so once set the width cannot go back to null; left
     * unset, it stays null and is not written.
     */
    public void setPixelWidth(double value) {
        this.pixelWidth = value;
    }

    public void setPixelHeight(double value) {
        this.pixelHeight = value;
    }

    public void setRasterOrigin(Array_Of_Double value) {
        this.rasterOrigin = value;
    }

    /**
     * Creates the band list on first call and returns it live for callers to add to.
     */
    public List<Type_RasterBand> getRasterBands() {
        if (rasterBands == null) {
            rasterBands = new ArrayList<Type_RasterBand>();
        }
        return this.rasterBands;
    }

}
