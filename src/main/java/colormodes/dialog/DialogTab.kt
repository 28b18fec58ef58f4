/*
 * Immutable tab model holding a title, an optional subtitle and the fragment shown when the tab is
 * selected.
 */
package colormodes.dialog

import androidx.fragment.app.Fragment

data class DialogTab(val title: String, val subtitle: String?, val content: Fragment)
