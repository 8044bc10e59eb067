/*
 * Raster export sub-response; everything it marshals comes from the export base, and only its XML
 * type name differs.
 */
package com.tormerel.comm.beans.ssc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subresponse_raster")
public class Type_Subresponse_Raster extends Type_Subresponse_Ssc_Export {

}
