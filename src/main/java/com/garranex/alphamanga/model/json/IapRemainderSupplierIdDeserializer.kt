/*
 * Turns a Gson value that may arrive as an array, a single object or a bare primitive into a list
 * of IapRemainderEntity.Supplier. Objects are mapped field by field into Supplier. Bare values
 * become a Supplier whose id is the value's string form, with name and valid set to empty and
 * price set to zero. Any other JSON kind yields null.
 */
package com.garranex.alphamanga.model.json

import com.garranex.alphamanga.model.entities.IapRemainderEntity
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

class IapRemainderSupplierIdDeserializer : JsonDeserializer<List<IapRemainderEntity.Supplier?>?> {
    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<IapRemainderEntity.Supplier?>? {
        if (json.isJsonArray) {
            val array = json.asJsonArray
            val result: MutableList<IapRemainderEntity.Supplier?> =
                ArrayList<IapRemainderEntity.Supplier?>()
            for (i in 0 until array.size()) {
                val e = array.get(i)
                val s: IapRemainderEntity.Supplier?
                if (e.isJsonObject) {
                    // A new default Gson with no registered adapters is used here, so the object
                    // is mapped with default reflection rather than passing back through this
                    // deserializer.
                    s = Gson().fromJson<IapRemainderEntity.Supplier?>(
                        e,
                        IapRemainderEntity.Supplier::class.java
                    )
                } else {
                    // primitive(string / number / boolean)
                    s = IapRemainderEntity.Supplier().apply {
                        // asString gives the primitive's text form, so a number 42 becomes id "42"
                        // and true becomes "true".
                        val value = e.asString
                        setId(value)
                        setName("")
                        setPrice(0)
                        setValid("")
                    }
                }
                result.add(s)
            }
            // An empty array gives an empty list, not null.
            return result
        } else if (json.isJsonObject) {
            val o = json.asJsonObject
            return mutableListOf<IapRemainderEntity.Supplier?>(
                Gson().fromJson<IapRemainderEntity.Supplier?>(
                    o,
                    IapRemainderEntity.Supplier::class.java
                )
            )

        } else if (json.isJsonPrimitive) {
            // 단일 값일 경우
            val value = json.asString
            val obj = IapRemainderEntity.Supplier().apply {
                setId(value)
                setName("")
                setPrice(0)
                setValid("")

            }
            // A single value is wrapped in a one-element list, so array and non-array input yield
            // the same list shape.
            return mutableListOf<IapRemainderEntity.Supplier?>(obj)

        }
        // Reached only for JsonNull, the one JsonElement kind not matched above.
        return null
    }
}
