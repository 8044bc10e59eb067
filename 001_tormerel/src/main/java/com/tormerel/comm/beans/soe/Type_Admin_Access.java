package com.tormerel.comm.beans.soe;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Where and as whom the admin directory of the server is reached: the site URL (e.g.
 * http://localhost:6080/arcgis), the user and the encrypted password.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_admin_access")
public class Type_Admin_Access extends AJaxbBean {

    @XmlElement(name = "endpoint")
    protected String endpoint;
    @XmlElement(name = "username")
    protected String username;
    @XmlElement(name = "pwd")
    protected String pwd;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String value) {
        this.endpoint = value;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String value) {
        this.username = value;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String value) {
        this.pwd = value;
    }

}
