package com.brinovex.vieewgp

import android.content.Context
import android.widget.ArrayAdapter

/**
 * One text row for each name.
 */
class SeasonAdapter(context: Context, names: ArrayList<String>) :
    ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names)
