/*
 * JAXB bean carrying raster info strings, filled by adding to the list that getRasterInfos
 * returns.
 */
package com.tormerel.comm.beans.ssc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_rasterinfo")
public class Type_Subresponse_RasterInfo extends Type_Subresponse_Ssc {

    // One value per band, in band order.
    @XmlElement(name = "rasterInfos")
    protected List<String> rasterInfos;

    /**
     * Creates the list on first call and returns the same instance afterwards; additions must keep
     * band order to match the field's rule.
     */
    public List<String> getRasterInfos() {
        if (rasterInfos == null) {
            rasterInfos = new ArrayList<String>();
        }
        return this.rasterInfos;
    }

}
