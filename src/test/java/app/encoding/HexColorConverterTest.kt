/*
 * Checks HexColorConverter against fixed colours. It turns hex codes into HSV, RGB and an ARGB int
 * and back, checks that HSV-to-RGB truncates each channel, and checks that XyCoordinatesMode maps
 * the gamut corners to the hues of their primaries.
 */
package app.encoding

import app.colormode.XyCoordinatesMode
import app.fixture.model.HsvColor
import app.fixture.model.RGBColor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HexColorConverterTest {
    private val converter = HexColorConverter()

    @Test
    fun hexCodesAndHsvConvertBothWays() {
        assertEquals(HsvColor(0.5, 1.0, 1.0), converter.parseColor("#00FFFF"))
        assertEquals("#00FFFF", converter.toHexString(HsvColor(0.5, 1.0, 1.0)))
        assertEquals(RGBColor(255, 128, 0), converter.parseXyz("#FF8000"))
        // The alpha byte is full, so #ff0000 becomes 0xFFFF0000.
        assertEquals(0xFFFF0000.toInt(), converter.parseIndex("#ff0000"))
        assertEquals("#00FFFF", converter.toHexString(converter.toColor(RGBColor(0, 255, 255))))
    }

    @Test
    fun rgbChannelsAreTruncatedNotRounded() {
        // Red at 0.999 is 0.999 × 255 = 254.745, which truncates to 254 where rounding would give
        // 255.
        assertEquals(RGBColor(254, 0, 0), converter.hsvToRgbColor(converter.fromRgb(0.999, 0.0, 0.0)))
    }

    @Test
    fun xyCornersOfTheGamutGiveTheirPrimaries() {
        val mode = XyCoordinatesMode(converter)
        // The three points are the Rec. 709 red, green and blue chromaticities, so the hues should
        // be near 0, 1/3 and 2/3, within 0.05.
        assertEquals(0.0, mode.xyToRgb(0.64, 0.33).hue, 0.05)
        assertEquals(1.0 / 3, mode.xyToRgb(0.3, 0.6).hue, 0.05)
        assertEquals(2.0 / 3, mode.xyToRgb(0.15, 0.06).hue, 0.05)
    }
}
