/*
 * Accepts any input of six or more characters, including spaces.
 */
package com.zenlario.app.core.validation

object PasswordValidator : Validator {
    override fun validate(input: String): Boolean = input.length >= 6
}
