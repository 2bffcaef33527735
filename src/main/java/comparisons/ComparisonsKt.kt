package comparisons

/**
 * Compares two nullable values in natural order, treating `null` as less than any non-`null` value.
 */
public fun <T : Comparable<*>> compareValues(a: T?, b: T?): Int {
    // Same reference, including both null, is equal before any null ordering applies.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    // Unchecked: relies on a's compareTo accepting b's type.
    @Suppress("UNCHECKED_CAST")
    return (a as Comparable<T>).compareTo(b)
}

/**
 * Returns a [Comparator] that compares [Comparable] objects in natural order.
 */
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> {
    @Suppress("UNCHECKED_CAST")
    return NaturalOrderComparator as Comparator<T>
}
