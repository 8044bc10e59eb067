/*
 * Adds the encoded file content as a string to the inherited data_Id. This class only returns the
 * string and does not decode it.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The content of a file, Base64-encoded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_data_ref_file64")
public class Type_Data_Ref_File64 extends Type_Data_Ref {

    @XmlElement(name = "data")
    protected String data;

    /**
     * Null when the data element was absent.
     */
    public String getData() {
        return data;
    }

}
