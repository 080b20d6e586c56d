/*
 * Callback for sharing a win image together with the score.
 */
package com.priroro.game.Utilities;

public interface FilesAndUtilsListener {
    void ShareWinImageWithScore();
}
