package com.ixrevan.sns.internal.log

import java.util.logging.Level
import java.util.logging.Logger

/**
 * The library's log, written through java.util.logging: each tag names a logger.
 */
object SNSLogger {

    // Verbose messages are logged at FINE, so the default console setup leaves them out
    fun v(tag: String, message: String) {
        Logger.getLogger(tag).log(Level.FINE, message)
    }
}

fun SNSLogger.logError(tag: String, message: String, throwable: Throwable) {
    Logger.getLogger(tag).log(Level.SEVERE, message, throwable)
}

// The tag of a caller is its class's name
fun logTag(caller: Any): String = caller.javaClass.name
