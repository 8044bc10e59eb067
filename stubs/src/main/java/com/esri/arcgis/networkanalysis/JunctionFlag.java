// Stand-in for the network analysis API's junction flag: a flag on a junction feature.
package com.esri.arcgis.networkanalysis;

public class JunctionFlag extends NetFlag implements IJunctionFlag {
}
