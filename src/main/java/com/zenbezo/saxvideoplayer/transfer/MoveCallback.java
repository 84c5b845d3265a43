/*
 * A single callback that MediaMoveTask invokes once all paths have been processed.
 */
package com.zenbezo.saxvideoplayer.transfer;

public interface MoveCallback {
    void onComplete();
}
