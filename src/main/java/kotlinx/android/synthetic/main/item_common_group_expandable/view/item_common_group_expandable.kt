package kotlinx.android.synthetic.main.item_common_group_expandable.view

import android.view.View
import iammert.com.expandablelib.ExpandableLayout
import com.syrivel.stellar.R

// Views of layout/item_common_group_expandable.xml, looked up under the view they are read from.

val View.expandable: ExpandableLayout
    get() = this.findViewById(R.id.expandable)
