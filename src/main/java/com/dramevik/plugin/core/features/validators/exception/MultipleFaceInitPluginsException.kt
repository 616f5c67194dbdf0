/*
 * An IllegalStateException with a fixed message about loading more than one FACE_INIT plugin.
 */
package com.dramevik.plugin.core.features.validators.exception

class MultipleFaceInitPluginsException : IllegalStateException("Only one FACE_INIT plugin can be loaded")
