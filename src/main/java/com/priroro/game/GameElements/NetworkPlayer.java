package com.priroro.game.GameElements;

import com.priroro.game.GameHelpers.Assets;
import com.priroro.game.Utilities.NetworkMessage;
import com.priroro.game.Utilities.NetworkMessageSerializer;

/**
 * Each Notify override serializes one NetworkMessage and sends it to this player's participantId.
 * The leading int is the message type code.
 */
public class NetworkPlayer extends Player {
    /**
     * Advanced only by the card-carrying messages (types 0, 1 and 2), so other message types never
     * consume a number. The first card message carries 0.
     */
    private int sequence = 0;
    public NetworkPlayer(String name, Assets assets, String participantId) {
        // The two-argument base constructor leaves participantId null, so it is assigned right
        // after.
        super(name, assets);
        this.participantId = participantId;
        // Presetting this icon makes GetUnoButton show the claim button instead of its sayUnoBtn
        // fallback.
        this.unoButtonIcon = assets.manager.get(Assets.claimUnoBtn);
        // The base constructor sets this true; a network player starts as not ready.
        this.isPlayerReady = false;
    }
    @Override
    public void NotifyCardMovedFromMainDeckToGamePlayDeck(Card card) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(0,card,sequence++)
                )
        );
    }

    @Override
    public void NotifyCardMovedToPlayer(Card card, String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(1,card,participantId,sequence++)
                )
        );
    }

    @Override
    public void NotifyPlayerPlayedCard(Card card,String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(2,card,participantId,sequence++)
                )
        );
    }

    @Override
    public void NotifyCurrentPlayerChanged(String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(3,participantId)
                )
        );
    }

    @Override
    public void NotifyGamePlayColorChanged(Card.CardColor color) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(4,color)
                )
        );
    }

    @Override
    public void NotifyPlayerToSelectColor() {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(5)
                )
        );
    }

    @Override
    public void NotifyUNOSaidByPlayer(String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(6,participantId)
                )
        );
    }

    @Override
    public void NotifyGameEnded(String participantId) {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(7,participantId)
                )
        );
    }

    @Override
    public void NotifyPlayerIsReady(String participantId) {
        // This uses 1536 rather than continuing the 0–8 sequence; changing it changes what is sent
        // on the wire.
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(1536,participantId)
                )
        );
    }

    @Override
    public void NotifyGameStarted() {
        assets.playGamesActionResolver.SendMessageToParticipant(this.participantId,
                NetworkMessageSerializer.GetByteFromNetworkMessage(
                        new NetworkMessage(8)
                )
        );
    }
}
