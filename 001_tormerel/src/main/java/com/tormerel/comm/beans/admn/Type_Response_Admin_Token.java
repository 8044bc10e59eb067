/*
 * Binds the token answer: the token string and its expiry as a Long. Only the token has a getter,
 * and both stay null when the answer omits them.
 */
package com.tormerel.comm.beans.admn;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The answer of generateToken.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_response_admin_token")
public class Type_Response_Admin_Token extends AJaxbBean {

    @XmlElement(name = "token")
    protected String token;
    @XmlElement(name = "expires")
    protected Long expires;

    public String getToken() {
        return token;
    }

}
