/*
 * Singleton whose string form matches Kotlin's Unit, "kotlin.Unit".
 */
package runtime

public object UnitMarker { override fun toString() = "kotlin.Unit" }
