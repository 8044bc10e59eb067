package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reference to data the client provides; the subtypes say where the data is.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_data_ref")
public class Type_Data_Ref extends AJaxbBean {

    @XmlElement(name = "data_Id")
    protected String data_Id;

    public String getData_Id() {
        return data_Id;
    }

}
