/*
 * Reacts to platform display events for an owner fixed at construction. For kind 0 the three
 * callbacks share one body, so adding, changing or removing any display drops both cached values;
 * the display id is never read. For other kinds only onDisplayChanged does any work, and it hands
 * orientation changes to the main thread.
 */
package androidx.camera.camera2.impl;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;

import callbacks.RotationCallback;
import album.process.DispatchTask;
import display.EglHolder;
import plugin.Orientation;

/**
 * Display listener with two behaviours picked by a. Kind 0 clears a DisplayInfoCache's cached d
 * and f on any display event; other kinds follow an EglHolder's rotation and ignore added or
 * removed displays.
 */
public final class DisplayChangeListener
implements DisplayManager.DisplayListener {
    public final int a;
    public final Object b;

    public DisplayChangeListener(Object object, int n) {
        this.a = n;
        this.b = object;
    }

    private final void a(int n) {
    }

    @Override
    public final void onDisplayAdded(int n) {
        switch (this.a) {
            case 0: {
                DisplayInfoCache owner = (DisplayInfoCache)this.b;
                // Both fields are nulled inside a single lock on c, so code that also locks c
                // never sees one cleared while the other is still set.
                synchronized (owner.c) {
                    owner.d = null;
                    owner.f = null;
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onDisplayChanged(int n) {
        switch (this.a) {
            case 0: {
                DisplayInfoCache owner = (DisplayInfoCache)this.b;
                synchronized (owner.c) {
                    owner.d = null;
                    owner.f = null;
                }
                return;
            }
            default: {
                EglHolder holder = (EglHolder)this.b;
                RotationCallback callback = (RotationCallback)holder.rotationCallback;
                // The rotation callback may be unset; when it is set, it gets the display's
                // current rotation on every change event, even when the orientation below has not
                // changed.
                if (callback != null) {
                    callback.invoke(holder.getDisplay().getRotation());
                }
                Orientation orientation = holder.readOrientation();
                // The new orientation is stored before posting, so a second event with the same
                // orientation posts nothing; the DispatchTask then runs on the main looper.
                if (orientation != (Orientation)holder.orientation) {
                    holder.orientation = orientation;
                    new Handler(Looper.getMainLooper()).post(new DispatchTask(holder, orientation, 19));
                }
                return;
            }
        }
    }

    @Override
    public final void onDisplayRemoved(int n) {
        switch (this.a) {
            case 0: {
                DisplayInfoCache owner = (DisplayInfoCache)this.b;
                synchronized (owner.c) {
                    owner.d = null;
                    owner.f = null;
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    private final void b(int n) {
    }
}
