// Stand-in for the Segment analytics client (an outside analytics service): keeps what it is told until flushed.
package com.ixsafen.segment.analytics

class Properties : LinkedHashMap<String, Any?>()

class Analytics {
    var userId: String? = null
        private set
    val queue = mutableListOf<Pair<String, Properties>>()
    val flushed = mutableListOf<Pair<String, Properties>>()

    fun identify(userId: String) { this.userId = userId }
    fun track(event: String, properties: Properties) { queue += event to properties }
    fun flush() { flushed += queue; queue.clear() }
}
