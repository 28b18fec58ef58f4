// Stand-in for iammert's ExpandableLayout (com.github.iammert:ExpandableLayout, not served): a vertical list of sections,
// each a parent row (layout `parentLayout`) that a tap expands to show one child row (layout `childLayout`) per child, or
// collapses again; a renderer fills the rows and listeners hear each change. Compiled with the main sources (pom.xml).
package iammert.com.expandablelib

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.syrivel.stellar.R

/** One parent and its children; [expanded] says whether the children show. */
class Section<P, C> {
    var expanded = false
    var parent: P? = null
    var children: List<C>? = null
}

fun interface ExpandListener<P> {
    fun onExpanded(parentIndex: Int, parent: P, view: View)
}

fun interface CollapseListener<P> {
    fun onCollapsed(parentIndex: Int, parent: P, view: View)
}

@Suppress("UNCHECKED_CAST")
class ExpandableLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface Renderer<P, C> {
        fun renderChild(view: View, model: C, parentPosition: Int, childPosition: Int)
        fun renderParent(view: View, model: P, isExpanded: Boolean, parentPosition: Int)
    }

    val sections = mutableListOf<Section<*, *>>()
    private val parentLayout: Int
    private val childLayout: Int
    private var renderer: Renderer<Any?, Any?>? = null
    private var expandListener: ExpandListener<Any?>? = null
    private var collapseListener: CollapseListener<Any?>? = null

    init {
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout)
        childLayout = a.getResourceId(R.styleable.ExpandableLayout_childLayout, 0)
        parentLayout = a.getResourceId(R.styleable.ExpandableLayout_parentLayout, 0)
        a.recycle()
    }

    fun <P, C> setRenderer(renderer: Renderer<P, C>) {
        this.renderer = renderer as Renderer<Any?, Any?>
    }

    fun <P> setExpandListener(listener: ExpandListener<P>) {
        expandListener = listener as ExpandListener<Any?>
    }

    fun <P> setCollapseListener(listener: CollapseListener<P>) {
        collapseListener = listener as CollapseListener<Any?>
    }

    fun <P, C> addSection(section: Section<P, C>) {
        val index = sections.size
        sections += section
        val sectionView = LinearLayout(context).apply { orientation = VERTICAL }
        val parentView = LayoutInflater.from(context).inflate(parentLayout, sectionView, false)
        sectionView.addView(parentView)
        addView(sectionView)
        renderer?.renderParent(parentView, section.parent, section.expanded, index)
        if (section.expanded) showChildren(sectionView, section as Section<Any?, Any?>, index)
        parentView.setOnClickListener {
            section.expanded = !section.expanded
            if (section.expanded) {
                showChildren(sectionView, section as Section<Any?, Any?>, index)
                expandListener?.onExpanded(index, section.parent, parentView)
            } else {
                sectionView.removeViews(1, sectionView.childCount - 1)
                collapseListener?.onCollapsed(index, section.parent, parentView)
            }
            renderer?.renderParent(parentView, section.parent, section.expanded, index)
        }
    }

    private fun showChildren(sectionView: LinearLayout, section: Section<Any?, Any?>, index: Int) {
        section.children.orEmpty().forEachIndexed { i, child ->
            val childView = LayoutInflater.from(context).inflate(childLayout, sectionView, false)
            sectionView.addView(childView)
            renderer?.renderChild(childView, child, index, i)
        }
    }
}
