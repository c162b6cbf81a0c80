// Stand-in for the application server's part of this name: the base of a performance statistic.
package com.ibm.websphere.management.statistics;

import java.io.Serializable;

/** A statistic of a Stats object; serializable, so that it crosses the admin connector. */
public interface Statistic extends Serializable {
    /** A new statistic of the same id holding this one's values less the other's. */
    Statistic delta(Statistic other);

    /** Adds the other statistic's values to this one's. */
    void combine(Statistic other);
}
