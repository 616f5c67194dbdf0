package com.dramevik.plugin.core.features.document.esf

/**
 * Data class with results for [Detector.detectESF]
 * @property status [ESFStatus]
 * @property scorePrimary `Int`
 * @property scoreSecondary `Int`
 */
data class EsfData(val status: ESFStatus, val scorePrimary: Int, val scoreSecondary: Int)
