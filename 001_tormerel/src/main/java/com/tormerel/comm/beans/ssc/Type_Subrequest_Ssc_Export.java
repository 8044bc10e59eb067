/*
 * Holds the one field that all image-export sub-requests share, the export options, which
 * subclasses inherit as the exportOptions element.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the sub-requests that export an image.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_ssc_export")
public abstract class Type_Subrequest_Ssc_Export extends Type_Subrequest_Ssc {

    /**
     * Null when the element is absent; there is no setter.
     */
    @XmlElement(name = "exportOptions")
    protected Type_Export_Options_Syn exportOptions;

    public Type_Export_Options_Syn getExportOptions() {
        return exportOptions;
    }

}
