// Stand-in for the Maps SDK remote tile provider proxy: wraps a binder from another process.
package tiles;

import android.os.IBinder;

public class TileProviderDelegateProxy implements TileProviderDelegate {
    private final IBinder remote;

    public TileProviderDelegateProxy(IBinder remote, String descriptor, int kind) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
