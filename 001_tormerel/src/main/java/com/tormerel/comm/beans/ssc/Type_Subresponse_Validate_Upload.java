/*
 * JAXB sub-response with a single flag telling whether an upload was valid.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_validate_upload")
public class Type_Subresponse_Validate_Upload extends Type_Subresponse_Ssc {

    /**
     * Boxed, so it stays null and unwritten until setUpload_Valid is called.
     */
    @XmlElement(name = "upload_Valid")
    protected Boolean upload_Valid;

    public void setUpload_Valid(Boolean value) {
        this.upload_Valid = value;
    }

}
