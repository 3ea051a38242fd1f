/*
 * Lets Glide load any String model by opening it as a URL and streaming its bytes. Factory builds
 * a loader, and buildLoadData pairs a key made from the string itself with a Fetcher. Glide then
 * calls the fetcher's loadData, and later cleanup, which closes the stream that was opened.
 */
package com.jalsafen.glide

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.IOException
import java.io.InputStream
import java.net.URL

/**
 * Loads what a String address holds as an InputStream.
 */
class StringStreamLoader : ModelLoader<String, InputStream> {

    override fun buildLoadData(model: String, width: Int, height: Int, options: Options): ModelLoader.LoadData<InputStream> {
        // The source key is the address alone; width, height and options do not change what is
        // fetched.
        return ModelLoader.LoadData(ObjectKey(model), Fetcher(model))
    }

    override fun handles(model: String): Boolean {
        // Accepts every String, including ones that are not valid URLs; those fail later in
        // loadData.
        return true
    }

    class Fetcher(private val address: String) : DataFetcher<InputStream> {
        private var stream: InputStream? = null

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            try {
                stream = URL(address).openStream()
                callback.onDataReady(stream)
            } catch (e: IOException) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() {
            stream?.close()
        }

        override fun cancel() {
        }

        override fun getDataClass(): Class<InputStream> {
            return InputStream::class.java
        }

        override fun getDataSource(): DataSource {
            return DataSource.REMOTE
        }
    }

    class Factory : ModelLoaderFactory<String, InputStream> {
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, InputStream> {
            return StringStreamLoader()
        }

        override fun teardown() {
        }
    }
}
