/*
 * Value holder for a single image-compression setting, a target short-side size, with equality,
 * hashing and text form all based on that one int.
 */
package album.process;

public final class ImageCompressionConfig {
    public final int targetShortSide;

    @Override
    public final boolean equals(Object obj) {
        // The same reference is equal at once; otherwise only another ImageCompressionConfig with
        // the same targetShortSide is equal.
        if (this != obj) {
            if (obj instanceof ImageCompressionConfig) {
                ImageCompressionConfig imageCompressionConfig = (ImageCompressionConfig) obj;
                if (this.targetShortSide == imageCompressionConfig.targetShortSide) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes only targetShortSide, matching equals, so equal configs hash alike.
        return Integer.hashCode(this.targetShortSide);
    }

    @Override
    public final String toString() {
        // Produces for example ImageCompressionConfig(targetShortSide=720) for a value of 720.
        StringBuilder sb = new StringBuilder("ImageCompressionConfig(targetShortSide=");
        sb.append(this.targetShortSide);
        sb.append(')');
        return sb.toString();
    }

    public ImageCompressionConfig(int targetShortSide) {
        this.targetShortSide = targetShortSide;
    }
}
