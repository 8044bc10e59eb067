/*
 * Two message types, informative and error, which JAXB binds under their constant names.
 */
package com.tormerel.comm.beans.esri;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Type of a geoprocessing message.
 */
@XmlType(name = "enum_job_message_type")
@XmlEnum
public enum Enum_Job_Message_Type {

    ESRI_JOB_MESSAGE_TYPE_INFORMATIVE,
    ESRI_JOB_MESSAGE_TYPE_ERROR

}
