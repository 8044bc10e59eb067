/*
 * Builds an ESRI arrow marker from an arrow bean. The bean's arrow angle becomes the marker angle,
 * and its size sets both length and width. Its colors become the marker color, and the marker is
 * offset by half its size against the sum of the arrow and display angles.
 */
package com.tormerel.conversion.symbol;

import com.esri.arcgis.display.ArrowMarkerSymbol;
import com.esri.arcgis.display.IArrowMarkerSymbol;
import com.tormerel.comm.beans.ssc.Type_Symbol_Arrow;
import com.tormerel.comm.measure.angle.AngleUnitConverter;
import com.tormerel.handler.ISoeContext;

class ArrowMarkerConverter extends BaseSymbolConverter {

    ArrowMarkerConverter() {
        super(IArrowMarkerSymbol.class, Type_Symbol_Arrow.class);
    }

    final IArrowMarkerSymbol toArrowMarkerSymbol(final Type_Symbol_Arrow beanSymbol, final ISoeContext context) {
        try {
            final double arrow_angle = beanSymbol.getArrow_Angle();
            final double display_angle = beanSymbol.getDisplay_Angle();
            // Both angles are in degrees. Only this radian sum drives the offset; setAngle below
            // receives the arrow angle alone.
            final double angleRad =
                    AngleUnitConverter.degree2radian(arrow_angle) + AngleUnitConverter.degree2radian(display_angle);
            final double arrowSize = beanSymbol.getSize();
            IArrowMarkerSymbol arrowSymbol;
            arrowSymbol = context.createObject(IArrowMarkerSymbol.class, ArrowMarkerSymbol.class);
            arrowSymbol.setAngle(arrow_angle);
            arrowSymbol.setLength(arrowSize);
            // Width grows with the square of the size: size 10 gives 10 * 10 * 0.06 = 6.
            arrowSymbol.setWidth(arrowSize * arrowSize * 0.06);

            arrowSymbol.setColor(SymbolConverters.toColor(beanSymbol.getColors(), context));

            // shift the marker back by half its size along the combined angle
            final double dy = -Math.sin(angleRad) * arrowSize * 0.5;
            // Example: a summed angle of 0 and size 10 give dx = -5 and dy = -0, moving the marker
            // 5 units left.
            final double dx = -Math.cos(angleRad) * arrowSize * 0.5;
            arrowSymbol.setXOffset(dx);
            arrowSymbol.setYOffset(dy);
            return arrowSymbol;
        } catch (Exception ex) {
            throw esriConversionFailure(ex);
        }
    }
}
