package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The files kept under the data id in the server's output directory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_data_ref_default")
public class Type_Data_Ref_Default extends Type_Data_Ref {

}
