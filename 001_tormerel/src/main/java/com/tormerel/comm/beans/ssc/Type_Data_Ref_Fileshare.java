package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A file, or a folder of files, on a share the server can read.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_data_ref_fileshare")
public class Type_Data_Ref_Fileshare extends Type_Data_Ref {

    @XmlElement(name = "path")
    protected String path;

    public String getPath() {
        return path;
    }

}
