package maps.parcel

import android.os.Parcel
import android.os.Parcelable

// Safe-parcel records for tests; sized records use the 0xffff header followed by an int size.
fun Parcel.field(id: Int, body: Parcel.() -> Unit) {
    writeInt(0xFFFF0000.toInt() or id)
    val sizeAt = dataPosition()
    writeInt(0)
    body()
    val end = dataPosition()
    setDataPosition(sizeAt)
    writeInt(end - sizeAt - 4)
    setDataPosition(end)
}

fun Parcel.obj(body: Parcel.() -> Unit) = field(0x4F45, body)
fun Parcel.nested(id: Int, body: Parcel.() -> Unit) = field(id) { obj(body) }
fun Parcel.int(id: Int, value: Int) = writeInt(id or (4 shl 16)).also { writeInt(value) }
fun Parcel.float(id: Int, value: Float) = writeInt(id or (4 shl 16)).also { writeFloat(value) }
fun Parcel.long(id: Int, value: Long) = writeInt(id or (8 shl 16)).also { writeLong(value) }
fun Parcel.double(id: Int, value: Double) = writeInt(id or (8 shl 16)).also { writeDouble(value) }

fun <T> decode(creator: Parcelable.Creator<T>, body: Parcel.() -> Unit): T {
    val parcel = Parcel.obtain()
    parcel.obj(body)
    parcel.setDataPosition(0)
    return creator.createFromParcel(parcel).also { parcel.recycle() }
}
