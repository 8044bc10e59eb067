/*
 * JAXB sub-response with a single flag telling whether a share was valid.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_validate_share")
public class Type_Subresponse_Validate_Share extends Type_Subresponse_Ssc {

    /**
     * Boxed, so it stays null and unwritten until setShareValid is called.
     */
    @XmlElement(name = "shareValid")
    protected Boolean shareValid;

    public void setShareValid(Boolean value) {
        this.shareValid = value;
    }

}
