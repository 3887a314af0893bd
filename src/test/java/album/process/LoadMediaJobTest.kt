/*
 * Checks that LoadMediaJob fills an AlbumPickerViewModel's state from the media store. Media are
 * ordered newest first by modified time and grouped into albums named after their parent folder.
 * Videos are left out when asked. A reload keeps the album the user chose. A failing query leaves
 * empty lists rather than throwing.
 */
package album.process

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class LoadMediaJobTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test: four files with distinct modified times in seconds, so the expected
     * order is fixed.
     */
    @Before fun files() {
        MediaStoreFixture.image("DCIM/Camera/a.jpg", 40, 30, 1_000)
        MediaStoreFixture.image("Pictures/Screenshots/c.png", 40, 30, 2_000)
        MediaStoreFixture.image("DCIM/Camera/b.png", 40, 30, 3_000)
        MediaStoreFixture.video("DCIM/Camera/v.mp4", 4_000, 3_000)
    }

    /**
     * Blocks until the job's suspending run has finished, so the state can be read right after.
     */
    private fun load(vm: AlbumPickerViewModel, includeVideos: Boolean) = runBlocking { LoadMediaJob(vm, true, includeVideos).run() }

    @Test fun loadsNewestFirstIntoAlbumsAndKeepsTheCurrentAlbum() {
        // The provider is registered per test rather than in files(), because the failure test
        // registers its own throwing provider under "media".
        MediaStoreFixture.register()
        val vm = AlbumPickerViewModel(context)
        load(vm, true)
        val state = vm.state
        // v.mp4 at 4000 s is newest and a.jpg at 1000 s is oldest; the folder makes no difference
        // to the order.
        assertEquals(listOf("v.mp4", "b.png", "c.png", "a.jpg"), state.mediaList.value.map { it.mediaName })
        // The duration is the 3000 ms that the fixture gave the platform's metadata reader for
        // this file.
        assertEquals(3_000, state.mediaList.value[0].duration)
        assertEquals(listOf("Camera" to 3, "Screenshots" to 1), state.allAlbums.value.map { it.name to it.mediaList.size })
        assertEquals("Camera", state.currentAlbum.value.name)

        // Picks the second album and then loads again, to check that a reload does not reset
        // currentAlbum to the first album.
        state.updateCurrentAlbum(state.allAlbums.value[1])
        load(vm, true)
        assertEquals("Screenshots", state.currentAlbum.value.name)

        val imagesOnly = AlbumPickerViewModel(context)
        // With videos excluded only v.mp4 is missing, and the three images keep their newest-first
        // order.
        load(imagesOnly, false)
        assertEquals(listOf("b.png", "c.png", "a.jpg"), imagesOnly.state.mediaList.value.map { it.mediaName })
    }

    @Test fun aFailingQueryGivesAnEmptyList() {
        // Puts a provider whose query throws SecurityException under "media", as when storage
        // permission is missing.
        ShadowContentResolver.registerProviderInternal("media", object : ContentProvider() {
            override fun onCreate() = true
            override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = throw SecurityException("no permission")
            override fun getType(uri: Uri): String? = null
            override fun insert(uri: Uri, values: ContentValues?): Uri? = null
            override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
            override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
        })
        assertEquals(0, runBlocking { AlbumSource(context).loadAllMedia(true, true) }.size) // the query's failure gives no rows, it does not throw
        val vm = AlbumPickerViewModel(context)
        // Running the whole job over the same failing source leaves both the media list and the
        // album list empty.
        load(vm, true)
        assertEquals(0, vm.state.mediaList.value.size)
        assertEquals(0, vm.state.allAlbums.value.size)
    }
}
