package com.dramevik.capturesdk

interface EventSink {
    fun flush() {}

    fun onNotMoving() {}
}
