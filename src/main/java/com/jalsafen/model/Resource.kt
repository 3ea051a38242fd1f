/*
 * Wraps a status code with optional data and an optional message.
 */
package com.jalsafen.model

class Resource<T>(val status: Int, val data: T?, val message: String?)
