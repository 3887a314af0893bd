// Stand-in for ML Kit's barcode scanner: decodes the image for real with ZXing, in upright coordinates.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.Image;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import camera.ImageFrame;
import tasks.Task;
import tasks.TaskImpl;

/**
 * In ML Kit, BarcodeScanner is an interface obtained from a client factory; this is a concrete
 * class.
 */
public class BarcodeScanner {
    private static final BarcodeFormat[] ORDER = {BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
        BarcodeFormat.CODABAR, BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
        BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};
    private boolean closed;

    public Task process(InputImage image) {
        TaskImpl task = new TaskImpl();
        if (closed) {
            // A closed detector fails the task with an IllegalStateException; ML Kit fails it with
            // an MlKitException instead.
            task.setException(new IllegalStateException("This detector is already closed!"));
            return task;
        }
        try {
            // Decoding runs on the caller's thread, so the task is already complete on return; ML
            // Kit runs detection in the background.
            task.setResult(detect(image));
        } catch (RuntimeException e) {
            task.setException(e);
        }
        return task;
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    private static List<Barcode> detect(InputImage image) {
        int w = image.getWidth(), h = image.getHeight();
        byte[] lum;
        Bitmap bitmap = image.getBitmapInternal();
        if (bitmap != null) {
            lum = ImageFrame.luminance(bitmap);
        } else {
            lum = new byte[w * h];
            Image.Plane plane = image.getMediaImage().getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    lum[y * w + x] = buffer.get(y * plane.getRowStride() + x * plane.getPixelStride());
                }
            }
        }
        int rotation = ((image.getRotationDegrees() % 360) + 360) % 360;
        boolean swap = rotation % 180 != 0;
        int uw = swap ? h : w, uh = swap ? w : h;
        byte[] upright = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int ux = rotation == 90 ? h - 1 - y : rotation == 180 ? w - 1 - x : rotation == 270 ? y : x;
                int uy = rotation == 90 ? x : rotation == 180 ? h - 1 - y : rotation == 270 ? w - 1 - x : y;
                upright[uy * uw + ux] = lum[y * w + x];
            }
        }
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(
            new PlanarYUVLuminanceSource(upright, uw, uh, 0, 0, uw, uh, false)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.ALSO_INVERTED, Boolean.TRUE);
        List<Barcode> barcodes = new ArrayList<>();
        try {
            for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints)) {
                ResultPoint[] rp = r.getResultPoints();
                Point[] corners = new Point[rp == null ? 0 : rp.length];
                for (int i = 0; i < corners.length; i++) {
                    corners[i] = new Point(Math.round(rp[i].getX()), Math.round(rp[i].getY()));
                }
                int index = java.util.Arrays.asList(ORDER).indexOf(r.getBarcodeFormat());
                barcodes.add(new Barcode(r.getText(), r.getRawBytes(), index < 0 ? Barcode.FORMAT_UNKNOWN : 1 << index, corners));
            }
        } catch (NotFoundException e) {
            // no code in this image
        }
        return barcodes;
    }
}
