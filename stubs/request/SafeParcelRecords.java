// Helper for the stand-ins that write the safe-parcel form: one sized record, its header and size around what its body writes.
package request;

import android.os.Parcel;

import java.util.function.Consumer;

public final class SafeParcelRecords {
    /** The field id that marks a whole object. */
    public static final int OBJECT = 0x4F45;

    private SafeParcelRecords() {}

    /** Writes field id's header with the 0xffff size marker, then body, then the size that body took. */
    public static void writeSized(Parcel out, int id, Consumer<Parcel> body) {
        out.writeInt(0xFFFF0000 | id);
        int sizeAt = out.dataPosition();
        out.writeInt(0);
        body.accept(out);
        int end = out.dataPosition();
        out.setDataPosition(sizeAt);
        out.writeInt(end - sizeAt - 4);
        out.setDataPosition(end);
    }
}
