/*
 * Accepts any text holding at least one non-whitespace character.
 */
package com.zenlario.app.core.validation

object RequiredValidator : Validator {
    override fun validate(input: String): Boolean = input.isNotBlank()
}
