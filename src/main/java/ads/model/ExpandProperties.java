/*
 * Immutable value holding an expanded view's width, height, custom-close flag and modal flag, with
 * equality, hashing and text form built from all four fields.
 */
package ads.model;

/**
 * Defines the properties for an expanded ad view.
 *
 * @param width The width.
 * @param height The height.
 * @param useCustomClose Whether a custom close control is used.
 * @param isModal Whether the expanded view is modal.
 */
public final class ExpandProperties {
    public final int width;
    public final int height;
    public final boolean useCustomClose;
    /**
     * toString labels this field as isModal.
     */
    public final boolean modal;

    public ExpandProperties(int width, int height, boolean useCustomClose, boolean modal) {
        this.width = width;
        this.height = height;
        this.useCustomClose = useCustomClose;
        this.modal = modal;
    }

    @Override
    public final String toString() {
        return "ExpandProperties(width=" + this.width + ", height=" + this.height + ", useCustomClose=" + this.useCustomClose + ", isModal=" + this.modal + ')';
    }

    @Override
    public final int hashCode() {
        // The fields are folded left to right with multiplier 31, and each boolean counts as 1 or
        // 0. For example, width 300, height 250, useCustomClose true and modal false give
        // ((300*31+250)*31+1)*31+0 = 9177581.
        int hash = Integer.hashCode(this.width);
        hash = hash * 31 + Integer.hashCode(this.height);
        hash = hash * 31;
        boolean localBoolean = this.useCustomClose;
        int temp;
        if (localBoolean) temp = 1;
        else temp = localBoolean ? 1: 0;
        hash += temp;
        hash = hash * 31;
        boolean localBoolean2 = this.modal;
        if (localBoolean2) temp = 1;
        else temp = localBoolean2 ? 1 : 0;
        hash += temp;
        return hash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ExpandProperties)) return false;
        ExpandProperties otherProps = (ExpandProperties) other;
        return this.width == otherProps.width
                && this.height == otherProps.height
                && this.useCustomClose == otherProps.useCustomClose
                && this.modal == otherProps.modal;
    }

}
