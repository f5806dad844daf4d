package com.garranex.alphamanga.model

import com.garranex.alphamanga.model.params.BaseRequestParams

/** A model whose API acts on the logged-in account. */
interface NeedsLoginApiModel<P : BaseRequestParams> {
    fun executeIfSucceededLogin(params: P)
}
