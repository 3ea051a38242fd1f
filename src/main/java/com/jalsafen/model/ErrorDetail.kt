/*
 * Carries one optional message, used as the data of an auth Resource.
 */
package com.jalsafen.model

class ErrorDetail(val message: String?)
