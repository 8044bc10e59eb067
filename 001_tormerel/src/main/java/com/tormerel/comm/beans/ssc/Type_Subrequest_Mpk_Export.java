/*
 * Holds the map package export settings read from the request: five enum switches, an extent and a
 * version string. Each is read-only and null when its element is absent, so handlers must supply
 * their own defaults.
 */
package com.tormerel.comm.beans.ssc;

import com.tormerel.comm.beans.esri.Type_Envelope;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The options of a map package export, one per parameter of the packaging tool.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "type_subrequest_mpk_export")
public class Type_Subrequest_Mpk_Export extends Type_Subrequest_Ssc {

    @XmlElement(name = "convert_Data")
    protected Enum_Convert_Data convert_Data;
    @XmlElement(name = "convert_Arcsde_Data")
    protected Enum_Convert_Arcsde_Data convert_Arcsde_Data;
    @XmlElement(name = "extent")
    protected Type_Envelope extent;
    @XmlElement(name = "apply_Extent_To_Arcsde")
    protected Enum_Apply_Extent_To_Arcsde apply_Extent_To_Arcsde;
    @XmlElement(name = "arcgisruntime")
    protected Enum_Arcgisruntime arcgisruntime;
    @XmlElement(name = "reference_All_Data")
    protected Enum_Reference_All_Data reference_All_Data;
    /**
     * A free string, not an enum, so any value passes binding unchanged.
     */
    @XmlElement(name = "version")
    protected String version;

    /**
     * Getters return the bound values as they are; nothing here fills defaults or checks
     * combinations such as an extent with apply_Extent_To_Arcsde unset.
     */
    public Enum_Convert_Data getConvert_Data() {
        return convert_Data;
    }

    public Enum_Convert_Arcsde_Data getConvert_Arcsde_Data() {
        return convert_Arcsde_Data;
    }

    public Type_Envelope getExtent() {
        return extent;
    }

    public Enum_Apply_Extent_To_Arcsde getApply_Extent_To_Arcsde() {
        return apply_Extent_To_Arcsde;
    }

    public Enum_Arcgisruntime getArcgisruntime() {
        return arcgisruntime;
    }

    public Enum_Reference_All_Data getReference_All_Data() {
        return reference_All_Data;
    }

    public String getVersion() {
        return version;
    }

}
