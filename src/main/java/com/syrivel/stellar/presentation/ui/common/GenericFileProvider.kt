/*
 * FileProvider subclass with no added behaviour.
 */
package com.syrivel.stellar.presentation.ui.common

import androidx.core.content.FileProvider

class GenericFileProvider : FileProvider()
