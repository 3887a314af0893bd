/*
 * Immutable pair of video compression settings, a target short-side size and a bitrate, with value
 * equality, hashing and text form over both fields.
 */
package album.process;

public final class VideoCompressionConfig {
    public final int targetShortSide;
    public final int videoBitrate;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only another VideoCompressionConfig can be equal, and both fields must match.
        if (!(obj instanceof VideoCompressionConfig)) {
            return false;
        }
        VideoCompressionConfig videoCompressionConfig = (VideoCompressionConfig) obj;
        if (this.targetShortSide != videoCompressionConfig.targetShortSide) {
            return false;
        }
        return this.videoBitrate == videoCompressionConfig.videoBitrate;
    }

    @Override
    public final int hashCode() {
        // For targetShortSide 720 and bitrate 2000000 the hash is 720*31 + 2000000 = 2022320,
        // since Integer.hashCode returns the value itself.
        return Integer.hashCode(this.videoBitrate) + (Integer.hashCode(this.targetShortSide) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VideoCompressionConfig(targetShortSide=");
        sb.append(this.targetShortSide);
        sb.append(", videoBitrate=");
        // Gives for example VideoCompressionConfig(targetShortSide=720, videoBitrate=2000000).
        return sb.append(this.videoBitrate).append(')').toString();
    }

    public VideoCompressionConfig(int targetShortSide, int videoBitrate) {
        this.targetShortSide = targetShortSide;
        this.videoBitrate = videoBitrate;
    }
}
