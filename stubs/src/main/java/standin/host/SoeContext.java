// Stand-in for the context the host hands to the extension: the site's map server, a console log,
// objects created by their no-argument constructor.
package standin.host;

import com.tormerel.handler.ESoeProperty;
import com.tormerel.handler.IObjectReference;
import com.tormerel.handler.ISoeContext;
import com.tormerel.log.ILog;
import com.tormerel.log.ILogCode;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Gives the site's server object, a console log and objects made by the implementation's
 * no-argument constructor, with the interface type ignored. Properties come from the site's
 * soeProperties under the lowercase enum name, and the release calls do nothing.
 */
public class SoeContext implements ISoeContext {

    private final ILog log = new ConsoleLog();
    private final Object serverObject;
    private final JSONObject properties;

    public SoeContext(Object serverObject, JSONObject properties) {
        this.serverObject = serverObject;
        this.properties = properties == null ? new JSONObject() : properties;
    }

    @Override
    public ILog getLog() {
        return log;
    }

    @Override
    public RuntimeException getUncheckedException(Throwable cause, ILogCode code, String message, Object... args) {
        String text = args == null || args.length == 0 ? message : String.format(message, args);
        return new HostException(cause, code, text);
    }

    @Override
    public String getID() {
        return "standin-soe";
    }

    @Override
    public Object getServerObject() {
        return serverObject;
    }

    @Override
    public <I> I createObject(Class<I> interfaceType, Class<? extends I> implType) {
        try {
            return implType.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + implType.getName(), e);
        }
    }

    @Override
    public <I> IObjectReference<I> getObjectReference(I object) {
        return new ObjectReference<I>(object);
    }

    @Override
    public String getSoePropertyValue(ESoeProperty property) {
        return properties.optString(property.name().toLowerCase(Locale.ROOT), null);
    }

    @Override
    public void releaseImmediately(Object object) {
        // nothing is held outside the Java heap
    }

    @Override
    public void releaseLater(Object object) {
        // nothing is held outside the Java heap
    }

    @Override
    public String getVersion() {
        return "1.0";
    }
}
