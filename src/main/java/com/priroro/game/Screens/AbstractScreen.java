/*
 * Base screen that stores which screen to go to next, gives every input callback a default that
 * does not handle the event, and builds on demand a lazily created loading spinner with a
 * full-screen overlay that start hidden. SwitchToScreen hides ads, stops music and records the
 * target screen. ShowWaiterOnScreen and DismissWaiterFromScreen only take effect once both
 * GetLoaderImage and GetLoaderOverlay have been called, so a subclass must create and add those
 * actors to its stage first. The network-related hooks do nothing here, and a subclass can
 * override them.
 */
package com.priroro.game.Screens;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.priroro.game.GameElements.Player;
import com.priroro.game.GameHelpers.Assets;

import java.util.ArrayList;

public abstract class AbstractScreen extends ScreenAdapter implements InputProcessor {

    public Assets assets;
    public boolean goBack = false;
    public boolean goToNextScreen = true;
    private Screen nextScreen = null;
    private Screen previousScreen = null;
    private Image loaderImage, loaderOverlayImage;

    private void SetNextScreen(Screen screen)
    {
        nextScreen = screen;
    }

    public Screen GetNextScreen()
    {
        return nextScreen;
    }

    public Screen GetPreviousScreen()
    {
        return previousScreen;
    }

    /**
     * Does not change the screen itself; it only stores the target, which is then available
     * through GetNextScreen, and sets goToNextScreen.
     */
    public void SwitchToScreen(Screen screen)
    {
        assets.playGamesActionResolver.GetAdsListener().HideAllAds();
        assets.soundManager.StopPlayingAllMusic();
            goToNextScreen = true;
            SetNextScreen(screen);
    }

    /**
     * Each input callback returns false, meaning the event is not consumed, so a subclass
     * overrides only the ones it needs.
     */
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

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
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

    public void ShowWaiterOnScreen()
    {
        // Both images are null until their getters run, so calling this earlier does nothing.
        if(loaderImage != null && loaderOverlayImage != null)
        {
            loaderImage.setVisible(true);
            loaderOverlayImage.setVisible(true);
        }
    }

    public void DismissWaiterFromScreen()
    {
        if(loaderImage != null && loaderOverlayImage != null)
        {
            loaderImage.setVisible(false);
            loaderOverlayImage.setVisible(false);
        }
    }

    public void StartGameWithPlayers(ArrayList<Player> players, boolean isHost)
    {

    }

    public void ShowInvitationFromPlayer(String playerName)
    {

    }

    public void DismissInvitationPopup()
    {

    }

    public void HandleRealTimeMessage(byte[] messageData)
    {

    }

    public void PlayerDisconnectedFromRoom()
    {

    }

    Image GetLoaderImage()
    {
        // Built once and then reused, so every later call returns the same actor.
        if(loaderImage == null)
        {
            loaderImage = new Image(assets.manager.get(Assets.loaderImage));
            loaderImage.setSize(50,50);
            loaderImage.setPosition(375f,225f);
            // Centring the origin (25,25 for the 50x50 size) makes the image spin in place instead
            // of around its corner.
            loaderImage.setOrigin(loaderImage.getWidth()/2,loaderImage.getHeight()/2);
            loaderImage.addAction(new Action() {
                @Override
                public boolean act(float delta) {
                    // Adds 2 degrees per act call, wrapping at 360, so the speed depends on frame
                    // rate rather than delta; returning false keeps the action attached forever.
                    loaderImage.setRotation((loaderImage.getRotation()+2f)%360);
                    return false;
                }
            });
            loaderImage.setVisible(false);
        }

        return loaderImage;
    }

    Image GetLoaderOverlay()
    {
        if(loaderOverlayImage == null)
        {
            loaderOverlayImage = new Image(assets.manager.get(Assets.transparetnOverlay));
            // Sized to the 1280x720 virtual area used by the screens' viewports, so it covers the
            // whole stage.
            loaderOverlayImage.setSize(1280f, 720f);
            loaderOverlayImage.setPosition(0,0);
            loaderOverlayImage.setVisible(false);
        }

        return loaderOverlayImage;
    }
}
