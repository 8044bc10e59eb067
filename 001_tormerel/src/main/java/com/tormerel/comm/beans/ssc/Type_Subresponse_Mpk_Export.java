package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Sub-response of a map package export: the geoprocessing messages and the package's URL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_mpk_export")
public class Type_Subresponse_Mpk_Export extends Type_Subresponse_Ssc_Gp {

    @XmlElement(name = "href")
    protected String href;

    public void setHref(String value) {
        this.href = value;
    }

}
