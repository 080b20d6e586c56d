/*
 * Shows the end-of-match result: it records a win or loss, lays out centred text messages and
 * three buttons on a 1280x720 stage, and hands input to that stage. The outcome is fixed in the
 * constructor by comparing the controller's winner with its main player, and show then picks the
 * messages from that flag together with the controller's connectivity-problem flag. render draws
 * the stage each frame and shows or hides the top banner ad to follow the loader overlay's
 * visibility. dispose releases the stage and leaves the current game through the action resolver.
 */
package com.priroro.game.Screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.priroro.game.GameHelpers.AbstractGameController;
import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.GameHelpers.FontManager;
import com.priroro.game.Utilities.AdsListener;

public class GameOverScreen extends AbstractScreen {

    private Stage stage;
    private AbstractGameController gameController;
    private boolean isMainPlayerWon;

    public GameOverScreen(final AbstractGameController gameController, Assets assets) {
        this.assets = assets;
        this.gameController = gameController;

        FillViewport gamePort = new FillViewport(1280, 720, new OrthographicCamera());
        // Passing true centres the camera on the 1280x720 world, so actor coordinates start at the
        // bottom-left corner.
        gamePort.update(1280, 720, true);
        stage = new Stage(gamePort);

        // This is a reference comparison, so it is true only when the winner is the very same
        // Player object as mainPlayer.
        isMainPlayerWon = gameController.GetWinnerPlayer() == gameController.mainPlayer;
    }

    @Override
    public void show() {
        // A win always counts, but a loss counts only without a connectivity problem, so a
        // disconnected game adds to neither total.
        if(isMainPlayerWon)
        {
            assets.achievementsManager.SetTotalWins(assets.achievementsManager.GetTotalWins()+1);
        }
        else
        if(!gameController.isConnectivityProblem)
        {
            assets.achievementsManager.SetTotalLosses(assets.achievementsManager.GetTotalLosses()+1);
        }

        Image img = new Image(assets.manager.get(Assets.backgroundImageTexture));
        img.setSize(1280.0f, 720.0f);
        stage.addActor(img);

        // The headline is chosen in this priority: a win first, then a connectivity problem,
        // otherwise a loss.
        if(isMainPlayerWon)
        {
            SetLabelMessage("Congrats!! You are the Winner :)", 370,50);
        }
        else if(gameController.isConnectivityProblem)
        {
            SetLabelMessage("Sorry!! Connectivity Problem :(", 370,50);
        }
        else
        {
            SetLabelMessage("Oops!! Better try next time :(", 370,50);
        }

        // A missing winner means nobody won, which is reported as either a disconnect or the
        // player leaving.
        if(gameController.GetWinnerPlayer() != null)
        {
            SetLabelMessage(gameController.GetWinnerPlayer().name + " Won", 300,60);
        }
        else
        {
            if(gameController.isConnectivityProblem)
            {
                SetLabelMessage("You are disconnected", 300,50);
            }
            else
            {
                SetLabelMessage("You left the game", 300,60);
            }
        }

        if(!gameController.isConnectivityProblem)
        {
            // The totals are read after the increment in this same call, so they already include
            // the current game.
            SetLabelMessage("Total Wins = "+Integer.toString(assets.achievementsManager.GetTotalWins())+", Losses = "+Integer.toString(assets.achievementsManager.GetTotalLosses()), 230,40);
        }

        final TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
        buttonStyle.font = assets.fontManager.GetFont(FontManager.FontType.NormalText, 22);
        buttonStyle.up = new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.buttonUp)));
        buttonStyle.down = new TextureRegionDrawable(new TextureRegion(assets.manager.get(Assets.buttonDown)));
        final TextButton okButton = new TextButton("Go to main menu",buttonStyle);
        okButton.setSize(230, 95);
        okButton.setPosition(300,90);
        stage.addActor(okButton);
        okButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                SwitchToScreen(new MainMenuScreen(assets));
            }
        });

        final TextButton shareButton = new TextButton("Share your score",buttonStyle);
        shareButton.setSize(230, 95);
        // The three 230-wide buttons sit at x 35, 300 and 560 on one row at y 90, leaving gaps of
        // 35 and 30.
        shareButton.setPosition(35,90);
        stage.addActor(shareButton);
        shareButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                ShareScore();
            }
        });

        final TextButton rateButton = new TextButton("Rate on Store",buttonStyle);
        rateButton.setSize(230, 95);
        rateButton.setPosition(560,90);
        stage.addActor(rateButton);
        rateButton.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                assets.playGamesActionResolver.RateOnStore();
            }
        });


        // These are added last so they draw above every other actor, and the overlay is added
        // before the spinner so the spinner stays visible on top of it.
        stage.addActor(GetLoaderOverlay());
        stage.addActor(GetLoaderImage());


        // The stage, not this screen's own InputProcessor methods, receives touches, which is what
        // lets the button listeners fire.
        Gdx.input.setInputProcessor(stage);


        assets.playGamesActionResolver.GetAdsListener().ShowBannerAd(AdsListener.BannerAdId.GamePlayBottom);
    }

    @Override
    public void render(float delta) {
        // Clear previous frame
        Gdx.gl.glClearColor(.3f, .3f, .3f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Render our game stage(s)
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();

        // Checked every frame, so the top banner follows the overlay's visibility; the overlay is
        // created by GetLoaderOverlay, which runs here even if show has not.
        if(GetLoaderOverlay().isVisible())
            assets.playGamesActionResolver.GetAdsListener().ShowBannerAd(AdsListener.BannerAdId.GamePlayTop);
        else
            assets.playGamesActionResolver.GetAdsListener().HideBannerAd(AdsListener.BannerAdId.GamePlayTop);
    }

    @Override
    public void dispose() {
        stage.dispose();
        assets.playGamesActionResolver.LeaveCurrentGame();
    }

    private void SetLabelMessage(String message, int height, int fontSize)
    {
        BitmapFont font = assets.fontManager.GetFont(FontManager.FontType.BigCursive, fontSize);
        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        final Label outputMessageLabel = new Label(message, labelStyle);
        // The height argument is the y coordinate; x centres the label using its width at creation
        // time, for example a 400-wide label lands at x 440.
        outputMessageLabel.setPosition((1280-outputMessageLabel.getWidth())/2,height);
        stage.addActor(outputMessageLabel);
    }

    private void ShareScore()
    {
        assets.playGamesActionResolver.GetFilesAndUtilsListener().ShareWinImageWithScore();
    }
}
