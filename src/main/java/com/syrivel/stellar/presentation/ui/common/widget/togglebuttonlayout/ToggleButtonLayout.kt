package com.syrivel.stellar.presentation.ui.common.widget.togglebuttonlayout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.MenuRes
import androidx.appcompat.view.menu.MenuBuilder
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import app.res.StyleableAttrs
import com.syrivel.stellar.R
import com.syrivel.stellar.presentation.ui.common.helpers.DimensionUtils

class ToggleButtonLayout
    /**
     * @param context App Context
     * @param attrs XML attributes
     * @param defStyleAttr  Default style of the layout
     */
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : CardView(context, attrs, defStyleAttr) {
    companion object ToggleButtonLayoutCompanion

    /**
     * The options to show as buttons.
     * Each item is a string representing the title of the toggle button.
     */
    var options: List<String> = emptyList()
        set(value) {
            toggles.clear()
            linearLayout.removeAllViews()
            // IDs are the list index starting at 0; each ID also becomes the item view's ID and is
            // used later to find that view.
            value.forEachIndexed { index, s -> addToggle(Toggle(index, null, s)) }
            field = value
        }

    private lateinit var linearLayout : LinearLayout

    private val toggles = ArrayList<Toggle>()
    var onToggledListener: ((Toggle, Boolean) -> Unit)? = null


    private var dividerColor : Int? = null

    private var selectedColor : Int? = null

    private var distribution : Int = 0

    // Must be set before init, as menu items are added while the attributes are read
    private val onItemClickListener = View.OnClickListener {
        val toggle = it.getTag(R.id.tb_toggle_id) as Toggle

        // Tapping the already selected item does nothing, so a click can never leave zero items
        // selected.
        if (!toggle.selected) {
            setToggled(toggle.id, !toggle.selected)
            onToggledListener?.invoke(toggle, toggle.selected)
        }
    }

    // initAttributes must run first: it creates linearLayout, which addToggle needs.
    init {
        initAttributes(context, attrs)
    }


    private fun addToggle(toggle : Toggle){

        // The toggle is added before the count check, so a divider goes only before the second and
        // later items, never before the first.
        toggles.add(toggle)

        val item = ToggleItemView(context, toggle)
        item.setOnClickListener(onItemClickListener)
        if (dividerColor != null && toggles.count() > 1) {
            val divider = View(context)
            divider.setBackgroundColor(dividerColor!!)
            val width = DimensionUtils.dpToPx(context, 1)
            divider.layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            linearLayout.addView(divider)
        }
        if (distribution == 1) {
            // Zero width with weight 1 gives every item an equal share of the row.
            item.layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
        }

        linearLayout.addView(item)
    }

    @SuppressLint("RestrictedApi")
    private fun addItemsFromMenu(@MenuRes menuResource : Int){
        val menu = MenuBuilder(context)
        val menuInflater = MenuInflater(context)
        menuInflater.inflate(menuResource, menu)
        for (i in 0 until menu.size()){
            val item = menu.getItem(i)
            // Menu item IDs become both toggle IDs and view IDs, so setToggled takes the resource
            // ID, e.g. R.id.view1.
            addToggle(Toggle(item.itemId, item.icon, item.title))
        }
    }

    private fun initAttributes( context : Context, attrs: AttributeSet?){

        linearLayout = LinearLayout(context)

        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.setMargins(2, 2, 2, 2)

        addView(linearLayout, layoutParams)

        cardElevation = 0f
        val defaultColor = ContextCompat.getColor(context, R.color.default_button_color)

        // Read attributes from a must be finished before a.recycle() at the end of this method.
        val a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.toggleButtonLayout, 0, 0)

        // Color of the dividers between the items
        if (a.hasValue(2)) {
            dividerColor = a.getColor(2, Color.GRAY)
        }

        // Item distribution; 1 gives each item an equal share of the width
        if (a.hasValue(5)) {
            distribution = a.getInt(5, 0)
        }

        var cardColor = ContextCompat.getColor(context, R.color.colorAccent)
        if (a.hasValue(1)) {
            cardColor = a.getColor(1, Color.GRAY)

        }
        setCardBackgroundColor(cardColor)
        linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.defaultBackground))
        // Set the background color of a selected item
        selectedColor = a.getColor(4,
            DimensionUtils.getAttrColor(getContext(),
                R.attr.colorControlHighlight
            ))


        // Add items from menu if given
        if (a.hasValue(3)){
            addItemsFromMenu(a.getResourceId(3, 0))
        }



        a.recycle()
    }

    private fun updateToggleView(toggle: Toggle) {
        val view = linearLayout.findViewById<View>(toggle.id)
        view.isSelected = toggle.selected

        if (toggle.selected) {
            // selectedColor is always assigned in initAttributes, with a theme fallback, so it is
            // non-null after construction.
            view.background = ColorDrawable(selectedColor!!)
        }else{
            view.background = null
        }
    }

    /**
     * Toggles a toggle try to find in the options. Note that this will deselect the other selected option as only one option can be enabled at the time.
     *
     * @param toggleId ID of a member of the options, e.g. R.id.view1
     */
    fun setToggled(toggleId: Int, toggled: Boolean) {
        // An unknown ID is ignored silently.
        val toggle = toggles.firstOrNull { it.id == toggleId } ?: return

        toggle.selected = toggled
        updateToggleView(toggle)

        // Any other selected toggle is cleared even when toggled is false. Because every change
        // goes through here, at most one toggle stays selected.
        toggles.firstOrNull { it != toggle && it.selected }
            ?.let { selectedItem ->
                selectedItem.selected = false
                updateToggleView(selectedItem)
            }

    }

    /**
     * Selects an option.
     *
     * @param option Exact string name of the option to choose.
     */
    fun setSelectedOption(option: String) {
        // Throws NoSuchElementException if no toggle title equals option.
        toggles.first { it.title == option }
            .also { setToggled(it.id, true) }
    }

    /**
     * This small view item will be used in the individual layouts
     */
    @SuppressLint("ViewConstructor")
    class ToggleItemView (context: Context, toggle: Toggle) : FrameLayout(context){

        private val textView : TextView

        private val imageView : ImageView

        init {
            // The view ID must equal the toggle ID so updateToggleView can find this view.
            id = toggle.id
            textView = TextView(context)
            imageView = ImageView(context)

            textView.gravity = Gravity.CENTER

            addView(imageView)
            addView(textView)

            // The click listener reads the toggle back from this tag.
            setTag(R.id.tb_toggle_id, toggle)

            textView.text = toggle.title
            toggle.icon?.let { imageView.setImageDrawable(it) }
            foreground = DimensionUtils.getAttrDrawable(context, R.attr.selectableItemBackground)
        }
    }
}
