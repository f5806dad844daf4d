package com.garranex.alphamanga.network

/** A request the API refused (its non-zero status), or one that got no answer (status -1). */
class ApiError(val status: Int, message: String) : Exception(message)
