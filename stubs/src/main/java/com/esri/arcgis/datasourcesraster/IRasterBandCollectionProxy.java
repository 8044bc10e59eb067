// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

public class IRasterBandCollectionProxy {

    private final Raster raster;

    public IRasterBandCollectionProxy(Object raster) {
        this.raster = (Raster) raster;
    }

    public int getCount() {
        return raster.getBandCount();
    }

    /** The band; its statistics are computed from its pixels. */
    public IRasterBand item(int band) {
        // Each getStatistics call rescans every pixel of the band rather than reading statistics
        // stored with the raster as ArcObjects does.
        return () -> {
            double min = Double.MAX_VALUE;
            double max = -Double.MAX_VALUE;
            for (int x = 0; x < raster.getWidth(); x++) {
                for (int y = 0; y < raster.getHeight(); y++) {
                    min = Math.min(min, raster.getSample(band, x, y));
                    max = Math.max(max, raster.getSample(band, x, y));
                }
            }
            final double minimum = min;
            final double maximum = max;
            return new IRasterStatistics() {
                @Override
                public double getMinimum() {
                    return minimum;
                }

                @Override
                public double getMaximum() {
                    return maximum;
                }
            };
        };
    }
}
