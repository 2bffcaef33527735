/*
 * Station list helpers: copy to ArrayList, take highest-id twelve.
 */
@file:JvmName("CategoriesAndNewStationsKt")

package il.co.calteto.rlive.models

fun List<Station>.asArray() = ArrayList(this)

/**
 * Sorts by id in descending order, so ids 3, 9, 5 become 9, 5, 3, and a list shorter than 12 is
 * returned whole.
 */
fun List<Station>.getLatest12() = sortedWith { s1, s2 -> compareValues(s2.id, s1.id) }.take(12)
