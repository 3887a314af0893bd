// Stand-in for the vendor IM SDK's manager: no IM service exists here, so it records each experimental API call and answers it with an error.
package com.tencent.imsdk.v2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    /** Each call as {api, param}. */
    public final List<String[]> experimentalCalls = new CopyOnWriteArrayList<>();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        experimentalCalls.add(new String[] {api, String.valueOf(param)});
        if (callback != null) callback.onError(-1, "IM SDK unavailable: " + api);
    }
}
