package com.garranex.alphamanga.network

/** Where a repository request stands. */
sealed class ApiState {
    object Loading : ApiState()
    class Success(val response: Any?) : ApiState()
    /**
     * Keeps the ApiError, whose status tells a refusal from no answer (-1).
     */
    class Error(val error: ApiError) : ApiState()
    object Failure : ApiState()
}
