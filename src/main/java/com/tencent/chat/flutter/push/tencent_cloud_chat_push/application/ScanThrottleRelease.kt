package com.tencent.chat.flutter.push.tencent_cloud_chat_push.application

import dev.renravex.mobile_scanner.MobileScanner

/** Deferred step; kind 8 ends the scanner's one-frame-at-a-time throttle. */
class ScanThrottleRelease(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        (target as MobileScanner).isProcessing = false
    }
}
