/*
 * Requests the points once, when the view model is created, and keeps only whether an entity came
 * back.
 */
package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiType
import com.garranex.alphamanga.model.entities.PointsEntity
import com.garranex.alphamanga.model.repositories.requestBody
import kotlinx.coroutines.launch

/** Asks the API for the account's points: point tells whether that worked. */
class PointViewModel : ViewModel() {
    val point: LiveData<Boolean> = MutableLiveData()

    init {
        // Point stays unset until the answer arrives. A null from requestBody, meaning a refusal
        // or failed connection, sets it to false.
        viewModelScope.launch {
            (point as MutableLiveData).value = requestBody(ApiType.POINTS, PointsEntity.serializer()) != null
        }
    }
}
