/*
 * Converts colors between Android's packed int form, "#RRGGBB" hex strings, 0–255 RGBColor
 * components and HsvColor, whose hue is kept in 0..1 rather than degrees. Each path goes through
 * the platform Color helpers: RGB input is packed with Color.rgb and split by Color.colorToHSV,
 * and HSV output is packed back with Color.HSVToColor. Hex output is built from that packed color,
 * so HSV to hex and RGB to HSV both pass through 8-bit integer channels.
 */
package app.encoding

import android.graphics.Color
import app.fixture.model.HsvColor
import app.fixture.model.RGBColor
import app.fixture.util.ColorConverter

class HexColorConverter : ColorConverter {

    override fun formatCode(color: Int): String {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)

        // Dividing by 360 moves hue into the 0..1 scale used by HsvColor, so 180 degrees becomes
        // 0.5.
        return toHexString(HsvColor(hsv[0] / 360.0, hsv[1].toDouble(), hsv[2].toDouble()))
    }
    override fun parseColor(hex: String): HsvColor {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read, and that
        // exception reaches the caller.
        val intColor = Color.parseColor(hex)

        // Channels are scaled to 0..1 because fromRgb expects that range and multiplies by 255
        // again.
        return fromRgb(
            Color.red(intColor).toDouble() / 255.0,
            Color.green(intColor).toDouble() / 255.0,
            Color.blue(intColor).toDouble() / 255.0
        )
    }

    override fun toColor(rgbColor: RGBColor): HsvColor =
        fromRgb(
            rgbColor.red.toDouble() / 255.0,
            rgbColor.green.toDouble() / 255.0,
            rgbColor.blue.toDouble() / 255.0
        )

    override fun parseIndex(hex: String): Int {
        return toIndex(parseColor(hex))
    }

    override fun fromRgb(red: Double, green: Double, blue: Double): HsvColor {
        val rgb = FloatArray(3)

        Color.colorToHSV(
            Color.rgb(
                (red * 255.0).toInt(),
                (green * 255.0).toInt(),
                (blue * 255.0).toInt()
            ),
            rgb
        )

        return HsvColor(rgb[0] / 360.0, rgb[1].toDouble(), rgb[2].toDouble())
    }

    override fun toHexString(hsvColor: HsvColor): String {
        val colorRgb = hsvToRgbColor(hsvColor)

        // "%02X" pads each channel to two uppercase hex digits, so 10 gives "0A"; alpha is not
        // written.
        return "#" + String.format("%02X", colorRgb.red) +
                String.format("%02X", colorRgb.green) +
                String.format("%02X", colorRgb.blue)
    }

    override fun toIndex(hsvColor: HsvColor): Int {
        val hsv = FloatArray(3)

        // Undoes the /360 scaling, since HSVToColor takes hue in degrees.
        hsv[0] = (hsvColor.hue * 360.0).toFloat()
        hsv[1] = hsvColor.saturation.toFloat()
        hsv[2] = hsvColor.value.toFloat()

        // HSVToColor returns a fully opaque packed color.
        return Color.HSVToColor(hsv)
    }

    override fun fromXyz(hue: Double, saturation: Double, value: Double): RGBColor {
        val color = toIndex(HsvColor(hue, saturation, value))

        return RGBColor(
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    override fun parseXyz(hex: String): RGBColor {
        val color = Color.parseColor(hex)

        return RGBColor(
            Color.red(color),
            Color.green(color),
            Color.blue(color)
        )
    }

    fun hsvToRgbColor(hsvColor: HsvColor) =
        this.fromXyz(hsvColor.hue.toDouble(), hsvColor.saturation.toDouble(), hsvColor.value.toDouble())
}
