// Stand-in for the room engine SDK's video view: a plain View that rendered streams would draw into.
package com.tencent.cloud.tuikit.engine.common;

import android.content.Context;
import android.view.View;

public class TUIVideoView extends View {
    public TUIVideoView(Context context) {
        super(context);
    }
}
