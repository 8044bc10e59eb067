// Stand-in for the host's object reference: holds the object itself.
package standin.host;

import com.tormerel.handler.IObjectReference;

public class ObjectReference<T> implements IObjectReference<T> {

    private final T object;

    public ObjectReference(T object) {
        this.object = object;
    }

    @Override
    public T get() {
        return object;
    }

    @Override
    public IObjectReference<T> copy() {
        return new ObjectReference<T>(object);
    }
}
