/*
 * Checks that UiString and format fill %s, %d and %f placeholders in argument order, and that
 * format throws IllegalArgumentException for an argument of another type, here a list.
 */
package app.language

import org.junit.Assert.assertEquals
import org.junit.Test

class UiStringTest {

    @Test
    fun placeholdersAreFilledInOrder() {
        assertEquals("Please enter a value in the range from 1 to 512", UiString.ENTER_VALUE_RANGE.formatArgs("1", "512"))
        assertEquals("A has 3 of 2.5", format("%s has %d of %f", listOf("A", 3, 2.5)))
        assertEquals("Delete", UiString.DELETE.text)
    }

    @Test(expected = IllegalArgumentException::class)
    fun otherArgumentTypesAreRefused() {
        format("%s", listOf(listOf("A")))
    }
}
