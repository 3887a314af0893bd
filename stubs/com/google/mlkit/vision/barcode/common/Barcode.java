// Stand-in for ML Kit's Barcode: the values of one decoded code.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;
import android.graphics.Rect;

public class Barcode {
    public static final int FORMAT_UNKNOWN = -1;
    public static final int TYPE_TEXT = 7;
    public static final int TYPE_URL = 8;

    private final String rawValue;
    private final byte[] rawBytes;
    private final int format;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, byte[] rawBytes, int format, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.rawBytes = rawBytes;
        this.format = format;
        this.cornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    public String getDisplayValue() {
        return rawValue;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public int getFormat() {
        return format;
    }

    /**
     * Only URL and text are told apart here; ML Kit also reports types such as Wi-Fi, contact,
     * email, phone and product.
     */
    public int getValueType() {
        return rawValue != null && rawValue.matches("(?i)https?://.*") ? TYPE_URL : TYPE_TEXT;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }

    public Rect getBoundingBox() {
        if (cornerPoints == null || cornerPoints.length == 0) return null;
        Rect box = new Rect(cornerPoints[0].x, cornerPoints[0].y, cornerPoints[0].x, cornerPoints[0].y);
        for (Point p : cornerPoints) box.union(p.x, p.y);
        return box;
    }
}
