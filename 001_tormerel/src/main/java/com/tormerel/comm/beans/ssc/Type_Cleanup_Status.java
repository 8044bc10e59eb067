/*
 * Reports the outcome of a cleanup: whether it failed, a text report and the latest log entry as a
 * nested Type_Latest_Log_Entry, each readable and settable.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.AJaxbBean;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_cleanup_status")
public class Type_Cleanup_Status extends AJaxbBean {

    /**
     * Boolean wrapper: null means the failed element was absent, which is neither true nor false,
     * and isFailed returns that null.
     */
    @XmlElement(name = "failed")
    protected Boolean failed;
    @XmlElement(name = "report")
    protected String report;
    @XmlElement(name = "latest_Log_Entry")
    protected Type_Latest_Log_Entry latest_Log_Entry;

    public Boolean isFailed() {
        return failed;
    }

    public void setFailed(Boolean value) {
        this.failed = value;
    }

    public String getReport() {
        return report;
    }

    public void setReport(String value) {
        this.report = value;
    }

    public Type_Latest_Log_Entry getLatest_Log_Entry() {
        return latest_Log_Entry;
    }

    /**
     * Stores the caller's entry object itself, not a copy.
     */
    public void setLatest_Log_Entry(Type_Latest_Log_Entry value) {
        this.latest_Log_Entry = value;
    }

}
