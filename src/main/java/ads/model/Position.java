package ads.model;

/**
 * Represents the position and size of an ad view; x and y are always 0.
 *
 * @param width The width of the ad view.
 * @param height The height of the ad view.
 */
public final class Position {
    /**
     * Only width and height vary; x and y are the constant 0 in text and hash.
     */
    public final int width;
    public final int height;

    public Position(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        return "Position(x=" + 0 + ", y=" + 0 + ", width=" + this.width + ", height=" + this.height + ')';
    }

    @Override
    public final int hashCode() {
        // The zero terms add nothing, so width 4 and height 5 hash to 4*31+5 = 129.
        int hash = Integer.hashCode(0);
        hash = hash * 31 + Integer.hashCode(0);
        hash = hash * 31 + Integer.hashCode(this.width);
        hash = hash * 31 + Integer.hashCode(this.height);
        return hash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Position)) return false;
        Position otherPosition = (Position) other;
        // x and y are constant, so comparing only width and height stays consistent with hashCode.
        return this.width == otherPosition.width
                && this.height == otherPosition.height;
    }

}
