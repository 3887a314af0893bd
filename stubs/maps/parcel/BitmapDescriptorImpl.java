// Stand-in for the Maps SDK bitmap descriptor: holds the wrapped image.
package maps.parcel;

import dynamic.ObjectWrapper;

public final class BitmapDescriptorImpl {
    public final ObjectWrapper wrapper;

    public BitmapDescriptorImpl(ObjectWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
