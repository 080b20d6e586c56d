/*
 * Runs one round of the card game on an 800x480 world shared by the camera, a fill viewport and
 * the stage. The host gets a GameController and a guest gets a NetworkGameController. Incoming
 * network bytes and disconnects are passed to whichever controller was chosen. Each frame draws
 * the table from that controller's state, then advances the controller. Turn sounds, the winner
 * dialog and the exit prompt are requested by posting MSG codes to AndroidLauncher.handler, and
 * the launcher's ButtonClick and ExitClick flags are polled every frame to leave for the main
 * menu.
 */
package com.priroro.game.Screens;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.priroro.game.AndroidLauncher;
import com.priroro.game.GameElements.Player;
import com.priroro.game.GameHelpers.AbstractGameController;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.GameHelpers.GameController;
import com.priroro.game.GameHelpers.GamePlayDrawingHelper;
import com.priroro.game.GameHelpers.InputProcessorHelper;
import com.priroro.game.GameHelpers.NetworkGameController;
import com.priroro.game.Utilities.AdsListener;
import com.priroro.game.Utilities.MSG;

import java.util.ArrayList;

public class MasterGamePlayScreen extends AbstractScreen{

    private OrthographicCamera camera;
    private SpriteBatch batch;
    private Stage stage;

    /**
     * Static flag, so it survives across screen instances. It is set while another player is
     * current and cleared after the turn sound is sent, so the sound fires once per arrival of the
     * user's turn. For example, a bot's frame sets it true; the next frame with "You" current
     * sends Sound_UerTurn and resets it; later frames send nothing.
     */
    public static boolean UserTurns = false;

    private AbstractGameController gameController;
    private GamePlayDrawingHelper drawingHelper;
    private Handler mHandler;

    MasterGamePlayScreen(ArrayList<Player> players, Assets theGameAssets){
        // Local game on one device: this device hosts and nothing goes over the network.
        this(players, theGameAssets, true, false);
    }

    MasterGamePlayScreen(ArrayList<Player> players, Assets theGameAssets, boolean isHost, boolean isNetworkGame){

        assets = theGameAssets;
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        camera = new OrthographicCamera();
        // With y pointing up the origin is bottom-left, and the 800x480 size matches the viewport
        // and the background draw below.
        camera.setToOrtho(false, 800.0f, 480.0f);
        camera.update();

        batch = new SpriteBatch();
        Viewport fillViewport = new FillViewport(800.0f, 480.0f, camera);
        // The true argument centers the camera on the 800x480 world.
        fillViewport.update(800, 480, true);
        stage = new Stage(fillViewport);

        // The host runs the rules, with isNetworkGame telling it whether to talk to other
        // participants. A guest's controller is driven by bytes arriving through
        // HandleRealTimeMessage.
        if(isHost) {
            gameController = new GameController(camera, players, theGameAssets, isNetworkGame);
        } else {
            gameController = new NetworkGameController(camera, players, theGameAssets);
        }
        drawingHelper = new GamePlayDrawingHelper(batch, gameController.players, camera, theGameAssets);

        // Order matters: the stage sees events first so dialog buttons take taps, then this
        // screen's keyDown, then gameplay touches.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        inputMultiplexer.addProcessor(new InputProcessorHelper(gameController));
        Gdx.input.setInputProcessor(inputMultiplexer);

    }

    @Override
    public void show(){

        // Banner layout depends on player count: 3 or 5 players show a top banner, 2 show left and
        // right banners, and any other count shows none.
        switch (gameController.players.size()){
            case 5:
            case 3:
                assets.playGamesActionResolver.GetAdsListener().ShowBannerAd(AdsListener.BannerAdId.GamePlayTop);
                break;
            case 2:
                assets.playGamesActionResolver.GetAdsListener().ShowBannerAd(AdsListener.BannerAdId.GamePlayLeft);
                assets.playGamesActionResolver.GetAdsListener().ShowBannerAd(AdsListener.BannerAdId.GamePlayRight);
                break;
        }
    }

    @Override
    public void render(float delta) {

        // clear the screen with a dark gray color. The
        // arguments to glClearColor are the red, green
        // blue and alpha component in the range [0,1]
        // of the color to be used to clear the screen.
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1);
        Gdx.gl.glClear(Gdx.gl20.GL_COLOR_BUFFER_BIT);

        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(assets.manager.get(Assets.backgroundImageTexture), 0, 0, 800.0f, 480.0f);
        drawingHelper.DrawMainDeck(gameController.mainDeck);
        drawingHelper.DrawGamePlayDeck(gameController.gamePlayDeck);
        drawingHelper.DrawPlayersDeckAndIcons(gameController.GetCurrentPlayer());
        // While a color must be chosen, the selector takes the place of the rotation and color
        // indicator.
        if(gameController.IsDrawColorSelector())
            gameController.colorSelector.draw(batch);
        else
            drawingHelper.DrawRotationIconAndRotate(gameController.isRotatingClockWise, gameController.GetCurrentGamePlayColor(), gameController.IsGamePaused());

        drawingHelper.DrawUnoButtonForAllPlayersIfPossible();
        batch.end();

        // The user's seat is recognized by "You" appearing in the player's name.
        if(gameController.GetCurrentPlayer().name.contains("You")){
            if(UserTurns == true){
                Message msg = new Message();
                msg.what = MSG.Sound_UerTurn;
                AndroidLauncher.handler.sendMessage(msg);


                UserTurns = false;
            }
        }else{
            UserTurns = true;
        }

        drawingHelper.DrawWaitProgressForPlayer(gameController.GetCurrentPlayer(), gameController.GetPlayerWaitPercent());

        // The controller advances after drawing, so each frame shows the state from before this
        // update.
        gameController.ProcessGameRender();

        // Once the game has ended this block runs on every frame, refreshing PlayerWin and posting
        // SHOW_WINNERDialog each time until ButtonClick is seen and the screen switches.
        if(gameController.IsGameEnded()){

            if(gameController.GetWinnerPlayer() != gameController.mainPlayer)
                AndroidLauncher.PlayerWin = false;
            else
                AndroidLauncher.PlayerWin = true;
            if(AndroidLauncher.ButtonClick) {
                AndroidLauncher.ButtonClick = false;
                SwitchToScreen(new MainMenuScreen(assets));
            }

            Message msg = new Message();
            msg.what = MSG.SHOW_WINNERDialog;
            AndroidLauncher.handler.sendMessage(msg);
        }
        // Stage is drawn last so dialogs overlay the table.
        stage.act();
        stage.draw();
        if(AndroidLauncher.ExitClick){
            AndroidLauncher.ExitClick = false;
            // Sets CardDistribute before leaving for the main menu.
            AndroidLauncher.CardDistribute = true;
            SwitchToScreen(new MainMenuScreen(assets));
        }
    }

    @Override
    public void dispose() {
        batch.dispose();
        stage.dispose();
        drawingHelper.dispose();
    }


    @Override
    public boolean keyDown(int keycode) {
        boolean isHandled = false;
        // Only BACK is consumed. Other keys return false and reach InputProcessorHelper.
        if(keycode == Input.Keys.BACK) {
            HandleExitInput();
            isHandled = true;
        }
        return isHandled;
    }


    @Override
    public void HandleRealTimeMessage(byte[] buf)
    {
        gameController.HandleRealTimeMessage(buf);
    }

    @Override
    public void PlayerDisconnectedFromRoom() {

        // Pausing first stops play behind the dialog. The empty result means Exit only hides the
        // dialog.
        gameController.PauseGame();

        Dialog dlg = new Dialog("Disconnected!!", assets.manager.get(Assets.orangeSkin)){
            @Override
            protected void result(Object object) {}
        };
        dlg.padLeft(50);
        dlg.padRight(50);
        dlg.padBottom(10);
        dlg.text("There is some connectivity issue with this game!");
        dlg.button("Exit", true);

        dlg.show(stage);

    }

    private void HandleExitInput()
    {
        Dialog dlg = new Dialog("Exit", assets.manager.get(Assets.orangeSkin)){

            @Override
            protected void result(Object object) {

                // True comes from "Yes": leave the room and show the game-over screen. "No"
                // resumes the game.
                if(object.equals(true)) {
                    assets.playGamesActionResolver.LeaveCurrentGame();

                    SwitchToScreen(new GameOverScreen(gameController, assets));
                }
                else
                    gameController.ContinueGame();
            }
        };
        dlg.padLeft(50);
        dlg.padRight(50);
        dlg.padBottom(10);
        dlg.text("Are you sure want to abandon this game");
        dlg.button("Yes", true);
        dlg.button("No", false);

        // The exit prompt itself is requested from the Android side through this message.
        Message msg = new Message();
        msg.what = MSG.SHOW_ExitDialog;
        AndroidLauncher.handler.sendMessage(msg);

    }





}
