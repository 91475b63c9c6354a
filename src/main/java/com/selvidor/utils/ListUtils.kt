/*
 * Generic list helpers for de-duplication by a string key, a null-or-empty check, a first-match
 * search and iteration. None of them modifies the list passed in.
 */
package com.selvidor.utils

class ListUtils {
    companion object {
        //传入的列表，去重所依赖的key,传入key的值
        fun <T> distinctList(list: List<T>, filterCb: (t: T) -> String): List<T> {
            val set = HashSet<String>()
            val newList = ArrayList<T>()
            for (item in list) {
                // HashSet.add returns false for a key already seen, so the first item per key wins
                // and order is kept; keys a, b, a yield the first two items.
                if (set.add(filterCb(item))) {
                    newList.add(item)
                }
            }
            return newList
        }

        fun <T> isEmpty(list: List<T>?): Boolean {
            return list == null || list.isEmpty()
        }

        /**
         * Returns the first match in list order, or null when nothing matches.
         */
        fun <T> findData(list: List<T>, filterCb: (t: T) -> Boolean): T? {
            for (l in list) {
                if (filterCb(l)) {
                    return l
                }
            }
            return null
        }

        fun <T> forEachData(list: List<T>, callBack: (t: T) -> Unit) {
            for (l in list) {
                callBack(l)
            }
        }
    }

}
