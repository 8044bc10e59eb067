/*
 * Asks for a share path to be validated; the path is the only content, bound from sharePath.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_validate_share")
public class Type_Subrequest_Validate_Share extends Type_Subrequest_Ssc {

    /**
     * required affects the schema only; a missing element leaves the field null.
     */
    @XmlElement(name = "sharePath", required = true)
    protected String sharePath;

    public String getSharePath() {
        return sharePath;
    }

}
