package com.priroro.game;

import com.priroro.game.GameElements.Card;
import com.priroro.game.GameHelpers.Assets;

import org.junit.After;
import org.junit.Before;

/** Tests of the game's rules, each on a started app whose assets have loaded. */
public abstract class WithLoadedGame {
    protected RunningGame game;
    protected Assets assets;

    @Before
    public void startGame() {
        game = RunningGame.startLoaded();
        assets = game.activity.game.assets;
    }

    @After
    public void stopGame() throws Exception {
        game.stop();
    }

    protected Card card(Card.CardColor color, Card.Number number) {
        return new Card(color, number, assets);
    }
}
