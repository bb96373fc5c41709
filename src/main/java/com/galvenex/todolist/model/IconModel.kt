package com.galvenex.todolist.model

import java.util.ArrayList

class IconModel(val iconNumber: Int, val icon: Int) {
    var isSelected: Boolean = false

    companion object {
        /**
         * Builds a fresh list of the 15 category icons on every call, in number order, each with
         * the drawable that DoListModel.getIcon maps its number to.
         */
        @JvmStatic
        fun getCategoryIcon(): ArrayList<IconModel> {
            val model = DoListModel()
            val list = ArrayList<IconModel>()
            for (number in 1..15) {
                list.add(IconModel(number, model.getIcon(number)))
            }
            return list
        }
    }
}
