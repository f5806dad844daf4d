/*
 * Gson fills supplier from supplier_id through IapRemainderSupplierIdDeserializer, which gets the
 * raw JSON and builds the list. Supplier has only setters, no getters, and entries may be null.
 */
package com.garranex.alphamanga.model.entities

import com.garranex.alphamanga.model.json.IapRemainderSupplierIdDeserializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/** In-app purchase remainders, read by Gson; the supplier field may come in several shapes. */
class IapRemainderEntity {
    @SerializedName("supplier_id")
    @JsonAdapter(IapRemainderSupplierIdDeserializer::class)
    var supplier: List<Supplier?>? = null

    class Supplier {
        private var id: String? = null
        private var name: String? = null
        private var price: Int = 0
        private var valid: String? = null

        fun setId(id: String) { this.id = id }
        fun setName(name: String) { this.name = name }
        fun setPrice(price: Int) { this.price = price }
        fun setValid(valid: String) { this.valid = valid }
    }
}
