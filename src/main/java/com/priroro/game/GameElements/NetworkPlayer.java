/*
 * Stands in for a remote participant: instead of reacting to game events locally, each overridden
 * notification serializes a NetworkMessage and sends the bytes to this player's own participantId
 * through the resolver held by assets. The participantId passed as an argument names the player
 * the event is about, while the recipient is always the one stored on this object. Card-movement
 * messages carry a per-player sequence number, and the others send only an ID plus, where needed,
 * a participant or color. The remote player starts as not ready and uses the claim-UNO icon.
 */
package com.priroro.game.GameElements;

import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.Utilities.NetworkMessage;
import com.priroro.game.Utilities.NetworkMessageSerializer;

public class NetworkPlayer extends Player {
    /**
     * Counter stamped only on card-movement messages; the post-increment means the first such
     * message carries 0 and each later one carries one more.
     */
    private int sequence = 0;
    /**
     * The superclass constructor leaves participantId null, so it is assigned here afterwards.
     */
    public NetworkPlayer(String name, Assets assets, String participantId) {
        super(name, assets);
        this.participantId = participantId;
        // Presetting the icon makes the inherited GetUnoButton build its sprite from the claim
        // button instead of loading the say-UNO fallback.
        this.unoButtonIcon = assets.manager.get(Assets.claimUnoBtn);
        // Overrides the true value the base constructor sets; it stays false until other code
        // marks the player ready.
        this.isPlayerReady = false;
    }
    @Override
    public void NotifyCardMovedFromMainDeckToGamePlayDeck(Card card) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_CARD_MOVED_FROM_MAIN_DECK_TO_GAME_PLAY_DECK,card,sequence++)
                )
        );
    }

    @Override
    public void NotifyCardMovedToPlayer(Card card, String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_CARD_MOVED_FROM_MAIN_DECK_TO_PLAYER,card,participantId,sequence++)
                )
        );
    }

    @Override
    public void NotifyPlayerPlayedCard(Card card,String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_CARD_MOVED_FROM_PLAYER_TO_GAME_PLAY_DECK,card,participantId,sequence++)
                )
        );
    }

    /**
     * Carries no sequence number, unlike the card-movement messages, so it leaves the counter
     * unchanged.
     */
    @Override
    public void NotifyCurrentPlayerChanged(String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_GAME_PLAY_INDEX_CHANGED,participantId)
                )
        );
    }

    @Override
    public void NotifyGamePlayColorChanged(Card.CardColor color) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_GAME_PLAY_COLOR_CHANGED,color)
                )
        );
    }

    /**
     * Asks the remote participant to pick a color; the message consists of its ID alone.
     */
    @Override
    public void NotifyPlayerToSelectColor() {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_ASK_PLAYER_TO_SELECT_COLOR)
                )
        );
    }

    @Override
    public void NotifyUNOSaidByPlayer(String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_UNO_SAID_BY_PLAYER,participantId)
                )
        );
    }

    @Override
    public void NotifyGameEnded(String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_GAME_ENDED,participantId)
                )
        );
    }

    @Override
    public void NotifyPlayerIsReady(String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_NOTIFY_PLAYER_READY,participantId)
                )
        );
    }

    @Override
    public void NotifyGameStarted() {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(NetworkMessageSerializer.ID_GAME_STARTED)
                )
        );
    }
}
