/*
 * Holds a three-part version packed into one integer, one byte per part, so ordering, equality and
 * hashing all compare that packed code; a shared default instance comes from VersionDefaults.
 */
package runtime

class Version(private val major: Int, private val minor: Int, private val patch: Int) :
    Comparable<Version> {

    private val code: Int = pack(major, minor, patch)

    private fun pack(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: $major.$minor.$patch"
        }
        // Example: 1.8.21 packs to 65536 + 2048 + 21 = 67605.
        return major.shl(16) + minor.shl(8) + patch
    }

    override operator fun compareTo(other: Version): Int = this.code - other.code

    override fun equals(other: Any?): Boolean = (this === other) || (other as? Version)?.let {
        this.code == it.code
    } ?: false

    override fun hashCode(): Int = code

    override fun toString() = "$major.$minor.$patch"

    companion object {
        @JvmField
        val DEFAULT = VersionDefaults.default()
    }
}
