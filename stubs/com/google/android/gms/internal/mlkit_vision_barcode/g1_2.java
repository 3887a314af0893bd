// Stand-in for the Play services safe-parcel reader: reads the field records of a safe-parcel object.
package com.google.android.gms.internal.mlkit_vision_barcode;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

public final class g1_2 {
    private g1_2() {}

    public static final class ParseException extends RuntimeException {
        ParseException(String message, Parcel parcel) {
            super(message + " Parcel: pos=" + parcel.dataPosition() + " size=" + parcel.dataSize());
        }
    }

    /** Reads the object header and returns the position where the object ends. */
    public static int s(Parcel p) {
        int header = p.readInt();
        int size = q(p, header);
        int start = p.dataPosition();
        if ((char) header != 0x4F45) {
            throw new ParseException("Expected object header. Got 0x" + Integer.toHexString(header), p);
        }
        int end = start + size;
        if (end < start || end > p.dataSize()) {
            throw new ParseException("Size read is invalid start=" + start + " end=" + end, p);
        }
        return end;
    }

    public static int q(Parcel p, int header) {
        return (header & 0xFFFF0000) != 0xFFFF0000 ? header >>> 16 : p.readInt();
    }

    public static void r(Parcel p, int header) {
        int size = q(p, header);
        p.setDataPosition(p.dataPosition() + size);
    }

    public static void h(Parcel p, int end) {
        if (p.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end, p);
        }
    }

    public static void t(Parcel p, int size, int expected) {
        if (size != expected) {
            throw new ParseException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")", p);
        }
    }

    private static void fixed(Parcel p, int header, int expected) {
        t(p, q(p, header), expected);
    }

    public static int o(Parcel p, int header) {
        fixed(p, header, 4);
        return p.readInt();
    }

    public static boolean i(Parcel p, int header) {
        fixed(p, header, 4);
        return p.readInt() != 0;
    }

    public static byte j(Parcel p, int header) {
        fixed(p, header, 4);
        return (byte) p.readInt();
    }

    public static float l(Parcel p, int header) {
        fixed(p, header, 4);
        return p.readFloat();
    }

    public static long p(Parcel p, int header) {
        fixed(p, header, 8);
        return p.readLong();
    }

    public static double k(Parcel p, int header) {
        fixed(p, header, 8);
        return p.readDouble();
    }

    public static Float m(Parcel p, int header) {
        int size = q(p, header);
        if (size == 0) {
            return null;
        }
        t(p, size, 4);
        return p.readFloat();
    }

    /** Reads a sized field with read; an empty field is null. */
    private static <T> T sized(Parcel p, int header, Function<Parcel, T> read) {
        int size = q(p, header);
        int start = p.dataPosition();
        if (size == 0) {
            return null;
        }
        T value = read.apply(p);
        p.setDataPosition(start + size);
        return value;
    }

    public static String d(Parcel p, int header) {
        return sized(p, header, Parcel::readString);
    }

    public static byte[] b(Parcel p, int header) {
        return sized(p, header, Parcel::createByteArray);
    }

    public static IBinder n(Parcel p, int header) {
        return sized(p, header, Parcel::readStrongBinder);
    }

    public static <T> T c(Parcel p, int header, Parcelable.Creator<T> creator) {
        return sized(p, header, creator::createFromParcel);
    }

    public static <T> ArrayList<T> g(Parcel p, int header, Parcelable.Creator<T> creator) {
        return sized(p, header, parcel -> parcel.createTypedArrayList(creator));
    }

    public static <T> T[] f(Parcel p, int header, Parcelable.Creator<T> creator) {
        return sized(p, header, parcel -> parcel.createTypedArray(creator));
    }
}
