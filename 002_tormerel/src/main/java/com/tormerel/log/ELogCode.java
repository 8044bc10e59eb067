package com.tormerel.log;

import com.tormerel.anno.ClassInfo;

/**
 * OK and ERROR_UNSPECIFIED use 200 and 500; the errors run from 9101 to 9137, so the next free
 * code is 9138.
 */
@ClassInfo(uid = "fef3135e-c655-4fb1-af3f-d36d227061ad", version = "109.3.0.202505021955", callback = false)
public enum ELogCode implements ILogCode {

    // Success
    OK(200, false),

    // Unspecified Error
    ERROR_UNSPECIFIED(500, false),

    // Initialization Error
    ERROR_INIT(9101, true),

    // Bind Error
    ERROR_BIND(9102, false),

    // Unbind Error
    ERROR_UNBIND(9103, false),

    // Workspace Error
    ERROR_WORKSPACE(9104, false),

    // Composite Layer Error
    ERROR_COMPOSITELAYER(9105, false),

    // Enum constant cannot be matched
    ERROR_ENUM_CONSTANT(9106, false),

    // Spatial Reference Error
    ERROR_SPATIAL_REFERENCE(9107, false),

    // Geo Transformation Error
    ERROR_GEOTRANSFORMATION(9108, false),

    // Cannot access/retrieve layer properties
    ERROR_LAYER_PROPERTIES(9109, false),

    // MXD Access Error
    ERROR_MXD(9110, false),

    // Lifecycle Init Error
    ERROR_LIFECYLCE_INIT(9111, true),

    // Lifecycle Shutdown Error
    ERROR_LIFECYLCE_SHUTDOWN(9112, false),

    // Lifecycle Constructor Error
    ERROR_LIFECYLCE_CONSTRUCT(9113, true),

    // Lifecycle Activate Error
    ERROR_LIFECYLCE_ACTIVATE(9114, false),

    // Lifecycle Deactivate Error
    ERROR_LIFECYLCE_DEACTIVATE(9115, false),

    // Object instance not available
    ERROR_OBJECT_INSTANCE(9116, false),

    // Resource error
    ERROR_RESOURCE(9117, false),

    // Transaction error
    ERROR_TRANSACTION(9118, false),

    // Handler error
    ERROR_HANDLER(9119, false),

    // File error
    ERROR_FILE(9120, false),

    // Renderer error
    ERROR_RENDERER(9121, false),

    // External component error
    ERROR_EXTERNAL_COMPONENT(9122, false),

    // Geometry error
    ERROR_GEOMETRY(9123, false),

    // InvalidArgument
    ERROR_INVALID_ARGUMENTS(9124, false),

    // Output Error
    ERROR_OUTPUT(9125, false),

    // Wrong Data
    ERROR_DATA(9126, false),

    // Edit Operation Error
    ERROR_EDIT(9127, false),

    // Conversion error
    ERROR_CONVERSION(9128, false),

    // Not Implemented error
    ERROR_NOT_IMPLEMENTED(9129, false),

    // Geoprocessing error
    ERROR_GEOPROCESSING(9130, false),

    // Class loading error
    ERROR_CLASSLOAD(9131, false),

    // Not supported error
    ERROR_NOT_SUPPORTED(9132, false),

    // Memory error
    ERROR_MEMORY(9133, false),

    // Geometry input error
    ERROR_GEOMETRY_INPUT(9134, false),

    // Geoprocessing input error
    ERROR_GEOPROCESSING_INPUT(9135, false),

    // Layer type error
    ERROR_LAYER_TYPE(9136, false),

    // Layer ID error
    ERROR_LAYER_ID(9137, false);

    private final int esriCode;
    /**
     * True only for ERROR_INIT, ERROR_LIFECYLCE_INIT and ERROR_LIFECYLCE_CONSTRUCT.
     */
    private final boolean isTracked;

    /**
     * Codes must stay unique, because fromEsriCode returns the first constant whose code matches.
     */
    ELogCode(int esriCode, boolean isTracked) {
        this.esriCode = esriCode;
        this.isTracked = isTracked;
    }

    @Override
    public int getEsriCode() {
        return this.esriCode;
    }

    @Override
    public boolean isTracked() {
        return this.isTracked;
    }

    /**
     * Linear search over values(); an unknown code such as 404 gives null, so check the result
     * before use.
     */
    public static ELogCode fromEsriCode(final int esriCode) {
        for (ELogCode logCode : values()) {
            if (logCode.getEsriCode() == esriCode) {
                return logCode;
            }
        }
        return null;
    }

}
