/*
 * Converts between simple line beans and ESRI line symbols, and supplies a default of each: solid
 * style, width 1, default color. Building the ESRI side always yields a simple line symbol with
 * the bean's color, style and width. Reading accepts simple lines, cartographic lines (stored as
 * solid) and multi-layer lines (reduced to their first layer). Any other or null symbol reads as
 * null. Style values are mapped in both directions, and anything without a case becomes solid.
 */
package com.tormerel.conversion.symbol;

import com.esri.arcgis.display.ICartographicLineSymbol;
import com.esri.arcgis.display.IColor;
import com.esri.arcgis.display.ILineSymbol;
import com.esri.arcgis.display.IMultiLayerLineSymbol;
import com.esri.arcgis.display.ISimpleLineSymbol;
import com.esri.arcgis.display.SimpleLineSymbol;
import com.esri.arcgis.display.esriSimpleLineStyle;
import com.tormerel.comm.beans.esri.Enum_Sls_Style;
import com.tormerel.comm.beans.esri.Enum_Symbol_Type;
import com.tormerel.comm.beans.esri.Type_Symbol_Sls;
import com.tormerel.handler.ISoeContext;

class LineSymbolConverter extends BaseSymbolConverter {
    LineSymbolConverter() {
        super(ILineSymbol.class, Type_Symbol_Sls.class);
    }

    /**
     * Creates the default line symbol
     * @param context SOE context
     * @return line symbol
     */
    public static ILineSymbol createDefaultLineSymbol(final ISoeContext context) {
        ISimpleLineSymbol lineSymbol;
        lineSymbol = context.createObject(ISimpleLineSymbol.class, SimpleLineSymbol.class);
        lineSymbol.setColor(ColorConverter.createDefaultColor(context));
        // Solid with width 1, as defaultLineBean yields it.
        lineSymbol.setStyle(esriSimpleLineStyle.esriSLSSolid);
        lineSymbol.setWidth(1);
        return lineSymbol;
    }

    /**
     * Returns the default line symbol bean
     * @return line bean
     */
    public static Type_Symbol_Sls defaultLineBean() {
        final Type_Symbol_Sls bean = new Type_Symbol_Sls();
        bean.setType(Enum_Symbol_Type.ESRI_SLS);
        bean.getColors().addAll(ColorConverter.defaultColorBeans());
        // Width is stored boxed as 1.0.
        bean.setWidth(new Double(1));
        // -1 matches no case in slsStyleFromIndex, so the bean style becomes ESRI_SLS_SOLID.
        bean.setStyle(slsStyleFromIndex(-1));
        return bean;
    }

    /**
     * Maps an esriSimpleLineStyle constant to the bean enum; any index without a case, such as -1
     * from defaultLineBean, becomes ESRI_SLS_SOLID.
     */
    private static Enum_Sls_Style slsStyleFromIndex(final int idx) {
        switch (idx) {
            case esriSimpleLineStyle.esriSLSNull:
                return Enum_Sls_Style.ESRI_SLS_NULL;
            case esriSimpleLineStyle.esriSLSDash:
                return Enum_Sls_Style.ESRI_SLS_DASH;
            case esriSimpleLineStyle.esriSLSDashDot:
                return Enum_Sls_Style.ESRI_SLS_DASH_DOT;
            case esriSimpleLineStyle.esriSLSDashDotDot:
                return Enum_Sls_Style.ESRI_SLS_DASH_DOT_DOT;
            case esriSimpleLineStyle.esriSLSDot:
                return Enum_Sls_Style.ESRI_SLS_DOT;
            case esriSimpleLineStyle.esriSLSSolid:
                return Enum_Sls_Style.ESRI_SLS_SOLID;
            default:
                break;
        }
        return Enum_Sls_Style.ESRI_SLS_SOLID;
    }

    /**
     * Converts an abstract line symbol object to an ESRI simple line symbol
     * @param bean symbol bean
     * @param context SOE context
     * @return line symbol
     */
    final ILineSymbol toLineSymbol(final Type_Symbol_Sls bean, final ISoeContext context) {
        try {
            ISimpleLineSymbol lineSymbol;
            lineSymbol = context.createObject(ISimpleLineSymbol.class, SimpleLineSymbol.class);
            lineSymbol.setColor(SymbolConverters.toColor(bean.getColors(), context));
            // A null style leaves esriSLSSolid; for example, ESRI_SLS_DOT sets esriSLSDot.
            int styleIndex = esriSimpleLineStyle.esriSLSSolid;
            if (bean.getStyle() != null) {
                switch (bean.getStyle()) {
                    case ESRI_SLS_DASH:
                        styleIndex = esriSimpleLineStyle.esriSLSDash;
                        break;
                    case ESRI_SLS_DASH_DOT:
                        styleIndex = esriSimpleLineStyle.esriSLSDashDot;
                        break;
                    case ESRI_SLS_DASH_DOT_DOT:
                        styleIndex = esriSimpleLineStyle.esriSLSDashDotDot;
                        break;
                    case ESRI_SLS_DOT:
                        styleIndex = esriSimpleLineStyle.esriSLSDot;
                        break;
                    case ESRI_SLS_NULL:
                        styleIndex = esriSimpleLineStyle.esriSLSNull;
                        break;
                    case ESRI_SLS_SOLID:
                        styleIndex = esriSimpleLineStyle.esriSLSSolid;
                        break;
                    default:
                        break;
                }
            }
            lineSymbol.setStyle(styleIndex);
            // The bean width is passed straight to the symbol with no range check.
            lineSymbol.setWidth(bean.getWidth());
            return lineSymbol;
        } catch (Exception ex) {
            throw esriConversionFailure(ex);
        }
    }

    /**
     * Converts an ESRI symbol to a line symbol bean.
     * @param symbol  line symbol
     * @param context SOE context
     * @return symbol bean
     */
    final Type_Symbol_Sls toLineBean(final ILineSymbol symbol, final ISoeContext context) {
        // Checks run in the order simple, cartographic, multi-layer. A null symbol fails every
        // instanceof test and returns null without an exception, as does any other line type. A
        // multi-layer line is reduced to its layer 0 converted recursively, so nested multi-layer
        // lines also collapse to their first layer.
        try {
            // handle simple line symbol
            if (symbol instanceof ISimpleLineSymbol) {
                final ISimpleLineSymbol lineSymbol = (ISimpleLineSymbol) symbol;
                final Type_Symbol_Sls lineBean = new Type_Symbol_Sls();
                lineBean.setType(Enum_Symbol_Type.ESRI_SLS);
                // The ESRI style index goes through slsStyleFromIndex, so any index without a case
                // is stored as SOLID.
                lineBean.setStyle(slsStyleFromIndex(lineSymbol.getStyle()));
                lineBean.setWidth(new Double(lineSymbol.getWidth()));
                final IColor nextColor = symbol.getColor();
                lineBean.getColors().addAll(SymbolConverters.toColorBeans(nextColor, context));
                return lineBean;
            }

            // handle cartographic line symbol
            if (symbol instanceof ICartographicLineSymbol) {
                final ICartographicLineSymbol lineSymbol = (ICartographicLineSymbol) symbol;
                final Type_Symbol_Sls lineBean = new Type_Symbol_Sls();
                lineBean.setType(Enum_Symbol_Type.ESRI_SLS);
                // Only width and color are read from a cartographic line, and its style is always
                // stored as SOLID.
                lineBean.setStyle(Enum_Sls_Style.ESRI_SLS_SOLID);
                lineBean.setWidth(new Double(lineSymbol.getWidth()));
                final IColor nextColor = symbol.getColor();
                lineBean.getColors().addAll(SymbolConverters.toColorBeans(nextColor, context));
                return lineBean;
            }

            // handle multi-layer line symbol
            if (symbol instanceof IMultiLayerLineSymbol) {
                // return first layer only
                return toLineBean(((IMultiLayerLineSymbol) symbol).getLayer(0), context);
            }

            // symbol type not supported
            return null;
        } catch (Exception ex) {
            // Failures, including any from reading layer 0 of a multi-layer line, are rethrown as
            // the result of beanConversionFailure.
            throw beanConversionFailure(ex);
        }
    }
}
