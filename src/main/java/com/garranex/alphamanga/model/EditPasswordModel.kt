/*
 * Sends the current and the new password to the password edit endpoint; the outcome arrives on the
 * bus as this class's SuccessEvent or FailureEvent, carrying only the result's status and message.
 */
package com.garranex.alphamanga.model

import android.content.Context
import api.ApiType
import com.garranex.alphamanga.AlphaMangaApplication
import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import com.garranex.alphamanga.model.params.EditPasswordRequestParams
import event.BaseFailureEvent
import event.BaseSuccessEvent
import network.VolleySingleton

/**
 * パスワード変更: changes the password when the current one is right.
 */
class EditPasswordModel(context: Context) :
    ResultModel<EditPasswordRequestParams>(context, ApiType.EDIT_PASSWORD, VolleySingleton.getInstance().getRequestQueue(context), "EditPasswordModel") {

    fun request(currentPassword: String, newPassword: String) {
        // Encoded as current_password and new_password beside login_email and login_password read
        // from LoginModel; this model does not change the stored login.
        execute(EditPasswordRequestParams(context).apply {
            this.currentPassword = currentPassword
            this.newPassword = newPassword
        })
    }

    override fun createEvent(results: VolleyResultEntity) = SuccessEvent(results)

    override fun createErrorEvent(results: VolleyResultErrorEntity) = FailureEvent(results)

    class SuccessEvent(results: VolleyResultEntity) : BaseSuccessEvent(results)

    class FailureEvent(results: VolleyResultErrorEntity) : BaseFailureEvent(results)

    companion object {
        // A function rather than the email models' instance property; each call still returns a
        // new model.
        fun newInstance() = EditPasswordModel(AlphaMangaApplication.context)
    }
}
