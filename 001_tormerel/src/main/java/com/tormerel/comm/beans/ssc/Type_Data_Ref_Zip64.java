/*
 * Adds the encoded archive as a string to the inherited data_Id. This class neither decodes nor
 * unpacks it.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A zip archive, Base64-encoded.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_data_ref_zip64")
public class Type_Data_Ref_Zip64 extends Type_Data_Ref {

    @XmlElement(name = "data")
    protected String data;

    /**
     * Null when the data element was absent.
     */
    public String getData() {
        return data;
    }

}
