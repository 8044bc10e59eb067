// Stand-in for the ArcObjects raster API: only the members this project calls.
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IPixelBlock;

/** A block of pixels, one byte plane per band, indexed [x][y]. */
public class PixelBlock implements IPixelBlock, IPixelBlock3 {

    /**
     * Every band is kept as bytes, so values above 255 lose their high bits, while a real pixel
     * block keeps the raster's own pixel type.
     */
    private final byte[][][] planes;
    private final boolean[][] inside;

    PixelBlock(int width, int height, int bands) {
        planes = new byte[bands][width][height];
        inside = new boolean[width][height];
    }

    void fill(Raster raster, int column, int row) {
        for (int x = 0; x < inside.length; x++) {
            for (int y = 0; y < inside[x].length; y++) {
                inside[x][y] = raster.getSample(0, column + x, row + y) >= 0;
                for (int plane = 0; plane < planes.length; plane++) {
                    planes[plane][x][y] = (byte) Math.max(0, raster.getSample(plane, column + x, row + y));
                }
            }
        }
    }

    @Override
    public int getPlanes() {
        return planes.length;
    }

    @Override
    public Object getVal(int plane, int x, int y) {
        return inside[x][y] ? Integer.valueOf(planes[plane][x][y] & 0xff) : null;
    }

    @Override
    public Object getPixelData(int plane) {
        return planes[plane];
    }
}
