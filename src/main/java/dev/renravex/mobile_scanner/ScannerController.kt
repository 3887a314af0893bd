package dev.renravex.mobile_scanner

/** The host-facing controller; zoom requests act on its scanner. */
class ScannerController(var scanner: MobileScanner? = null)
