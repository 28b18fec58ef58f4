/*
 * Lists the supported languages as an enum; only English is defined.
 */
package app.language

enum class Language {
    ENGLISH
}
