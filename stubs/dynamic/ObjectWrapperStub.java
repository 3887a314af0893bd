// Stand-in for the Play services object wrapper: a local binder that carries one object.
package dynamic;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class ObjectWrapperStub extends Binder implements ObjectWrapper {
    static final String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    private final Object wrapped;

    public ObjectWrapperStub(Object wrapped) {
        this.wrapped = wrapped;
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static ObjectWrapper asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR);
        return local instanceof ObjectWrapper ? (ObjectWrapper) local : null;
    }

    public static Object unwrap(ObjectWrapper wrapper) {
        // A wrapper whose class is not ObjectWrapperStub fails this cast, unlike Play services,
        // whose unwrap reads another binder class's single declared field through reflection.
        return ((ObjectWrapperStub) wrapper).wrapped;
    }
}
