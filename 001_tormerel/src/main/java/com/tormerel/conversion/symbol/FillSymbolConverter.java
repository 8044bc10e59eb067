/*
 * Converts fill symbol beans to ArcObjects fill symbols and back, and supplies default symbols for
 * both sides. toFillSymbol dispatches on the bean subclass and reaches colors, outlines and nested
 * layers through SymbolConverters. Styles other than solid and null are drawn as multi-layer
 * symbols of line-fill hatch layers. toFillBean dispatches on the ESRI interface, and a simplified
 * conversion mode collapses line fills and multi-layer fills into simple fill beans. Both
 * directions return null for unhandled types and route any exception through the base class's
 * failure helpers.
 */
package com.tormerel.conversion.symbol;

import com.esri.arcgis.display.IColor;
import com.esri.arcgis.display.IFillSymbol;
import com.esri.arcgis.display.ILineFillSymbol;
import com.esri.arcgis.display.ILineSymbol;
import com.esri.arcgis.display.IMultiLayerFillSymbol;
import com.esri.arcgis.display.ISimpleFillSymbol;
import com.esri.arcgis.display.LineFillSymbol;
import com.esri.arcgis.display.MultiLayerFillSymbol;
import com.esri.arcgis.display.SimpleFillSymbol;
import com.esri.arcgis.display.esriSimpleFillStyle;
import com.tormerel.comm.beans.esri.Enum_Geometry_Type;
import com.tormerel.comm.beans.esri.Enum_Sfs_Style;
import com.tormerel.comm.beans.esri.Enum_Symbol_Type;
import com.tormerel.comm.beans.esri.Type_Symbol;
import com.tormerel.comm.beans.esri.Type_Symbol_Sfs;
import com.tormerel.comm.beans.esri.Type_Symbol_Sls;
import com.tormerel.comm.beans.ssc.Type_Symbol_Lfs;
import com.tormerel.comm.beans.ssc.Type_Symbol_Multilayer;
import com.tormerel.handler.ISoeContext;

import java.util.List;

/**
 * toFillSymbol reads only Type_Symbol_Sfs, Type_Symbol_Multilayer and Type_Symbol_Lfs beans; any
 * other Type_Symbol subclass converts to null.
 */
public class FillSymbolConverter extends BaseSymbolConverter {
    FillSymbolConverter() {
        super(IFillSymbol.class, Type_Symbol.class);
    }

    /**
     * Creates the default fill symbol
     * @param context SOE context
     * @return fill symbol
     */
    public static IFillSymbol createDefaultFillSymbol(final ISoeContext context) {
        ISimpleFillSymbol fillSymbol;
        fillSymbol = context.createObject(ISimpleFillSymbol.class, SimpleFillSymbol.class);
        fillSymbol.setColor(ColorConverter.createDefaultColor(context));
        fillSymbol.setOutline(null);
        // Hollow style with a null outline, so this default paints neither fill nor border; only
        // its color is set.
        fillSymbol.setStyle(esriSimpleFillStyle.esriSFSHollow);
        return fillSymbol;
    }

    /**
     * Returns the default fill symbol bean
     * @return fill bean
     */
    public static Type_Symbol_Sfs defaultFillBean() {
        final Type_Symbol_Sfs bean = new Type_Symbol_Sfs();
        bean.setType(Enum_Symbol_Type.ESRI_SFS);
        bean.getColors().addAll(ColorConverter.defaultColorBeans());
        // -1 matches no case in sfsStyleFromIndex, so the bean style falls back to ESRI_SFS_SOLID.
        bean.setStyle(sfsStyleFromIndex(-1));
        // The outline is the default line bean: solid style, width 1 and the default colors.
        bean.setOutline(LineSymbolConverter.defaultLineBean());
        return bean;
    }

    /**
     * Internal function to create a line layer for hatch lines.
     * @param lineColor The color of the line
     * @param angle     The angle of the line in degrees
     * @param context   The SOE context
     * @return The created line-fill layer
     */
    private static ILineFillSymbol createHatchLayer(final IColor lineColor, final int angle,
            final ISoeContext context) {
        ILineFillSymbol lineFill;
        // Only color and angle are set. Separation, offset and the line symbol keep the new
        // LineFillSymbol's own values, so every hatch layer built here shares them.
        lineFill = context.createObject(ILineFillSymbol.class, LineFillSymbol.class);
        lineFill.setColor(lineColor);
        lineFill.setAngle(angle);
        return lineFill;
    }

    /**
     * Maps enumeration value to index of symbol style.
     * @param idx index
     * @return enumeration entry
     */
    private static Enum_Sfs_Style sfsStyleFromIndex(final int idx) {
        // Reverses the enum-to-index switch in toFillSymbol. Any index without a case, such as the
        // -1 used by defaultFillBean, yields ESRI_SFS_SOLID rather than an error.
        switch (idx) {
            case esriSimpleFillStyle.esriSFSBackwardDiagonal:
                return Enum_Sfs_Style.ESRI_SFS_BACKWARD_DIAGONAL;
            case esriSimpleFillStyle.esriSFSCross:
                return Enum_Sfs_Style.ESRI_SFS_CROSS;
            case esriSimpleFillStyle.esriSFSDiagonalCross:
                return Enum_Sfs_Style.ESRI_SFS_DIAGONAL_CROSS;
            case esriSimpleFillStyle.esriSFSForwardDiagonal:
                return Enum_Sfs_Style.ESRI_SFS_FORWARD_DIAGONAL;
            case esriSimpleFillStyle.esriSFSHorizontal:
                return Enum_Sfs_Style.ESRI_SFS_HORIZONTAL;
            case esriSimpleFillStyle.esriSFSNull:
                return Enum_Sfs_Style.ESRI_SFS_NULL;
            case esriSimpleFillStyle.esriSFSSolid:
                return Enum_Sfs_Style.ESRI_SFS_SOLID;
            case esriSimpleFillStyle.esriSFSVertical:
                return Enum_Sfs_Style.ESRI_SFS_VERTICAL;
            default:
                break;
        }
        return Enum_Sfs_Style.ESRI_SFS_SOLID;
    }

    /**
     * Converts an abstract symbol object to an ESRI fill symbol.
     * @param symbol  symbol object
     * @param context SOE context
     * @return The ESRI fill symbol, or null if the symbol type is not supported or a multi-layer symbol has no layers
     */
    final IFillSymbol toFillSymbol(final Type_Symbol symbol, final ISoeContext context) {
        try {
            // handle solid fill symbol
            if (symbol instanceof Type_Symbol_Sfs) {

                final  Type_Symbol_Sfs sfsSymbol = (Type_Symbol_Sfs) symbol;

                // Outline and color are converted up front because the hatch branch needs both.
                // The solid/null branch below converts them again from the bean instead of reusing
                // these values.
                final ILineSymbol outlineSls = SymbolConverters.toLineSymbol(sfsSymbol.getOutline(), context);
                final IColor fillColor = SymbolConverters.toColor(sfsSymbol.getColors(), context);
                final Enum_Sfs_Style sfsStyle = sfsSymbol.getStyle();
                // handle hollow/solid (or unset) style
                if (sfsStyle == null || sfsStyle == Enum_Sfs_Style.ESRI_SFS_SOLID
                        || sfsStyle == Enum_Sfs_Style.ESRI_SFS_NULL) {
                    // Only a null, SOLID or NULL style reaches this branch, which produces one
                    // simple fill symbol; every other style goes on to the hatch branch.
                    ISimpleFillSymbol fillSymbol;
                    fillSymbol = context.createObject(ISimpleFillSymbol.class, SimpleFillSymbol.class);
                    // fill color
                    fillSymbol.setColor(SymbolConverters.toColor(sfsSymbol.getColors(), context));
                    // line outline
                    if (sfsSymbol.getOutline() != null) {
                        fillSymbol.setOutline(SymbolConverters.toLineSymbol(sfsSymbol.getOutline(), context));
                    } else {
                        // With no outline bean, the outline is cleared explicitly instead of
                        // keeping whatever outline a new SimpleFillSymbol carries.
                        fillSymbol.setOutline(null);
                    }
                    // A null style keeps esriSFSSolid. For example, ESRI_SFS_NULL sets esriSFSNull
                    // and ESRI_SFS_SOLID sets esriSFSSolid.
                    int styleIndex = esriSimpleFillStyle.esriSFSSolid;
                    if (sfsSymbol.getStyle() != null) {
                        switch (sfsSymbol.getStyle()) {
                            case ESRI_SFS_BACKWARD_DIAGONAL:
                                styleIndex = esriSimpleFillStyle.esriSFSBackwardDiagonal;
                                break;
                            case ESRI_SFS_CROSS:
                                styleIndex = esriSimpleFillStyle.esriSFSCross;
                                break;
                            case ESRI_SFS_DIAGONAL_CROSS:
                                styleIndex = esriSimpleFillStyle.esriSFSDiagonalCross;
                                break;
                            case ESRI_SFS_FORWARD_DIAGONAL:
                                styleIndex = esriSimpleFillStyle.esriSFSForwardDiagonal;
                                break;
                            case ESRI_SFS_HORIZONTAL:
                                styleIndex = esriSimpleFillStyle.esriSFSHorizontal;
                                break;
                            case ESRI_SFS_NULL:
                                styleIndex = esriSimpleFillStyle.esriSFSNull;
                                break;
                            case ESRI_SFS_SOLID:
                                styleIndex = esriSimpleFillStyle.esriSFSSolid;
                                break;
                            case ESRI_SFS_VERTICAL:
                                styleIndex = esriSimpleFillStyle.esriSFSVertical;
                                break;
                            default:
                                break;
                        }
                    }
                    fillSymbol.setStyle(styleIndex);
                    return fillSymbol;
                }
                // handle hatch pattern
                final IMultiLayerFillSymbol mlFillSymbol = context
                        .createObject(IMultiLayerFillSymbol.class, MultiLayerFillSymbol.class);

                // sfsStyle is non-null here because the null case returned above. Each hatch
                // direction is one line-fill layer in the fill color, with angles in degrees:
                // forward 45, backward -45, horizontal 0, vertical 90. The two cross styles stack
                // two layers; DIAGONAL_CROSS, for example, adds 45 and then -45.
                switch (sfsStyle) {
                    case ESRI_SFS_BACKWARD_DIAGONAL:
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, -45, context));
                        break;
                    case ESRI_SFS_FORWARD_DIAGONAL:
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, 45, context));
                        break;
                    case ESRI_SFS_DIAGONAL_CROSS:
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, 45, context));
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, -45, context));
                        break;
                    case ESRI_SFS_HORIZONTAL:
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, 0, context));
                        break;
                    case ESRI_SFS_VERTICAL:
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, 90, context));
                        break;
                    case ESRI_SFS_CROSS:
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, 0, context));
                        mlFillSymbol.addLayer(createHatchLayer(fillColor, 90, context));
                        break;
                    // A style with no case here adds no layer, leaving a multi-layer symbol that
                    // carries only the outline.
                    default:
                        break;
                }
                // set the outline last
                mlFillSymbol.setOutline(outlineSls);
                // The hatch result is returned even with zero layers, unlike the multi-layer bean
                // branch below, which returns null in that case.
                return mlFillSymbol;
            }

            // handle multi-layer fill symbol
            if (symbol instanceof Type_Symbol_Multilayer) {

                final  Type_Symbol_Multilayer bean = (Type_Symbol_Multilayer) symbol;

                final IMultiLayerFillSymbol mlFillSymbol =
                        context.createObject(IMultiLayerFillSymbol.class, MultiLayerFillSymbol.class);

                // The double cast reinterprets the layer list as Type_Symbol elements without
                // checking each one. Every layer, including a nested multi-layer bean, goes
                // through SymbolConverters.toFillSymbol.
                for (final Type_Symbol layer : (List<Type_Symbol>) (List) bean.getLayers()) {

                    final IFillSymbol conv = SymbolConverters.toFillSymbol(layer, context);

                    // Layers that convert to null are dropped instead of failing the whole symbol.
                    if (conv != null) {
                        mlFillSymbol.addLayer(conv);
                    }
                }
                // Example: three layer beans of which two convert to null leave one layer, so the
                // symbol is returned. If all three yield null, the layer count is 0 and null is
                // returned.
                return mlFillSymbol.getLayerCount() > 0 ? mlFillSymbol : null;
            }

            // handle line fill symbol
            if (symbol instanceof Type_Symbol_Lfs) {

                final  Type_Symbol_Lfs lfsSymbol = (Type_Symbol_Lfs) symbol;

                final ILineFillSymbol lineFillSymbol =
                        context.createObject(ILineFillSymbol.class, LineFillSymbol.class);

                // Angle, separation and offset are copied as given. The inner line symbol and the
                // outline are set only when the bean has them; otherwise the LineFillSymbol keeps
                // its own.
                lineFillSymbol.setAngle(lfsSymbol.getAngle());
                lineFillSymbol.setSeparation(lfsSymbol.getSeparation());
                lineFillSymbol.setOffset(lfsSymbol.getOffset());
                if (lfsSymbol.getLine_Symbol() != null) {
                    lineFillSymbol.setLineSymbolByRef(SymbolConverters.toLineSymbol(lfsSymbol.getLine_Symbol(), context));
                }
                if (lfsSymbol.getOutline() != null) {
                    lineFillSymbol.setOutline(SymbolConverters.toLineSymbol(lfsSymbol.getOutline(), context));
                }
                return lineFillSymbol;
            }

            // symbol type not supported
            return null;
        } catch (Exception ex) {
            // Any exception from the branches above is rethrown as the result of the base class's
            // esriConversionFailure.
            throw esriConversionFailure(ex);
        }
    }

    /**
     * Converts an ESRI symbol to a symbol bean.
     * @param symbol  ESRI symbol
     * @param context SOE context
     * @param mode    conversion mode
     * @return symbol bean
     */
    final Type_Symbol toFillBean(final IFillSymbol symbol, final ISoeContext context, final int... mode) {
        try {
            // handle solid fill symbol
            if (symbol instanceof ISimpleFillSymbol) {
                final ISimpleFillSymbol simpleFillSymbol = (ISimpleFillSymbol) symbol;

                final Type_Symbol_Sfs fillBean = new Type_Symbol_Sfs();
                fillBean.setType(Enum_Symbol_Type.ESRI_SFS);
                // line outline
                fillBean.setOutline(SymbolConverters.toLineBean(symbol.getOutline(), context));
                // fill
                final IColor nextColor = symbol.getColor();
                // A fill whose color is the null color is stored as ESRI_SFS_NULL with an empty
                // color list, ignoring the ESRI style value. Otherwise the style index is mapped
                // through sfsStyleFromIndex and the color's beans are appended.
                if (nextColor.isNullColor()) {
                    fillBean.setStyle(Enum_Sfs_Style.ESRI_SFS_NULL);
                } else {
                    fillBean.setStyle(sfsStyleFromIndex(simpleFillSymbol.getStyle()));
                    fillBean.getColors().addAll(SymbolConverters.toColorBeans(nextColor, context));
                }
                return fillBean;
            }

            // handle line fill symbol
            if (symbol instanceof ILineFillSymbol) {

                final ILineFillSymbol lineFillSymbol = (ILineFillSymbol) symbol;
                final ILineSymbol outlineSymbol = symbol.getOutline();
                // The outline bean is built once and used by both the simplified and the full
                // result.
                final Type_Symbol_Sls outlineBean = SymbolConverters.toLineBean(outlineSymbol, context);

                // return diagonal fill symbol
                if (ConversionModes.isSimplified(mode)) {

                    // Simplified mode flattens any line fill into a forward-diagonal simple fill
                    // bean. It keeps the angle, the inner line width (0 when there is no line
                    // symbol) and the color, but drops separation and offset.
                    final Type_Symbol_Sfs fillBean = new Type_Symbol_Sfs();
                    fillBean.setType(Enum_Symbol_Type.ESRI_SFS);
                    // line outline
                    fillBean.setOutline(outlineBean);
                    // fill
                    fillBean.setStyle(Enum_Sfs_Style.ESRI_SFS_FORWARD_DIAGONAL);
                    fillBean.setAngle(lineFillSymbol.getAngle());
                    fillBean.setWidth(lineFillSymbol.getLineSymbol() != null ? lineFillSymbol.getLineSymbol().getWidth() : 0);
                    final IColor fillColor = symbol.getColor();
                    fillBean.getColors().addAll(SymbolConverters.toColorBeans(fillColor, context));
                    return fillBean;
                }

                // return line fill symbol by default
                final Type_Symbol_Lfs fillBean = new Type_Symbol_Lfs();
                // line outline
                fillBean.setOutline(outlineBean);
                // fill
                final ILineSymbol nextSymbol = lineFillSymbol.getLineSymbol();
                // If the inner line symbol gives no bean, the whole line fill converts to null and
                // the outline already set on the new bean is discarded.
                final Type_Symbol_Sls nextBean = SymbolConverters.toLineBean(nextSymbol, context);
                if (nextBean != null) {
                    fillBean.setLine_Symbol(nextBean);
                    fillBean.setAngle(lineFillSymbol.getAngle());
                    fillBean.setSeparation(lineFillSymbol.getSeparation());
                    fillBean.setOffset(lineFillSymbol.getOffset());
                    final IColor nextColor = lineFillSymbol.getColor();
                    fillBean.getColors().addAll(SymbolConverters.toColorBeans(nextColor, context));
                    return fillBean;
                }
                return null;
            }

            // handle multi-layer fill symbol
            if (symbol instanceof IMultiLayerFillSymbol) {

                final IMultiLayerFillSymbol mlFillSymbol = (IMultiLayerFillSymbol) symbol;

                // save as simple fill symbol (only choose first layer)
                if (ConversionModes.isSimplified(mode)) {
                    // Simplified mode keeps only layer 0 and passes mode on, so a nested
                    // multi-layer symbol is also cut down to its first layer.
                    return toFillBean(mlFillSymbol.getLayer(0), context, mode);
                }

                // save as multi-layer fill symbol (default behaviour)
                final Type_Symbol_Multilayer mlFillBean = new Type_Symbol_Multilayer();
                // Marking the bean as polygon makes GenericSymbolConverter.toEsriSymbol route it
                // back to toFillSymbol.
                mlFillBean.setGeometryType(Enum_Geometry_Type.ESRI_GEOMETRY_POLYGON);

                for (int lcv = 0, cnt = mlFillSymbol.getLayerCount(); lcv < cnt; lcv++) {

                    final IFillSymbol nextLayer = mlFillSymbol.getLayer(lcv);

                    // Layers that convert to null are skipped. The bean is returned even when
                    // every layer was skipped, whereas toFillSymbol returns null for a multi-layer
                    // bean with no usable layers.
                    final Type_Symbol nextBean = SymbolConverters.toFillBean(nextLayer, context);

                    if (nextBean != null) {
                        mlFillBean.getLayers().add(nextBean);
                    }
                }
                return mlFillBean;
            }
            // symbol type not supported
            return null;
        } catch (Exception ex) {
            // Exceptions from any branch are rethrown as the result of beanConversionFailure.
            throw beanConversionFailure(ex);
        }
    }
}
