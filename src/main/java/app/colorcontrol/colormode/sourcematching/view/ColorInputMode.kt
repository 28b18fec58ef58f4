/*
 * The two ways a color can be entered: a picker or a slider.
 */
package app.colorcontrol.colormode.sourcematching.view

enum class ColorInputMode {
    PICKER,SLIDER,
}
