// Stand-in for the ArcObjects system API: only the members this project calls.
package com.esri.arcgis.system;

public interface IXMLSerializer {

    Object loadFromString(String xml, Object type, Object flags);
}
