// Stand-in for the room engine SDK's native bridge; there is no native engine here.
package com.tencent.cloud.tuikit.engine.impl.room;

public class TUIRoomEngineJni {
}
