/*
 * Bitmap cache whose capacity and entry sizes are in kilobytes; entries under 1 KB count as zero.
 */
package album.process

import android.graphics.Bitmap
import android.util.LruCache

/**
 * LruCache 子类
 *
 * @param maxSize 最大缓存大小（KB）
 */
class BitmapLruCache(maxSize: Int) : LruCache<String, Bitmap>(maxSize) {
    override fun sizeOf(key: String, value: Bitmap): Int {
        return value.byteCount / 1024
    }
}
