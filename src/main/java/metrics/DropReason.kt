package metrics

/** Why events were dropped; code is the value stored in log_event_dropped.reason. */
enum class DropReason(val code: Int) {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1);

    companion object {
        fun fromCode(code: Int): DropReason = entries.firstOrNull { it.code == code } ?: REASON_UNKNOWN
    }
}
