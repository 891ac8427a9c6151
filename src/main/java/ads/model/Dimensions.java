/*
 * Value type for an int width and height, with equality, hashing and text form all derived from
 * both fields.
 */
package ads.model;

public final class Dimensions {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "Dimensions(width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public final int hashCode() {
        // Integer.hashCode returns the value itself, so width 320 and height 50 give 320*31+50 =
        // 9970.
        int result = Integer.hashCode(this.width);
        result = result * 31 + Integer.hashCode(this.height);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Dimensions)) return false;
        Dimensions otherDimensions = (Dimensions) other;
        return this.width == otherDimensions.width
                && this.height == otherDimensions.height;
    }

}
