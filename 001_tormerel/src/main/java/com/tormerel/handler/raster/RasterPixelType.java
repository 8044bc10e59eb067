/*
 * Maps integer raster pixel type codes to pixel types. Each type carries the default no-data value
 * that getNoDataValue returns.
 */
package com.tormerel.handler.raster;

/**
 * Enumeration for ArcGIS raster pixel type information.
 */
enum RasterPixelType
{
    /**
     * UNKNOWN has a null no-data value. UCHAR uses -1, which lies outside its 0 to 0xFF range.
     * FLOAT and DOUBLE use -1e10. The other types use their minimum value.
     */
    UNKNOWN(Object.class, null, null), CHAR(Byte.class, Byte.MIN_VALUE, Byte.MAX_VALUE), UCHAR(Integer.class, -1,
            0xFF), USHORT(Character.class, Character.MIN_VALUE, Character.MAX_VALUE), SHORT(Short.class,
                    Short.MIN_VALUE, Short.MAX_VALUE), LONG(Integer.class, Integer.MIN_VALUE,
                            Integer.MAX_VALUE), FLOAT(Float.class, -(float) 1e10, Float.MAX_VALUE), DOUBLE(Double.class,
                                    -1e10, Double.MAX_VALUE);

    private final Object noDataValue;


    RasterPixelType(final Class<?> type, final Object noDataValue, final Object maxValue)
    {
        this.noDataValue = noDataValue;
    }


    public final Object getNoDataValue()
    {
        return this.noDataValue;
    }


    /**
     * Codes 3 to 6 and 8 to 10 each select a type. Any other code, such as 7, yields UNKNOWN and
     * therefore a null no-data value.
     */
    public static RasterPixelType fromCode(final int code)
    {
        switch (code)
        {
            case 3:
                return RasterPixelType.UCHAR;
            case 4:
                return RasterPixelType.CHAR;
            case 5:
                return RasterPixelType.USHORT;
            case 6:
                return RasterPixelType.SHORT;
            case 8:
                return RasterPixelType.LONG;
            case 9:
                return RasterPixelType.FLOAT;
            case 10:
                return RasterPixelType.DOUBLE;
            default:
                return RasterPixelType.UNKNOWN;
        }
    }

}
