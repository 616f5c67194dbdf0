/*
 * An empty class with no members, visible only within its module.
 */
package com.dramevik.plugin.core.features.validators

internal class PluginNameValidator
