/*
 * Callback pair for a load's result and its progress updates.
 */
package com.bratevio.gamexddgcsg.loader;

public interface MassLoaderCallback<T, P> {
    void onLoaded(T value);

    void onProgressUpdate(P value);
}
