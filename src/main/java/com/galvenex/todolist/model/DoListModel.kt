/*
 * DoListModel holds one to-do entry or category row: its ids, icon number, name, priority,
 * reminder date, finished flag, text, task count and a day-time string. The secondary constructors
 * fill the remaining fields with zeros, empty strings and a "0" reminder date.
 * getPreDefineCategories builds the starter categories, whose icon numbers getIcon turns into
 * drawables.
 */
package com.galvenex.todolist.model

import com.galvenex.todolist.R

import java.util.ArrayList

class DoListModel(
    var doListId: Int,
    var categoryId: Int,
    var categoryIcon: Int,
    var categoryName: String,
    var priority: Int,
    var reminderDate: String,
    var isTaskFinished: Int,
    var content: String,
    var tasksInCategory: Int,
    var date2DayTime: String
) {
    /**
     * Here categoryIcon gets a drawable resource id rather than a 1–15 icon number, so passing it
     * to getIcon gives the fallback icon.
     */
    constructor() : this(
        0,
        0,
        R.drawable.menu_icon,
        "",
        0,
        "0",
        0,
        "",
        0,
        ""
    )

    constructor(categoryIcon: Int, categoryName: String) : this(
        0,
        0,
        categoryIcon,
        categoryName,
        0,
        "0",
        0,
        "",
        0,
        ""
    )

    /**
     * Each call builds a new list of eight categories with ids and counts at 0; for example,
     * "Shopping" stores icon number 3, which getIcon maps to ic_shopping.
     */
    fun getPreDefineCategories(): ArrayList<DoListModel> {
        val list = ArrayList<DoListModel>()
        list.add(DoListModel(8, "My Day"))
        list.add(DoListModel(6, "Personal Growth"))
        list.add(DoListModel(3, "Shopping"))
        list.add(DoListModel(7, "Family"))
        list.add(DoListModel(5, "Office"))
        list.add(DoListModel(1, "Bucket List"))
        list.add(DoListModel(4, "Meeting"))
        list.add(DoListModel(2, "Bill Payment"))
        return list
    }

    // Maps a category icon number to its drawable; unknown numbers fall back to the bill payment icon.
    fun getIcon(number: Int): Int {
        var icon = R.drawable.ic_bill_payment
        // A number outside 1–15 matches no branch, so the value set before the when is returned.
        when (number) {
            1 -> icon = R.drawable.ic_bucket
            2 -> icon = R.drawable.ic_bill_payment
            3 -> icon = R.drawable.ic_shopping
            4 -> icon = R.drawable.ic_metting
            5 -> icon = R.drawable.ic_office
            6 -> icon = R.drawable.ic_growth
            7 -> icon = R.drawable.ic_home
            8 -> icon = R.drawable.ic_day
            9 -> icon = R.drawable.ic_kite
            10 -> icon = R.drawable.ic_health
            11 -> icon = R.drawable.ic_flag
            12 -> icon = R.drawable.ic_favoirte
            13 -> icon = R.drawable.ic_pin
            14 -> icon = R.drawable.ic_appointment
            15 -> icon = R.drawable.ic_boy
        }
        return icon
    }


}
