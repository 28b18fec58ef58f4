package config.profile

enum class ParameterType {
    RANGE, LIST, COMBINED_RANGE, COMBINED_LIST
}
