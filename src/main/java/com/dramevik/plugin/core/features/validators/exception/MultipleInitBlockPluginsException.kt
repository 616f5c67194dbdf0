/*
 * An IllegalStateException with a fixed message about loading more than one initBlock plugin.
 */
package com.dramevik.plugin.core.features.validators.exception

class MultipleInitBlockPluginsException : IllegalStateException("Only one initBlock plugin can be loaded")
