/*
 * Checks the app's Glide setup. A fresh instance must use a 10485760-byte (10 MiB) memory cache
 * and hold a StringStreamLoader for String models, and that loader must fetch the exact bytes a
 * local HTTP server returns.
 */
package com.jalsafen

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.jalsafen.glide.StringStreamLoader
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.InputStream

/**
 * The app's Glide module, found through the generated GeneratedAppGlideModuleImpl.
 */
@RunWith(RobolectricTestRunner::class)
class GlideSetupTest {

    @Test
    fun moduleSetsCacheAndRegistersStringLoader() {
        // Tearing down first makes Glide.get build a new instance, so the module's settings apply
        // in this test.
        Glide.tearDown()
        val glide = Glide.get(RuntimeEnvironment.getApplication())
        // memoryCache is private in Glide, so it is read by reflection.
        val cache = Glide::class.java.getDeclaredField("memoryCache").apply { isAccessible = true }.get(glide) as LruResourceCache
        assertEquals(10485760L, cache.maxSize)

        val png = pngBytes(4, 4)
        val server = serve(png)
        try {
            val url = server.url("p.png")
            // single() fails if the registry holds no StringStreamLoader for this model, or more
            // than one.
            val loader = glide.registry.getModelLoaders(url).filterIsInstance<StringStreamLoader>().single()
            var bytes: ByteArray? = null
            val fetcher = loader.buildLoadData(url, 4, 4, Options()).fetcher
            fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<InputStream> {
                override fun onDataReady(data: InputStream?) {
                    bytes = data!!.readBytes()
                }

                override fun onLoadFailed(e: Exception) {
                    // Rethrowing surfaces the fetch error itself as the test failure.
                    throw e
                }
            })
            fetcher.cleanup()
            assertArrayEquals(png, bytes)
        } finally {
            server.stop(0)
        }
    }
}
