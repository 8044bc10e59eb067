/*
 * Routes symbols between generic beans and ESRI objects by runtime type, handing each kind to its
 * specific converter through SymbolConverters. It also builds default symbols, as beans or as ESRI
 * objects, chosen by an esriGeometryType value. toEsriSymbol checks a multi-layer bean's declared
 * geometry first and then the bean subclass. toSymbolBean checks the ESRI interfaces in a fixed
 * order. A null input gives null in both directions.
 */
package com.tormerel.conversion.symbol;

import com.esri.arcgis.display.IFillSymbol;
import com.esri.arcgis.display.ILineSymbol;
import com.esri.arcgis.display.IMarkerSymbol;
import com.esri.arcgis.display.ISymbol;
import com.esri.arcgis.display.ITextSymbol;
import com.esri.arcgis.geometry.esriGeometryType;
import com.tormerel.comm.beans.esri.Enum_Geometry_Type;
import com.tormerel.comm.beans.esri.Type_Symbol;
import com.tormerel.comm.beans.esri.Type_Symbol_Pms;
import com.tormerel.comm.beans.esri.Type_Symbol_Sfs;
import com.tormerel.comm.beans.esri.Type_Symbol_Sls;
import com.tormerel.comm.beans.esri.Type_Symbol_Sms;
import com.tormerel.comm.beans.esri.Type_Symbol_Ts;
import com.tormerel.comm.beans.ssc.Type_Symbol_Lfs;
import com.tormerel.comm.beans.ssc.Type_Symbol_Multilayer;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ELogCode;

class GenericSymbolConverter extends BaseSymbolConverter {
    GenericSymbolConverter() {
        super(ISymbol.class, Type_Symbol.class);
    }

    /**
     * Returns the default symbol in the form of a generic bean.
     * @param geomType geometry type
     * @return symbol
     */
    public static Type_Symbol defaultSymbolBean(final int geomType) {
        // Point maps to the marker default, polyline to the line default, and both polygon and
        // multipatch to the fill default; any other geometry type returns null.
        if (geomType == esriGeometryType.esriGeometryPoint) {
            return MarkerSymbolConverter.defaultMarkerBean();
        }
        if (geomType == esriGeometryType.esriGeometryPolyline) {
            return LineSymbolConverter.defaultLineBean();
        }
        if (geomType == esriGeometryType.esriGeometryPolygon) {
            return FillSymbolConverter.defaultFillBean();
        }
        if (geomType == esriGeometryType.esriGeometryMultiPatch) {
            return FillSymbolConverter.defaultFillBean();
        }
        return null;
    }

    /**
     * Returns the default symbol in the form of a ESRI symbol.
     * @param geomType geometry type
     * @param context  SOE context
     * @return symbol
     */
    public static ISymbol createEsriSymbol(final int geomType, final ISoeContext context) {
        // Same mapping as defaultSymbolBean, but it builds ESRI objects; unlisted geometry types
        // also return null.
        if (geomType == esriGeometryType.esriGeometryPoint) {
            return (ISymbol) MarkerSymbolConverter.createDefaultMarkerSymbol(context);
        }
        if (geomType == esriGeometryType.esriGeometryPolyline) {
            return (ISymbol) LineSymbolConverter.createDefaultLineSymbol(context);
        }
        if (geomType == esriGeometryType.esriGeometryPolygon) {
            return (ISymbol) FillSymbolConverter.createDefaultFillSymbol(context);
        }
        if (geomType == esriGeometryType.esriGeometryMultiPatch) {
            return (ISymbol) FillSymbolConverter.createDefaultFillSymbol(context);
        }
        return null;
    }

    /**
     * Returns null for a null bean or one that matches no branch. A multi-layer bean is routed by
     * its declared geometry type before any subclass check.
     */
    final ISymbol toEsriSymbol(final Type_Symbol symbol, final ISoeContext context) {
        try {
            if (symbol == null) {
                return null;
            }
            // handle multi-layer point and polygon symbols
            if (symbol instanceof Type_Symbol_Multilayer) {
                final Type_Symbol_Multilayer multilayer = (Type_Symbol_Multilayer) symbol;
                // Only POINT and POLYGON are handled here. A multi-layer bean with any other
                // geometry type, or none, continues to the subclass checks and yields null unless
                // it matches one.
                if (multilayer.getGeometryType() == Enum_Geometry_Type.ESRI_GEOMETRY_POINT) {
                    return (ISymbol) SymbolConverters.toMarkerSymbol(symbol, context);
                }
                if (multilayer.getGeometryType() == Enum_Geometry_Type.ESRI_GEOMETRY_POLYGON) {
                    return (ISymbol) SymbolConverters.toFillSymbol(symbol, context);
                }
            }
            // dispatch symbol conversion based on bean type
            if (symbol instanceof Type_Symbol_Sfs) {
                // Simple fill and line fill beans both go to toFillSymbol, which tells them apart
                // again by class.
                return (ISymbol) SymbolConverters.toFillSymbol(symbol, context);
            }
            if (symbol instanceof Type_Symbol_Lfs) {
                return (ISymbol) SymbolConverters.toFillSymbol(symbol, context);
            }
            if (symbol instanceof Type_Symbol_Sls) {
                return (ISymbol) SymbolConverters.toLineSymbol((Type_Symbol_Sls) symbol, context);
            }
            if (symbol instanceof Type_Symbol_Ts) {
                return (ISymbol) SymbolConverters.toTextSymbol((Type_Symbol_Ts) symbol, context);
            }
            // Sms and Pms beans share toMarkerSymbol.
            if (symbol instanceof Type_Symbol_Sms) {
                return (ISymbol) SymbolConverters.toMarkerSymbol(symbol, context);
            }
            if (symbol instanceof Type_Symbol_Pms) {
                return (ISymbol) SymbolConverters.toMarkerSymbol(symbol, context);
            }
            // Unmatched beans give null here, whereas toSymbolBean throws for an unmatched ESRI
            // symbol.
            return null;
        } catch (Exception ex) {
            throw esriConversionFailure(ex);
        }
    }

    /**
     * mode reaches only the fill converter; line, text and marker symbols are converted without
     * it. Interfaces are tested in the order fill, line, text, marker, so a symbol implementing
     * several of them takes the first matching branch.
     */
    final Type_Symbol toSymbolBean(final ISymbol symbol, final ISoeContext context, final int... mode) {
        try {
            if (symbol == null) {
                return null;
            }
            // dispatch symbol conversion based on class type
            if (symbol instanceof IFillSymbol) {
                return SymbolConverters.toFillBean((IFillSymbol) symbol, context, mode);
            }
            if (symbol instanceof ILineSymbol) {
                return SymbolConverters.toLineBean((ILineSymbol) symbol, context);
            }
            if (symbol instanceof ITextSymbol) {
                return SymbolConverters.toTextBean((ITextSymbol) symbol, context);
            }
            if (symbol instanceof IMarkerSymbol) {
                return SymbolConverters.toMarkerBean((IMarkerSymbol) symbol, context);
            }
            // The unchecked exception thrown here is caught by the catch below and handed to
            // beanConversionFailure, so callers see the same wrapping as for any other failure.
            throw context.getUncheckedException(null, ELogCode.ERROR_CONVERSION,
                    "failed to convert symbol due to unsupported type (type: %s)", symbol.getClass().getSimpleName());
        } catch (Exception ex) {
            throw beanConversionFailure(ex);
        }
    }
}
