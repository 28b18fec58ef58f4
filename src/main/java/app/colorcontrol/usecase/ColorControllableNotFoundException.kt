/*
 * Error for an unmatched id; message names the id, cause is null.
 */
package app.colorcontrol.usecase

import app.fixture.model.DeviceException

class ColorControllableNotFoundException(colorControllableId: String) :
    DeviceException("No ColorControllable found with id $colorControllableId", null)
