/*
 * Shorter names for the EventBus success and failure events of Volley-based requests.
 */
package event

import com.garranex.alphamanga.model.entities.VolleyResultEntity
import com.garranex.alphamanga.model.entities.VolleyResultErrorEntity
import events.ErrorEventBase
import events.SuccessEventBase

typealias BaseSuccessEvent = SuccessEventBase<VolleyResultEntity>

typealias BaseFailureEvent = ErrorEventBase<VolleyResultErrorEntity>
