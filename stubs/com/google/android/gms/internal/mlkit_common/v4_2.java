// Stand-in for the camera frame's bitmap conversion (like CameraX ImageProxy.toBitmap()): a gray ARGB bitmap from the Y plane.
package com.google.android.gms.internal.mlkit_common;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

import camera.ImageFrame;

public final class v4_2 {
    private v4_2() {
    }

    public static Bitmap a(ImageFrame frame) {
        Image.Plane plane = frame.getSource().mediaImage().getPlanes()[0];
        ByteBuffer y = plane.getBuffer();
        int w = frame.getWidth(), h = frame.getHeight();
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int v = y.get(row * plane.getRowStride() + col * plane.getPixelStride()) & 0xff;
                argb[row * w + col] = 0xff000000 | (v << 16) | (v << 8) | v;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }
}
