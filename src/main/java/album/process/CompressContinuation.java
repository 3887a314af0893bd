/*
 * Suspension frame for MediaProcessor.processVideo: the fields hold the call's inputs, the last
 * delivered result and the state label between suspensions, and invokeSuspend re-enters
 * processVideo with this frame when work resumes.
 */
package album.process;

import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CompressContinuation extends ContinuationImpl {
    public Object extractor;
    public AlbumMediaModel model;
    public Object quality;
    public Object listener;
    public int maxSize;
    public Object result;
    public int label;
    public final MediaProcessor processor;

    public CompressContinuation(MediaProcessor mediaProcessor, ContinuationImpl continuation) {
        super(continuation);
        this.processor = mediaProcessor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // mark the frame as resumed so the suspend function continues from its saved label
        this.label |= Integer.MIN_VALUE;
        // Arguments here are null and 0, so on resumption processVideo must read its inputs from
        // this frame's fields.
        return this.processor.processVideo(null, null, 0, null, this);
    }
}
