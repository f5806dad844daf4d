/*
 * Checks that a text's length lies in min..max, both ends included.
 */
package validation

object TextValidator {
    fun isLengthInRange(min: Int, max: Int, text: String): Boolean = text.length in min..max
}
