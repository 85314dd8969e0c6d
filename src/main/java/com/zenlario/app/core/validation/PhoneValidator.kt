/*
 * Accepts only strings of ten or more characters that are all digits.
 */
package com.zenlario.app.core.validation

object PhoneValidator : Validator {
    override fun validate(input: String): Boolean =
        input.isNotBlank() && input.all { it.isDigit() } && input.length >= 10
}
