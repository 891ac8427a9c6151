/*
 * Mutable record of four long counters: a show limit, a time limit, the current show count and a
 * start time. Equality, hashing and text form are computed from their current values.
 */
package ads.model;

public final class SkipAdUnit {
    /**
     * All fields are public and mutable, so the hash changes when they change. An instance used as
     * a HashMap key must not be modified while it is stored.
     */
    public long maxShow;
    public long maxTime;
    public long currentShow;
    public long startTime;

    public SkipAdUnit(long maxShow, long maxTime, long currentShow, long startTime) {
        this.maxShow = maxShow;
        this.maxTime = maxTime;
        this.currentShow = currentShow;
        this.startTime = startTime;
    }

    @Override
    public final String toString() {
        return "SkipAdUnit(maxShow=" + this.maxShow + ", maxTime=" + this.maxTime + ", currentShow=" + this.currentShow + ", startTime=" + this.startTime + ')';
    }

    @Override
    public final int hashCode() {
        // Long.hashCode XORs the high and low 32 bits of each field, and the results are folded
        // with multiplier 31. With all four fields at 1 this gives ((1*31+1)*31+1)*31+1 = 30784.
        int result = Long.hashCode(this.maxShow);
        result = result * 31 + Long.hashCode(this.maxTime);
        result = result * 31 + Long.hashCode(this.currentShow);
        result = result * 31 + Long.hashCode(this.startTime);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SkipAdUnit)) {
            return false;
        }
        SkipAdUnit otherObj = (SkipAdUnit) other;
        return this.maxShow == otherObj.maxShow
            && this.maxTime == otherObj.maxTime
            && this.currentShow == otherObj.currentShow
            && this.startTime == otherObj.startTime;
    }
}
