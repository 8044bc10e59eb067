/*
 * JAXB base of geoprocessing sub-responses; Type_Subresponse_Mpk_Export extends it to add a
 * package URL. The three message lists are filled only by adding to the lists their getters
 * return.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Gp_Message;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Sub-response of a geoprocessing job: its parameter, validation and result messages.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_ssc_gp")
public class Type_Subresponse_Ssc_Gp extends Type_Subresponse_Ssc {

    /**
     * Each list stays null, and its element unwritten, until its getter is first called.
     */
    @XmlElement(name = "input_Messages")
    protected List<Type_Gp_Message> input_Messages;
    @XmlElement(name = "validation_Messages")
    protected List<Type_Gp_Message> validation_Messages;
    @XmlElement(name = "result_Messages")
    protected List<Type_Gp_Message> result_Messages;

    /**
     * Each getter creates its list once and returns the same live instance afterwards. The three
     * lists are independent, so a message added to one does not appear in the others.
     */
    public List<Type_Gp_Message> getInput_Messages() {
        if (input_Messages == null) {
            input_Messages = new ArrayList<Type_Gp_Message>();
        }
        return this.input_Messages;
    }

    public List<Type_Gp_Message> getValidation_Messages() {
        if (validation_Messages == null) {
            validation_Messages = new ArrayList<Type_Gp_Message>();
        }
        return this.validation_Messages;
    }

    public List<Type_Gp_Message> getResult_Messages() {
        if (result_Messages == null) {
            result_Messages = new ArrayList<Type_Gp_Message>();
        }
        return this.result_Messages;
    }

}
