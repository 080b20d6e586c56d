/*
 * Turns raw touch events into game actions: each touch is unprojected through the controller's
 * camera into world coordinates and then hit-tested in priority order. When the colour selector is
 * shown and hit, presses and releases go to it, and a completed colour choice is passed to the
 * controller on release. Otherwise a press is tested against the main player's cards, then the top
 * card of the draw pile, then any vulnerable player's uno button, and it falls back to an
 * empty-region tap. Key, drag, move and scroll events are not handled and return false.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector3;
import com.priroro.game.GameElements.Player;

public class InputProcessorHelper implements InputProcessor {

    private AbstractGameController gameController;

    public InputProcessorHelper(AbstractGameController _gameController) {
        gameController = _gameController;
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    /**
     * Returns the controller's result for the first matching target, so input consumption is
     * decided by the controller.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Vector3 touchedVector = new Vector3(screenX, screenY, 0);
        // Converts y-down screen pixels into the camera's world coordinates, the same space the
        // sprites are drawn in.
        gameController.camera.unproject(touchedVector);

        // The normal hit tests run unless the selector is both shown and touched; a touch inside a
        // visible selector goes only to the selector.
        if (!gameController.IsDrawColorSelector() || !gameController.colorSelector.getBoundingRectangle().contains(touchedVector.x, touchedVector.y)) {
            //scan the main player's cards, topmost first
            for (int i = gameController.mainPlayer.GetNumberOfCards() - 1; i >= 0; i--) {
                if (gameController.mainPlayer.GetCardByIndex(i).getBoundingRectangle().contains(touchedVector.x, touchedVector.y)) {
                    return gameController.MainPlayerCardTapped(i);
                }
            }

            //check for a tap on the top card of the main deck
            if (gameController.mainDeck.GetTopCard() != null) {
                if (gameController.mainDeck.GetTopCard().getBoundingRectangle().contains(touchedVector.x, touchedVector.y)) {
                    return gameController.TopCardOfMainDeckTapped();
                }
            }

            //check if any of the uno button on the player avatars is tapped or not
            for (Player player : gameController.players) {
                if (player.IsVulnerable()) {
                    if (player.GetUnoButton().getBoundingRectangle().contains(touchedVector.x, touchedVector.y)) {
                        // A tap on the main player's own button is treated as saying uno; a tap on
                        // another player's button is a claim against that player.
                        return (player == gameController.mainPlayer) ? gameController.SayUnoButtonTapped() : gameController.ClaimUnoButtonTappedForPlayer(player);
                    }
                }
            }

            return gameController.HandleTapOnEmptyRegion();
        } else {
            gameController.colorSelector.OnPointerDown((int) touchedVector.x, (int) touchedVector.y);
        }

        // Presses forwarded to the colour selector are reported as not handled.
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        boolean retValue = false;
        Vector3 touchedVector = new Vector3(screenX, screenY, 0);
        gameController.camera.unproject(touchedVector);

        // Releases matter only while the colour selector is shown, which is where a selection is
        // completed.
        if (gameController.IsDrawColorSelector()) {
            gameController.colorSelector.OnPointerReleased((int) touchedVector.x, (int) touchedVector.y);

            if (gameController.colorSelector.isColorSelected) {
                // GetSelectedColorAndResetStates hands over the chosen colour and clears the
                // selector; the release counts as handled only if the controller accepts the
                // colour.
                if (gameController.ColorSelectedOnColorSelector(gameController.colorSelector.GetSelectedColorAndResetStates())) {
                    retValue = true;
                }
            }
        }

        return retValue;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
