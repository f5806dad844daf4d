/*
 * Asks the email edit endpoint to change the account's email and reports the outcome as this
 * class's own SuccessEvent or FailureEvent, whose results hold only status and message.
 */
package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.EditEmailRequestParams
import event.BaseFailureEvent
import event.BaseSuccessEvent
import network.VolleySingleton

/**
 * メールアドレス変更: the API mails a confirmation code to the new email.
 */
class EditEmailModel(context: Context) :
    ResultModel<EditEmailRequestParams>(context, ApiType.EDIT_EMAIL, VolleySingleton.getInstance().getRequestQueue(context), "EditEmailModel") {

    fun request(newEmail: String) {
        // The address goes out as new_email, next to the stored login.
        execute(EditEmailRequestParams(context).apply { this.newEmail = newEmail })
    }

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    class SuccessEvent(results: VolleyResultEntity) : BaseSuccessEvent(results)

    class FailureEvent(results: VolleyResultErrorEntity) : BaseFailureEvent(results)

    companion object {
        // A getter, not a stored field: each access makes a new model bound to the application
        // context.
        val instance get() = EditEmailModel(AlphaMangaApplication.context)
    }
}
