/*
 * Checks three things about the app's data models. Gson fills them from the server's JSON keys, a
 * Station survives a Parceler round trip through an Android Parcel, and CategoriesAndNewStations
 * picks its newest stations. One Gson instance and two JSON samples are shared, and the podcast
 * sample is nested inside the station sample's familyRelated object.
 */
package il.co.calteto.rlive.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.parceler.Parcels
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ModelsTest {
    private val gson = Gson()
    private val podcastJson = """{"id":3,"title_he":"p","description":"d","logo_url":"pl","subjects":[4,5],
        "last_modified_episode":99,"website_url":"w","slug":"ps","episodes_count":6}"""
    private val stationJson = """{"id":7,"title_he":"h","title_en":"e","page_slug":"s","stream_url":"u",
        "logo_url":"l","coordinates":{"lat":32.5,"lng":34.9},"categories":[1,2],
        "familyRelated":{"stationsFull":[{"id":8,"title_he":"h8"}],"podcastsFull":[$podcastJson]}}"""

    @Test
    fun modelsReadTheKeysTheirAnnotationsName() {
        val s = gson.fromJson("""{"stations":[$stationJson]}""", ResponseStationList::class.java).stations[0]
        // The expected values sit in one List<Any?>, so boxed types count as well as values.
        // Station ids and categories must come back as Int (7, listOf(1, 2)), while the podcast's
        // id and subjects must be Long (3L, listOf(4L, 5L)). An Int where a Long is expected makes
        // the lists unequal.
        assertEquals(listOf<Any?>(7, "h", "e", "s", "u", "l", listOf(1, 2), 32.5, 34.9, 8),
            listOf(s.id, s.name, s.nameEng, s.pageSlug, s.url, s.picture, s.categories,
                s.coordinatesInfo.latitude, s.coordinatesInfo.longitude, s.relatedStations!![0].id))
        val p = s.relatedPodcasts!![0]
        assertEquals(listOf<Any?>(3L, "p", "d", "pl", listOf(4L, 5L), 99L, "w", "ps", 6),
            listOf(p.id, p.title, p.description, p.logoUrl, p.subjects, p.lastModifiedEpisode, p.website, p.slug, p.episodesCount))
        val c = gson.fromJson("""{"categories":[{"id":2,"stations_count":9,"title":"t","title_en":"te","icon":"i"}]}""",
            ResponseCategoryList::class.java).categories[0]
        assertEquals(listOf<Any?>(2, 9, "t", "te", "i"), listOf(c.id, c.count, c.title, c.titleEng, c.icon))
        // last_modified must land in a Long.
        assertEquals(123L, gson.fromJson("""{"last_modified":123}""", ResponseLastModified::class.java).lastModifiedDate)
    }

    @Test
    fun stationComesBackFromAParcelFieldByField() {
        val station = gson.fromJson(stationJson, Station::class.java)
        val parcel = Parcel.obtain()
        parcel.writeParcelable(Parcels.wrap(station), 0)
        // Rewinding to 0 is needed before reading, or the read would start past the data just
        // written.
        parcel.setDataPosition(0)
        val back = Parcels.unwrap<Station>(parcel.readParcelable<Parcelable>(javaClass.classLoader))
        // Comparing both objects' Gson JSON checks every serialised field at once, without relying
        // on Station having an equals.
        assertEquals(gson.toJson(station), gson.toJson(back))
        // The nested station had no familyRelated in the JSON, and its relatedStations must still
        // be null after the round trip.
        assertNull(back.relatedStations!![0].relatedStations)
    }

    @Test
    fun newest12AreTheHighestIdsNewestFirst() {
        val data = CategoriesAndNewStations()
        // Fourteen stations with ids 1 to 14 in ascending order. The expected result, 14 down to
        // 3, is the twelve highest ids with the highest first, so ids 1 and 2 drop out.
        data.stations = ArrayList((1..14).map { gson.fromJson("""{"id":$it}""", Station::class.java) })
        assertEquals((14 downTo 3).toList(), data.getNewest12().map { it.id })
    }
}
