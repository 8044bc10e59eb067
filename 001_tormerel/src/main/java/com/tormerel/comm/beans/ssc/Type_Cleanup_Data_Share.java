/*
 * Adds the share folder path to the inherited cancel, configuration id, start and interval fields.
 * The XML carries the base elements first, then share_Path.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A cleanup configuration for a share folder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_cleanup_data_share")
public class Type_Cleanup_Data_Share extends Type_Cleanup {

    @XmlElement(name = "share_Path")
    protected String share_Path;

    /**
     * Null until set or unmarshalled; this class does not check the path.
     */
    public String getShare_Path() {
        return share_Path;
    }

    public void setShare_Path(String value) {
        this.share_Path = value;
    }

}
