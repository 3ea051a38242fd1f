/*
 * Configures Glide for the whole app: a 10485760-byte (10 MiB) LRU memory cache, no scan of the
 * manifest for older modules, and a String-to-InputStream loader from StringStreamLoader appended
 * after Glide's built-in loaders.
 */
package com.jalsafen.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import java.io.InputStream

@Suppress("unused")
@GlideModule
class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        builder.setMemoryCache(LruResourceCache(10485760))
    }

    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(String::class.java, InputStream::class.java, StringStreamLoader.Factory())
    }

}
