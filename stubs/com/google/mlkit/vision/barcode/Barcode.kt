// Stand-in for ML Kit's Barcode: the raw value and, for AAMVA driver-licence data, the parsed licence fields.
package com.google.mlkit.vision.barcode

class Barcode internal constructor(val rawValue: String?) {
    val driverLicense: DriverLicense? = rawValue?.takeIf { it.startsWith("@") && it.contains("ANSI ") }?.let { raw ->
        fun field(code: String) = Regex("^(?:DL)?$code(.*)$", RegexOption.MULTILINE).find(raw)?.groupValues?.get(1)?.trim()
        DriverLicense(field("DAJ"))
    }

    class DriverLicense internal constructor(val addressState: String?)

    companion object {
        const val FORMAT_PDF417 = 2048
    }
}
