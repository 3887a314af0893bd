// Stand-in for a camera frame (like CameraX's ImageProxy), fed from a bitmap: its media image holds the bitmap's luminance as a Y plane.
package camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public class ImageFrame {
    private final YImage image;
    private final int rotation;
    private boolean closed;

    public ImageFrame(Bitmap bitmap, int rotationDegrees) {
        image = new YImage(luminance(bitmap), bitmap.getWidth(), bitmap.getHeight());
        rotation = rotationDegrees;
    }

    /** The bitmap's luminance, one byte a pixel, row by row. */
    public static byte[] luminance(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] y = new byte[w * h];
        for (int i = 0; i < argb.length; i++) {
            int c = argb[i];
            y[i] = (byte) ((((c >> 16) & 0xff) + 2 * ((c >> 8) & 0xff) + (c & 0xff)) / 4);
        }
        return y;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public Info getImageInfo() {
        return new Info();
    }

    public Source getSource() {
        return new Source();
    }

    /**
     * Only sets the flag here; CameraX's ImageProxy.close also closes the underlying media image.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public final class Info {
        public int rotationDegrees() {
            return rotation;
        }
    }

    public final class Source {
        public Image mediaImage() {
            return image;
        }
    }

    static final class YImage extends Image {
        private final byte[] y;
        private final int width, height;

        YImage(byte[] y, int width, int height) {
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public void close() { }

        @Override
        public Plane[] getPlanes() {
            return new Plane[] {new Plane() {
                @Override public int getRowStride() { return width; }
                @Override public int getPixelStride() { return 1; }
                @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(y); }
            }};
        }
    }
}
