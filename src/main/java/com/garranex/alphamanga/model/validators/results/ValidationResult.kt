package com.garranex.alphamanga.model.validators.results

/** The fields that broke a rule; clear when there are none. */
class ValidationResult(val errors: List<String>) {
    /**
     * Computed from errors on each read. An empty list means valid.
     */
    val isClear: Boolean
        get() = errors.isEmpty()
}
