package com.hncxco.library_ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

class DrawableTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
