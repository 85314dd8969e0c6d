/*
 * Single-method string check; as a fun interface, lambdas can implement it.
 */
package com.zenlario.app.core.validation

fun interface Validator {
    fun validate(input: String): Boolean
}
