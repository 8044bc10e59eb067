/*
 * All fields are primitives, so an unmarshalled cleanup that lacks an element reads as not
 * cancelled, with configuration id 0, start 0 and interval 0. Absence cannot be told apart from an
 * explicit zero. Type_Cleanup_Data_Share extends this class with a share path.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A cleanup configuration: when to start, how often to run, or a cancel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_cleanup")
public class Type_Cleanup extends AJaxbBean {

    /**
     * Because this field is a primitive, JAXB writes its element on every marshal, even when the
     * value is false.
     */
    @XmlElement(name = "cancel")
    protected boolean cancel;
    @XmlElement(name = "configuration_Id")
    protected long configuration_Id;
    /**
     * Taken as given in milliseconds; this class does not check it against the current time.
     */
    @XmlElement(name = "start_Millis")
    protected long start_Millis;
    /**
     * No lower bound is enforced; 0 or a negative number is stored as passed.
     */
    @XmlElement(name = "interval_Hours")
    protected int interval_Hours;

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean value) {
        this.cancel = value;
    }

    public long getConfiguration_Id() {
        return configuration_Id;
    }

    public void setConfiguration_Id(long value) {
        this.configuration_Id = value;
    }

    public long getStart_Millis() {
        return start_Millis;
    }

    public void setStart_Millis(long value) {
        this.start_Millis = value;
    }

    public int getInterval_Hours() {
        return interval_Hours;
    }

    public void setInterval_Hours(int value) {
        this.interval_Hours = value;
    }

}
