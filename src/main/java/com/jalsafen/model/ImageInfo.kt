/*
 * Describes a picture file by path, width, height, size and Base64 content.
 */
package com.jalsafen.model

class ImageInfo(val path: String, val width: Int, val height: Int, val size: Int, val base64: String)
