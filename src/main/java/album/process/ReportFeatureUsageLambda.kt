/*
 * Builds a JSON parameter with a fixed UIComponentType value and sends it through the IM SDK's
 * experimental reportTUIFeatureUsage call. invoke returns without waiting for the result.
 */
package album.process

import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import org.json.JSONObject

/** Reports use of this UI component through the IM SDK. */
internal class ReportFeatureUsageLambda internal constructor() {
    fun invoke() {
        val paramJson = JSONObject()
        paramJson.put("UIComponentType", 1121L)
        V2TIMManager.getInstance()
            .callExperimentalAPI(
                "reportTUIFeatureUsage",
                paramJson.toString(),
                object : V2TIMValueCallback<Any> {
                    // Both callbacks are empty, so neither a success value nor an error code
                    // reaches the caller.
                    override fun onSuccess(t: Any?) {}

                    override fun onError(code: Int, desc: String?) {}
                },
            )
    }
}
