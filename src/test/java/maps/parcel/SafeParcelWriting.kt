/*
 * Parcel extensions that write safe-parcel fields for tests; decode runs a creator over an object
 * record built from them, then recycles the parcel.
 */
package maps.parcel

import android.os.Parcel
import android.os.Parcelable
import request.SafeParcelRecords

// Safe-parcel records for tests; sized records use the 0xffff header followed by an int size.
fun Parcel.field(id: Int, body: Parcel.() -> Unit) = SafeParcelRecords.writeSized(this, id) { it.body() }

fun Parcel.obj(body: Parcel.() -> Unit) = field(SafeParcelRecords.OBJECT, body)
fun Parcel.nested(id: Int, body: Parcel.() -> Unit) = field(id) { obj(body) }
/**
 * The id goes in the low 16 bits and the byte size in the high 16: int(5, 7) writes 0x00040005,
 * then 7.
 */
fun Parcel.int(id: Int, value: Int) = writeInt(id or (4 shl 16)).also { writeInt(value) }
fun Parcel.float(id: Int, value: Float) = writeInt(id or (4 shl 16)).also { writeFloat(value) }
fun Parcel.long(id: Int, value: Long) = writeInt(id or (8 shl 16)).also { writeLong(value) }
fun Parcel.double(id: Int, value: Double) = writeInt(id or (8 shl 16)).also { writeDouble(value) }

fun <T> decode(creator: Parcelable.Creator<T>, body: Parcel.() -> Unit): T {
    val parcel = Parcel.obtain()
    parcel.obj(body)
    // Rewinds to the start so the creator reads from the object header.
    parcel.setDataPosition(0)
    return creator.createFromParcel(parcel).also { parcel.recycle() }
}
