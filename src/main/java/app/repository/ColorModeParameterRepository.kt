/*
 * Keeps per-colour-mode parameter values in two tables. Numeric values go through
 * RangeParameterDao and choice or text values through ListParameterDao. Rows are keyed by colour
 * mode id, parameter name, parent parameter name and parent option name. Bulk reads turn rows into
 * KeyHolder values, and writes turn model objects into rows with the two mappers. The single-value
 * getters look up one row by that key, and either scale the number or map the stored text to an
 * option index.
 */
package app.repository

import app.fixture.model.ChoiceSetting
import app.fixture.model.ColorMode
import app.fixture.model.FixtureChannel
import app.fixture.model.FixtureLevelControl
import app.fixture.model.FixtureRangeControl
import app.fixture.model.KeyHolder
import app.fixture.model.ParameterKey
import app.fixture.model.TextSetting
import app.mapper.DBListParameterMapper
import app.mapper.RangeParameterMapper
import app.store.ParameterValueStore
import com.syrivel.stellar.storage.local.ListParameterDao
import com.syrivel.stellar.storage.local.RangeParameterDao

class ColorModeParameterRepository(
    private val listParameterDao: ListParameterDao,
    private val rangeParameterDao: RangeParameterDao
) : ParameterValueStore {

    private val rangeParameterMapper = RangeParameterMapper()
    private val listParameterMapper = DBListParameterMapper()

    /**
     * Builds one list from both tables. Every range row becomes a FixtureLevelControl and every
     * list row becomes a TextSetting, and each keeps its four-part key.
     */
    override fun findParameterValues(colorMode: ColorMode): List<KeyHolder> {
        val levelParameters =
            rangeParameterDao.findAllByColorModeId(colorMode.id)
                .map {
                    FixtureLevelControl(
                        ParameterKey(
                            it.name,
                            it.colorModeId,
                            it.parentParameterName,
                            it.parentOptionName
                        ), it.value
                    )
                }

        val listParameters =
            listParameterDao.findAllByColorModeId(colorMode.id).map {
                TextSetting(
                    ParameterKey(
                        it.name,
                        it.colorModeId,
                        it.parentParameterName,
                        it.parentOptionName
                    ),
                    it.value
                )
            }

        // All range values come before all list values in the result.
        return levelParameters + listParameters
    }

    /**
     * Clears the colour mode's rows in both tables. Single parameters cannot be deleted on their
     * own; see removeParameter.
     */
    override fun deleteParameterValues(colorMode: ColorMode) {
        rangeParameterDao.deleteByColorModeId(colorMode.id)
        listParameterDao.deleteByColorModeId(colorMode.id)
    }

    override fun updateParameterValue(parameterValue: KeyHolder) {
        // Writing an update uses insert, the same call addParameter relies on. A KeyHolder that is
        // neither FixtureLevelControl nor TextSetting matches no branch, so nothing is written.
        when (parameterValue) {
            is FixtureLevelControl -> rangeParameterDao.insert(
                rangeParameterMapper.toDbRangeParameterFromLook(
                    parameterValue
                )
            )

            is TextSetting -> listParameterDao.insert(
                listParameterMapper.toDbListParameterFromValue(
                    parameterValue
                )
            )
        }
    }

    /**
     * Inserts the row for either parameter kind; a stored row with the same key is replaced.
     */
    override fun addParameter(parameter: FixtureChannel) {
        // A FixtureChannel of any kind other than these two matches no branch and writes nothing.
        when (parameter) {
            is FixtureRangeControl -> rangeParameterDao.insert(
                rangeParameterMapper.toDbRangeParameter(parameter)
            )

            is ChoiceSetting -> listParameterDao.insert(
                listParameterMapper.toDbListParameter(parameter)
            )

        }
    }

    /**
     * Returns the position of the option whose name equals the stored text. It returns null when
     * no row exists and -1 when a row exists but names no current option. For example, with
     * options [Red, Green, Blue] and a stored "Green", the result is 1.
     */
    override fun getIntValue(colorModeId: String, parameter: ChoiceSetting): Int? {
        // A null parent parameter or parent option name is looked up as an empty string.
        val listParameter = listParameterDao.findByParameterKey(
            colorModeId, name = parameter.label,
            parameter.definition.parentParameterName ?: "",
            parameter.definition.parentOptionName ?: ""
        )

        if (listParameter == null) {
            return null
        }

        // If two options share a name, the first one wins.
        for ((index, option) in parameter.options.withIndex()) {
            if (option.name == listParameter.value) {
                return index
            }
        }

        return -1
    }

    /**
     * Scales the stored value to a fraction of the control's span: (value - minValue) / range. For
     * example, with minValue 0, range 255 and a stored 127.5, the result is 0.5. A stored value
     * outside the span gives a result below 0 or above 1. Because the division is floating point,
     * a range of zero gives Infinity or NaN rather than throwing.
     */
    override fun getDoubleValue(colorModeId: String, parameter: FixtureRangeControl): Double? {
        val rangeParameter = rangeParameterDao.findByParameterKey(
            colorModeId, name = parameter.label,
            parameter.definition.parentParameterName ?: "",
            parameter.definition.parentOptionName ?: ""
        )

        if (rangeParameter == null) {
            return null
        }

        return (rangeParameter.value - parameter.minValue) / (parameter.range)
    }

    /**
     * Returns the stored number as is, with no scaling by minValue or range. It returns null when
     * no row matches.
     */
    override fun getDoubleRange(colorModeId: String, parameter: FixtureRangeControl): Double? {
        val rangeParameter = rangeParameterDao.findByParameterKey(
            colorModeId, name = parameter.label,
            parameter.definition.parentParameterName ?: "",
            parameter.definition.parentOptionName ?: ""
        )

        if (rangeParameter == null) {
            return null
        }

        return rangeParameter.value
    }

    /**
     * Returns the stored option text itself; getIntValue turns the same row into an index instead.
     */
    override fun getStringValue(colorModeId: String, parameter: ChoiceSetting): String? {
        val listParameter = listParameterDao.findByParameterKey(
            colorModeId, name = parameter.label,
            parameter.definition.parentParameterName ?: "",
            parameter.definition.parentOptionName ?: ""
        )

        if (listParameter == null) {
            return null
        }

        return listParameter.value
    }

    /**
     * The DAOs delete parameter rows only per colour mode (deleteParameterValues), not one by one.
     */
    override fun removeParameter(parameter: FixtureChannel) {
        throw UnsupportedOperationException("Parameter rows are deleted per colour mode only.")
    }
}
