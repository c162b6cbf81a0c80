// Stand-in for the application server's part of this name: creates placement controller model objects.
package com.ibm.websphere.models.config.appplacement;

public interface AppplacementFactory {
    /** New placement controller settings, each at its default. */
    AppPlacementController createAppPlacementController();
}
