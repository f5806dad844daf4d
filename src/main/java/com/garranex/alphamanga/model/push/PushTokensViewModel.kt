/*
 * Drives the push notification settings screen. A toggle changes the in-memory settings, and the
 * new settings are sent with the current token through the push token repository. The call's
 * ApiState feeds two derived streams. One maps the result to a State for alerts. The other saves
 * the settings to prefs on success and reloads the saved ones on error or failure. Settings start
 * from prefs and must be non-null there, since every toggle and send dereferences them.
 */
package com.garranex.alphamanga.model.push

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.core.app.NotificationManagerCompat
import com.garranex.alphamanga.R
import com.garranex.alphamanga.model.LoginModel
import com.garranex.alphamanga.model.entities.ApiResultEntity
import com.garranex.alphamanga.model.params.BaseRequestParams
import com.garranex.alphamanga.model.push.params.PushTokenRequestParams
import com.garranex.alphamanga.model.repositories.ApiRepository
import com.garranex.alphamanga.model.repositories.PushTokenRepository
import com.garranex.alphamanga.network.ApiError
import com.garranex.alphamanga.network.ApiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PushTokensViewModel(private val context: Context) : ViewModel() {

    private val mutableState: MutableLiveData<ApiState> = MutableLiveData()
    /**
     * One params instance is given to the repository when it is first built; updateAlertTokens
     * refills it before each request.
     */
    private val params: PushTokenRequestParams = PushTokenRequestParams(context)

    val repository: PushTokenRepository by lazy {
        PushTokenRepository(context, params, TAG)
    }

    private val pushNotificationBean: MediatorLiveData<PushNotificationSettings> =
        MediatorLiveData()

    /** What the screen does next: a refusal (ApiError) rejects, a request with no answer fails. */
    sealed class State {
        object SUCCESS : State()
        object REQUIRE_PERMISSION : State()
        object FAIL : State()
        object REJECT : State()
    }

    private val mutableAlertState = MediatorLiveData<State>()
    /**
     * Without this, the property getter would be named getState and clash on the JVM with the
     * getState() function below.
     */
    @get:JvmName("getAlertState")
    val state: LiveData<State> = mutableAlertState

    init {
        mutableAlertState.addSource(mutableState) {
            // Loading and any other state map to null and emit nothing. An Error with status below
            // zero counts as FAIL: -1 gives FAIL, and 400 gives REJECT.
            when (it) {
                is ApiState.Success -> State.SUCCESS
                is ApiState.Error -> if (it.error.status < 0) State.FAIL else State.REJECT
                is ApiState.Failure -> State.FAIL
                else -> null
            }?.let { state -> mutableAlertState.value = state }
        }
        // 先從prefs讀取已儲存的push設定
        val savedBean = PushSettingsModel.getPushNotificationSettingsFromPrefs(context)
        pushNotificationBean.value = savedBean
        // Only successful sends reach prefs, so reloading them on Error or Failure rolls a toggled
        // setting back to the last accepted one.
        pushNotificationBean.addSource(mutableState) { prop ->
            if (prop is ApiState.Success) {
                val pushNotificationBeanValue = pushNotificationBean.value!!
                // 更新成功，儲存push設定至prefs
                PushSettingsModel.savePushNotificationSettingsToPrefs(
                    context, pushNotificationBeanValue
                )
                // On success the in-memory settings become the stored baseline, and the token is
                // recorded as sent.
                PushSettingsModel.saveSentTokenToServer(context)
            } else if (prop is ApiState.Error || prop is ApiState.Failure) {
                // 更新失敗並還原push設定
                pushNotificationBean.postValue(
                    PushSettingsModel.getPushNotificationSettingsFromPrefs(context)
                )
            }
        }
    }

    private fun <P : BaseRequestParams, RS : ApiResultEntity> requestApi(
            state: MutableLiveData<ApiState>, repository: ApiRepository<P, RS>
    ) = viewModelScope.launch {
        // Loading is set on the main thread before the IO call, so observers of getState see it
        // but the alert stream does not.
        state.value = ApiState.Loading
        try {
            val response = withContext(Dispatchers.IO) { repository.execute() }
            state.value = ApiState.Success(response)
        } catch (e: ApiError) {
            state.value = ApiState.Error(e)
        }
    }

    fun getPushBean(): LiveData<PushNotificationSettings> = pushNotificationBean

    fun getState(): LiveData<ApiState> = mutableState

    fun savePushToken(view: View) {
        when (view.id) {
            R.id.push_settings_update_button -> {
                pushNotificationBean.value!!.run {
                    // update and freeCampaign are ints: any positive value turns off to 0, and 0
                    // turns on to 1, so 2 becomes 0; reassigning the same object notifies
                    // observers.
                    update = if (update > 0) 0 else 1
                    pushNotificationBean.value = this
                }
            }
            R.id.push_settings_free_campaign_button -> {
                pushNotificationBean.value!!.run {
                    freeCampaign = if (freeCampaign > 0) 0 else 1
                    pushNotificationBean.value = this
                }
            }
            R.id.push_settings_free_daily_button -> {
                pushNotificationBean.value!!.run {
                    freeDaily = !freeDaily
                    pushNotificationBean.value = this
                }
            }
            R.id.push_settings_others_button -> {
                pushNotificationBean.value!!.run {
                    others = !others
                    pushNotificationBean.value = this
                }
            }
        }
        // Runs for any view id, even one no branch matches, so every click leads to a send or a
        // permission request.
        updateAlertTokens()
    }

    /**
     * Sends the token with the current settings, once notifications are allowed; else the screen is
     * asked to get the permission first.
     */
    fun updateAlertTokens() {
        // Nothing is sent while notifications are off, and the settings already toggled stay in
        // memory without being reverted.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            mutableAlertState.value = State.REQUIRE_PERMISSION
            return
        }
        params.initRequestParams(pushNotificationBean.value!!)
        params.run {
            token = PushSettingsModel.getCurrentToken(context)
            appLogin = LoginModel.isLogin(context)
        }
        requestApi(mutableState, repository)
    }

    companion object {
        private const val TAG = "PushTokensViewModel"
    }
}
