/*
 * Draws one frame of the card-game table into a shared Batch: the face-down draw pile, the
 * scattered face-up discard pile, the main player's fanned hand at the bottom and the other
 * players' face-down hands placed around the edge by seat count. It also draws the turn-direction
 * icon, the per-player wait-progress border and the uno buttons. DrawPlayersDeckAndIcons records
 * the current player, and each seat method compares against it to choose the glowing or dark
 * background. Avatar positions are written onto each Player while drawing, and
 * DrawWaitProgressForPlayer reads them back, so it depends on a previous avatar draw. The
 * ShapeRenderer belongs to this helper and is released by dispose.
 */
package com.priroro.game.GameHelpers;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.priroro.game.AndroidLauncher;
import com.priroro.game.GameElements.Card;
import com.priroro.game.GameElements.Deck;
import com.priroro.game.GameElements.Player;

import java.util.ArrayList;

/**
 * Holds the drawing resources and per-frame state shared by all the draw methods below.
 */
public class GamePlayDrawingHelper {
    private ArrayList<Player> players;
    private Batch batch;
    private Assets assets;
    private Sprite rotateIcon;
    private Sprite cureentplayercircle;
    private ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * 500 random values in [0,1) picked once, so the discard pile keeps the same scatter from
     * frame to frame instead of jittering.
     */
    private float[] randomNumberList;
    /**
     * Set by DrawPlayersDeckAndIcons and compared by reference in each seat method to pick the
     * glowing background.
     */
    private Player currentPlayer;
    private BitmapFont playerNameFont;
    /**
     * Icon angle in degrees, advanced by 2 per unpaused frame in DrawRotationIconAndRotate.
     */
    private int rotationIconAngle;

    public GamePlayDrawingHelper(Batch _batch, ArrayList<Player> _players, Camera _camera, Assets _assets) {
        assets = _assets;
        batch = _batch;
        players = _players;

        // The projection is taken from the camera only once, here.
        shapeRenderer.setProjectionMatrix(_camera.combined);

        randomNumberList = new float[500];
        for (int i = 0; i < 500; i++) {
            randomNumberList[i] = (float) Math.random();
        }

        rotationIconAngle = 0;

        playerNameFont = assets.fontManager.GetFont(FontManager.FontType.BigCursive, 12);
        rotateIcon = new Sprite(assets.manager.get(Assets.refreshIconYellowClock));
        // The origin is set to the centre after sizing, so rotating the icon spins it in place
        // around the middle of its 220x220 box.
        rotateIcon.setSize(220f, 220f);
        rotateIcon.setPosition(307.5f, 145f);
        rotateIcon.setOriginCenter();
        rotateIcon.setRotation(rotationIconAngle);

        cureentplayercircle = new Sprite(assets.manager.get(Assets.refreshIconYellowClock));

        AndroidLauncher.IsOpenDialog = true;
    }

    /**
     * Draws the draw pile face down with rotation reset, so cards keep no angle left over from an
     * earlier draw in another pile.
     */
    public void DrawMainDeck(Deck deck) {
        for (int i = 0; i < deck.GetSize(); i++) {
            Card c = deck.GetCardByIndex(i);
            c.SetCardToShowBack();
            c.setOriginCenter();
            c.setRotation(0);
            // Integer division shifts the stack 5 px right for each full group of 10 cards, giving
            // a slight thickness; for example i = 25 gives x = 180 + 2 * 5 = 190.
            c.setPosition(180 + i / 10 * 5, 210);
            c.draw(batch);
        }
    }

    /**
     * Draws the discard pile face up; each card's angle and offset come from fixed entries of
     * randomNumberList, so a card at a given index always lands the same way.
     */
    public void DrawGamePlayDeck(Deck deck) {
        for (int i = 0; i < deck.GetSize(); i++) {
            Card c = deck.GetCardByIndex(i);
            c.SetCardToShowFront();
            c.setOriginCenter();
            c.setRotation(360 * randomNumberList[i]);
            // Index i gives the rotation, i + 100 the x offset and i + 200 the y offset, which
            // puts cards in x [380,400) and y [200,220); the pile must stay under 300 cards to
            // remain inside the 500-entry table.
            c.setPosition(380 + randomNumberList[i + 100] * 20, 200 + randomNumberList[i + 200] * 20);
            c.draw(batch);
        }
    }

    /**
     * Index 0 of players is the main player, drawn last at the bottom; seats for the others depend
     * on the total count, and any count outside 2 to 6 draws only the main player.
     */
    public void DrawPlayersDeckAndIcons(Player currentPlayerTurn) {
        currentPlayer = currentPlayerTurn;

        switch (players.size()) {
            case 2:
                DrawPlayerAtTop(players.get(1));
                break;
            case 3:
                DrawPlayerAtTopLeft(players.get(1));
                DrawPlayerAtTopRight(players.get(2));
                break;
            case 4:
                DrawPlayerAtLeft(players.get(1));
                DrawPlayerAtTop(players.get(2));
                DrawPlayerAtRight(players.get(3));
                break;
            case 5:
                DrawPlayerAtBottomLeft(players.get(1));
                DrawPlayerAtTopLeft(players.get(2));
                DrawPlayerAtTopRight(players.get(3));
                DrawPlayerAtBottomRight(players.get(4));
                break;
            case 6:
                DrawPlayerAtBottomLeft(players.get(1));
                DrawPlayerAtTopLeft(players.get(2));
                DrawPlayerAtTop(players.get(3));
                DrawPlayerAtTopRight(players.get(4));
                DrawPlayerAtBottomRight(players.get(5));
                break;
        }

        DrawMainPlayerDeckAndIcon();
    }

    /**
     * Chooses the icon texture from the card colour and direction, applies the stored angle, and
     * then advances it for the next frame unless paused.
     */
    public void DrawRotationIconAndRotate(boolean isRotateClockWise, Card.CardColor color, boolean isGamePause) {
        switch (color) {
            case RED:
                rotateIcon.setTexture(isRotateClockWise ? assets.manager.get(Assets.refreshIconRedClock) : assets.manager.get(Assets.refreshIconRedAntiClock));
                break;
            case YELLOW:
                rotateIcon.setTexture(isRotateClockWise ? assets.manager.get(Assets.refreshIconYellowClock) : assets.manager.get(Assets.refreshIconYellowAntiClock));
                break;
            case BLUE:
                rotateIcon.setTexture(isRotateClockWise ? assets.manager.get(Assets.refreshIconBlueClock) : assets.manager.get(Assets.refreshIconBlueAntiClock));
                break;
            case GREEN:
                rotateIcon.setTexture(isRotateClockWise ? assets.manager.get(Assets.refreshIconGreenClock) : assets.manager.get(Assets.refreshIconGreenAntiClock));
                break;
            case WILD:
                rotateIcon.setTexture(isRotateClockWise ? assets.manager.get(Assets.refreshIconWildClock) : assets.manager.get(Assets.refreshIconWildAntiClock));
                break;
        }

        rotateIcon.setRotation(rotationIconAngle);
        if (!isGamePause) {
            // Java's % keeps the sign, so clockwise steps run 0, -2, … -358, 0 and anticlockwise
            // steps run 0, 2, … 358, 0; a negative angle turns clockwise in libGDX.
            rotationIconAngle = isRotateClockWise ? (rotationIconAngle - 2) % 360 : (rotationIconAngle + 2) % 360;
        }
        rotateIcon.draw(batch);
    }

    /**
     * Traces a 4 px border around a 50x50 square at the player's stored avatar position, one side
     * per 25 percent; it opens and closes its own ShapeRenderer pass.
     */
    public void DrawWaitProgressForPlayer(Player player, float progressInPercentage) {
        float xTopLeft = player.GetAvatarPosition().x;
        float yTopleft = player.GetAvatarPosition().y;
        float xBottomRight = xTopLeft + 50f;
        float yBottomRight = yTopleft + 50f;

        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        // At 25 percent or less the whole border turns red.
        if (progressInPercentage <= 25f) {
            shapeRenderer.setColor(Color.RED);
        } else {
            shapeRenderer.setColor(Color.GREEN);
        }

        // Each block draws only the partial side for the highest quarter reached and then clamps
        // the value, so the lower blocks draw their sides in full; at 60 percent the xBottomRight
        // side gets 40% of its length, then the value clamps to 50 and the yTopleft and xTopLeft
        // sides draw fully.
        if (progressInPercentage > 75f) {
            shapeRenderer.rectLine(xTopLeft - 2f + (50f) * (1 - ((progressInPercentage - 75f) / 25f)), yBottomRight, xBottomRight + 2f, yBottomRight, 4f);
            progressInPercentage = 75f;
        }

        if (progressInPercentage > 50f) {
            shapeRenderer.rectLine(xBottomRight, yBottomRight + 2f - (50f) * (1 - ((progressInPercentage - 50f) / 25f)), xBottomRight, yTopleft - 2f, 4f);
            progressInPercentage = 50f;
        }

        if (progressInPercentage > 25f) {
            shapeRenderer.rectLine(xBottomRight + 2f - (50f) * (1 - ((progressInPercentage - 25f) / 25f)), yTopleft, xTopLeft - 2f, yTopleft, 4f);
            progressInPercentage = 25f;
        }

        if (progressInPercentage > 0f) {
            // The first side grows from the yBottomRight end; at 10 percent it spans from yTopleft
            // + 28 to yBottomRight + 2.
            shapeRenderer.rectLine(xTopLeft, yTopleft - 2f + (50f) * (1 - (progressInPercentage / 25f)), xTopLeft, yBottomRight + 2f, 4f);
        }

        shapeRenderer.end();
    }

    /**
     * Draws an uno button only for players flagged vulnerable, each at a fixed 100x20 rectangle at
     * (550, 250); touchDown tests taps against these same sprite bounds.
     */
    public void DrawUnoButtonForAllPlayersIfPossible() {
        for (int playerIterator = 0; playerIterator < players.size(); playerIterator++) {
            Player player = players.get(playerIterator);
            if (player.IsVulnerable()) {
                Sprite unoButton = player.GetUnoButton();
                player.GetAvatarPosition();

                if (playerIterator == 0) {
                    unoButton.setSize(100, 20);
                    unoButton.setPosition(550, 250);
                } else {
                    unoButton.setSize(100, 20);
                    unoButton.setPosition(550, 250);
                }
                unoButton.draw(batch);
            }
        }
    }

    private void DrawMainPlayerDeckAndIcon() {
        //deck background, glowing for the current player
        int numberOfCards = players.get(0).GetNumberOfCards();

        // Card spacing shrinks with hand size so the fan fits a fixed width, capped at 50 px (40
        // px and 320 px at six players); 12 cards give 450 / 12 = 37.5 px, and 0 cards give 450 /
        // 0 = infinity, so the cap of 50 applies.
        float cardDistanceOfDeck = Math.min(50f, 450f / numberOfCards);

        if (players.size() == 6) {
            cardDistanceOfDeck = Math.min(40f, 320f / numberOfCards);
        }

        float startPointOfStack = 280 - (numberOfCards / 2f) * cardDistanceOfDeck;
        // With 12 cards at 37.5 px, start = 280 - 6 * 37.5 = 55 and end = 480 - 225 + 11 * 37.5 =
        // 667.5, so the background is 612.5 px wide.
        float endPointOfStack = 480 - (numberOfCards / 2f) * cardDistanceOfDeck + (numberOfCards - 1) * cardDistanceOfDeck;

        Image img = new Image(players.get(0) == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlow) : assets.manager.get(Assets.deckBackgroundDark));
        img.setPosition(startPointOfStack, -20);
        img.setSize(endPointOfStack - startPointOfStack, 180f);
        // The background goes down before the cards so the cards are drawn over it.
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < players.get(0).GetNumberOfCards(); cardIndex++) {
            Card card = players.get(0).GetCardByIndex(cardIndex);
            // Null slots are skipped, but they still count toward numberOfCards, so they leave
            // gaps in the fan.
            if (card == null) continue;

            card.SetCardToShowFront();

            // Cards go in index order from left to right, so higher indexes overlap lower ones;
            // touchDown scans from the last index for this reason.
            card.setPosition(345 - (numberOfCards / 2f) * cardDistanceOfDeck + cardIndex * cardDistanceOfDeck, 10);
            card.draw(batch);
        }

        // The avatar sits just past the right end of the fan.
        float posXMainPlayer = 400 + (numberOfCards / 2f) * cardDistanceOfDeck;
        DrawPlayerAvatarAtPoint(players.get(0), posXMainPlayer, 40);
    }

    private void DrawPlayerAtBottomLeft(Player player) {
        //deck background, glowing for the current player
        Image img = new Image(player == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlowCorner) : assets.manager.get(Assets.deckBackgroundDarkCorner));
        img.setSize(200f, 200f);
        img.setPosition(-20, 0);
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < player.GetNumberOfCards(); cardIndex++) {
            Card card = player.GetCardByIndex(cardIndex);
            card.SetCardToShowBack();
            card.setOriginCenter();
            card.setRotation(315f);
            // Integer division centres the diagonal stack; each card moves 10 px right and 10 px
            // down, matching the 315 degree tilt.
            card.setPosition(60 - (player.GetNumberOfCards() / 2) * 10 + cardIndex * 10, 40 + (player.GetNumberOfCards() / 2) * 10 - cardIndex * 10);
            card.draw(batch);
        }

        DrawPlayerAvatarAtPoint(player, 45, 180);
    }

    private void DrawPlayerAtLeft(Player player) {
        //deck background, glowing for the current player
        float startPointOfStack = 160 - (player.GetNumberOfCards() / 2) * 15;
        // Integer division of the card count gives a width of 160 + (n - 1) * 15; 5 cards give
        // start 130, end 350 and width 220.
        float endPointOfStack = 320 - (player.GetNumberOfCards() / 2) * 15 + (player.GetNumberOfCards() - 1) * 15;

        Image img = new Image(player == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlow) : assets.manager.get(Assets.deckBackgroundDark));
        img.setSize(endPointOfStack - startPointOfStack, 200f);

        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        img.setRotation(270);

        // The image is rotated about its own centre, so the offsets by (width - 160) / 2 keep a
        // wider rotated background aligned with the vertical card column.
        img.setPosition(-15 - (img.getWidth() - 160) / 2, (img.getWidth() - 160) / 2.8f + startPointOfStack);
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < player.GetNumberOfCards(); cardIndex++) {
            Card card = player.GetCardByIndex(cardIndex);
            card.SetCardToShowBack();
            card.setOriginCenter();
            card.setRotation(270f);
            card.setPosition(15, 205 - (player.GetNumberOfCards() / 2) * 15 + cardIndex * 15);
            card.draw(batch);
        }

        // The avatar for this seat is drawn only when the static player count is 4.
        if (AndroidLauncher.NumberOfPlayer == 4) {
            DrawPlayerAvatarAtPoint(player, 25, 100);
        }
    }

    private void DrawPlayerAtTopLeft(Player player) {
        //deck background, glowing for the current player
        Image img = new Image(player == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlowCorner) : assets.manager.get(Assets.deckBackgroundDarkCorner));
        img.setSize(50f, 100f);
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        img.setRotation(270);
        img.setPosition(-20, 300f);
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < player.GetNumberOfCards(); cardIndex++) {
            Card card = player.GetCardByIndex(cardIndex);
            card.SetCardToShowBack();
            card.setOriginCenter();
            card.setRotation(225f);
            // Each card moves 10 px left and 10 px down, along the 225 degree tilt of the top-left
            // corner.
            card.setPosition(60 + (player.GetNumberOfCards() / 2) * 10 - cardIndex * 10, 360 + (player.GetNumberOfCards() / 2) * 10 - cardIndex * 10);
            card.draw(batch);
        }

        if (AndroidLauncher.NumberOfPlayer == 3) {
            DrawPlayerAvatarAtPoint(player, 45, 250);
        } else {
            DrawPlayerAvatarAtPoint(player, 45, 280);
        }
    }

    private void DrawPlayerAtTop(Player player) {
        //deck background, glowing for the current player
        float startPointOfStack = 330 - (player.GetNumberOfCards() / 2f) * 15f;
        // This uses float division (n / 2f), while the card positions below use integer division,
        // so for odd counts the background and cards differ by half a step.
        float endPointOfStack = 475 - (player.GetNumberOfCards() / 2f) * 15f + (player.GetNumberOfCards() - 1) * 15;

        Image img = new Image(player == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlow) : assets.manager.get(Assets.deckBackgroundDark));
        img.setSize(endPointOfStack - startPointOfStack, 200f);

        // getX and getY are still 0 here, before setPosition, so the origin is simply the image
        // centre for the 180 degree turn.
        img.setOrigin(img.getX() + img.getWidth() / 2, img.getY() + img.getHeight() / 2);
        img.setRotation(180);
        img.setPosition(startPointOfStack, 310);
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < player.GetNumberOfCards(); cardIndex++) {
            Card card = player.GetCardByIndex(cardIndex);
            card.SetCardToShowBack();
            card.setOriginCenter();
            card.setRotation(180f);
            card.setPosition(365 - (player.GetNumberOfCards() / 2) * 15 + cardIndex * 15, 560 - 190f);
            card.draw(batch);
        }

        // The avatar sits to the left of the top hand and moves farther left as the hand grows.
        float posXMainPlayer = 265 - (player.GetNumberOfCards() / 2) * 15;

        if (AndroidLauncher.NumberOfPlayer == 4) {
            DrawPlayerAvatarAtPoint(player, posXMainPlayer, 560 - 190f);
        } else {
            DrawPlayerAvatarAtPoint(player, posXMainPlayer, 565 - 190f);
        }
    }


    private void DrawPlayerAtTopRight(Player player) {
        //deck background, glowing for the current player
        Image img = new Image(player == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlowCorner) : assets.manager.get(Assets.deckBackgroundDarkCorner));
        img.setSize(200f, 200f);
        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        img.setRotation(180);
        img.setPosition(620, 300f);
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < player.GetNumberOfCards(); cardIndex++) {
            Card card = player.GetCardByIndex(cardIndex);
            card.SetCardToShowBack();
            card.setOriginCenter();
            card.setRotation(135f);
            // Each card moves 10 px right and 10 px down, along the 135 degree tilt of the
            // top-right corner.
            card.setPosition(700 - (player.GetNumberOfCards() / 2) * 10 + cardIndex * 10, 350 + (player.GetNumberOfCards() / 2) * 10 - cardIndex * 10);
            card.draw(batch);
        }
        if (AndroidLauncher.NumberOfPlayer == 3) {
            DrawPlayerAvatarAtPoint(player, 520, 405f);
        } else {
            DrawPlayerAvatarAtPoint(player, 520, 375f);
        }
    }

    private void DrawPlayerAtRight(Player player) {
        //deck background, glowing for the current player
        float startPointOfStack = 160 - (player.GetNumberOfCards() / 2) * 15;
        // Mirrors DrawPlayerAtLeft, with the same width formula but rotated 90 degrees and placed
        // at the right edge.
        float endPointOfStack = 320 - (player.GetNumberOfCards() / 2) * 15 + (player.GetNumberOfCards() - 1) * 15;

        Image img = new Image(player == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlow) : assets.manager.get(Assets.deckBackgroundDark));
        img.setSize(endPointOfStack - startPointOfStack, 200f);

        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        img.setRotation(90);

        img.setPosition(670 - (img.getWidth() - 160) / 2, (img.getWidth() - 160) / 2.8f + startPointOfStack);
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < player.GetNumberOfCards(); cardIndex++) {
            Card card = player.GetCardByIndex(cardIndex);
            card.SetCardToShowBack();
            card.setOriginCenter();
            card.setRotation(90f);
            card.setPosition(715, 205 - (player.GetNumberOfCards() / 2) * 15 + cardIndex * 15);
            card.draw(batch);
        }

        // With 4 players the avatar goes above the right hand; otherwise it is placed farther in
        // at (605, 300).
        if (AndroidLauncher.NumberOfPlayer == 4) {
            DrawPlayerAvatarAtPoint(player, 725, 380f);
        } else {
            DrawPlayerAvatarAtPoint(player, 605, 300f);
        }
    }

    private void DrawPlayerAtBottomRight(Player player) {
        //deck background, glowing for the current player
        Image img = new Image(player == currentPlayer ? assets.manager.get(Assets.deckBackgroundGlowCorner) : assets.manager.get(Assets.deckBackgroundDarkCorner));
        img.setSize(200f, 200f);

        img.setOrigin(img.getWidth() / 2, img.getHeight() / 2);
        img.setRotation(90);
        img.setPosition(620, 0);
        img.draw(batch, 1f);

        for (int cardIndex = 0; cardIndex < player.GetNumberOfCards(); cardIndex++) {
            Card card = player.GetCardByIndex(cardIndex);
            card.SetCardToShowBack();
            card.setOriginCenter();
            card.setRotation(45f);
            // Each card moves 10 px left and 10 px down, along the 45 degree tilt of the
            // bottom-right corner.
            card.setPosition(680 + (player.GetNumberOfCards() / 2) * 10 - cardIndex * 10, 40 + (player.GetNumberOfCards() / 2) * 10 - cardIndex * 10);
            card.draw(batch);
        }

        DrawPlayerAvatarAtPoint(player, 700, 230);
    }

    /**
     * Releases the ShapeRenderer that this helper creates in its field initializer; the batch and
     * assets are passed in and are not disposed here.
     */
    public void dispose() {
        shapeRenderer.dispose();
    }

    /**
     * Stores the position on the player before drawing, which DrawWaitProgressForPlayer relies on;
     * the name is drawn just below and left of the point.
     */
    private void DrawPlayerAvatarAtPoint(Player player, float _x, float _y) {
        Sprite avatar = player.GetAvatar();
        player.SetAvatarPosition(_x, _y);
        avatar.draw(batch);

        if (playerNameFont != null) {
            playerNameFont.setColor(Color.WHITE);
            playerNameFont.draw(batch, player.name, _x - 5, _y - 6);
        } else {
            // If no font is loaded yet, a size 15 font is fetched and the name is skipped for this
            // frame.
            playerNameFont = assets.fontManager.GetFont(FontManager.FontType.BigCursive, 15);
        }
    }
}
