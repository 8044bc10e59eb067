// Stand-in for the ArcObjects system API: only the members this project calls.
package com.esri.arcgis.system;

import com.esri.arcgis.geometry.GeoTransformation;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/** Reads the objects that this project writes as XML: a geotransformation given by its WKT. */
public class XMLSerializer implements IXMLSerializer {

    @Override
    public Object loadFromString(String xml, Object type, Object flags) {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        } catch (Exception e) {
            throw new IllegalArgumentException("not an XML text", e);
        }
        if (!"GeoTransformation".equals(root.getTagName()) || root.getElementsByTagName("WKT").getLength() == 0) {
            throw new IllegalArgumentException("cannot read " + root.getTagName());
        }
        return new GeoTransformation(root.getElementsByTagName("WKT").item(0).getTextContent());
    }
}
