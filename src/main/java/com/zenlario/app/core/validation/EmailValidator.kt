/*
 * Accepts non-blank text that matches Android's built-in email address pattern.
 */
package com.zenlario.app.core.validation

import android.util.Patterns

object EmailValidator : Validator {
    override fun validate(input: String): Boolean =
        input.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(input).matches()
}
