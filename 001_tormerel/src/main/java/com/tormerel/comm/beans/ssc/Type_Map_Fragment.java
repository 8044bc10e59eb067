package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the map fragments a request brings along.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_map_fragment")
public abstract class Type_Map_Fragment extends AJaxbBean {

}
