/*
 * Supplies version 1.8.21, which Version.DEFAULT holds.
 */
package runtime

internal object VersionDefaults {
    @JvmStatic
    fun default() = Version(1, 8, 21)
}
