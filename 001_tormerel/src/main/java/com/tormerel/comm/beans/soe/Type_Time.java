/*
 * Wraps one timeout value, written as an XML attribute rather than as an element.
 */
package com.tormerel.comm.beans.soe;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_time")
public class Type_Time extends AJaxbBean {

    /**
     * Long wrapper: while it is null, JAXB leaves the timeout attribute out of the output.
     */
    @XmlAttribute(name = "timeout")
    protected Long timeout;

    public void setTimeout(Long value) {
        this.timeout = value;
    }

}
