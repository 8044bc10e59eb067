/*
 * JAXB-mapped bean for the type_selection type: a required layerId attribute, an optional visible
 * attribute and repeated oidList integer elements in the schema namespace. Field access means JAXB
 * reads and writes the fields directly, not through the getters.
 */
package com.tormerel.comm.beans.wox;

import com.tormerel.comm.beans.AJaxbBean;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_selection", namespace = "http://www.vendor.example/schemas/ags_rest_wox", propOrder = {
        "oidLists"
})
public class Type_Selection extends AJaxbBean {

    @XmlElement(name = "oidList", namespace = "http://www.vendor.example/schemas/ags_rest_wox", type = Integer.class)
    protected List<Integer> oidLists;
    @XmlAttribute(name = "layerId", required = true)
    protected String layerId;
    @XmlAttribute(name = "visible")
    protected Boolean visible;

    // Creates the list on first access, and there is no setter, so callers add to this live list.
    public List<Integer> getOidLists() {
        if (oidLists == null) {
            oidLists = new ArrayList<Integer>();
        }
        return this.oidLists;
    }

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String value) {
        this.layerId = value;
    }

    // When the visible attribute is absent the field stays null, which reads as false here.
    public boolean isVisible() {
        if (visible == null) {
            return false;
        } else {
            return visible;
        }
    }

    public void setVisible(Boolean value) {
        this.visible = value;
    }

}
