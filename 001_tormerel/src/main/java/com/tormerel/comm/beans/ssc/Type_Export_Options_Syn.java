/*
 * Read-only export settings that JAXB unmarshals: output sizes, dpi, compression, whether to write
 * a world file and a geo image, and the raster name. The list getter creates its list lazily; the
 * other getters return null when their element is absent.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;
import com.tormerel.comm.beans.extract.Export_Compression_List;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_export_options_syn")
public class Type_Export_Options_Syn extends AJaxbBean {

    // Width then height in pixels.
    @XmlElement(name = "outputSizes")
    protected List<Integer> outputSizes;
    @XmlElement(name = "dpi")
    protected Double dpi;
    /**
     * One of JPG, LZW or NONE, or null when the element is missing.
     */
    @XmlElement(name = "extractCompression")
    protected Export_Compression_List extractCompression;
    @XmlElement(name = "createWorldfile")
    protected Boolean createWorldfile;
    @XmlElement(name = "createGeoImage")
    protected Boolean createGeoImage;
    @XmlElement(name = "rasterName")
    protected String rasterName;

    /**
     * Each Integer becomes one repeated outputSizes element, and list order follows document
     * order, so width 800 and height 600 come in as two elements in that order. The list is
     * created on first call, so the result is never null.
     */
    public List<Integer> getOutputSizes() {
        if (outputSizes == null) {
            outputSizes = new ArrayList<Integer>();
        }
        return this.outputSizes;
    }

    public Double getDpi() {
        return dpi;
    }

    public Export_Compression_List getExtractCompression() {
        return extractCompression;
    }

    /**
     * Boolean wrapper; null when absent, so check it before use in a condition.
     */
    public Boolean isCreateWorldfile() {
        return createWorldfile;
    }

    public Boolean isCreateGeoImage() {
        return createGeoImage;
    }

    public String getRasterName() {
        return rasterName;
    }

}
