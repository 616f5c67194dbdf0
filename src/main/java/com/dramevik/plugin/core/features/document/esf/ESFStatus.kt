/*
 * An enum of four status values for the plugin's document features.
 */
package com.dramevik.plugin.core.features.document.esf

enum class ESFStatus { FOUND, NOT_FOUND, UNCHECKED, NOT_APPLICABLE }
