package com.garranex.alphamanga.model.entities

/** Why a request failed: the API's non-zero status and message, or the HTTP status (-1 without an answer). */
class VolleyResultErrorEntity(val status: Int, val message: String)
