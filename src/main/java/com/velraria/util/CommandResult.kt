/*
 * Bundles a private integer result, default -1, with success and error message strings.
 */
package com.velraria.util

data class CommandResult(private val result: Int = -1, val successMsg: String = "", val errorMsg: String = "") {

    companion object {
        val DEFAULT: CommandResult = CommandResult()
    }
}
