/*
 * Serializable payload sent between participants: a message id plus optional card, color,
 * participant and sequence fields. Each constructor fills only the fields its event needs. Cards
 * travel as the ordinals of their color and number enums, so both ends must declare those enums in
 * the same order.
 */
package com.priroro.game.Utilities;

import com.priroro.game.GameElements.Card;

import java.io.Serializable;

public class NetworkMessage implements Serializable {

    public int messageId;
    /**
     * Holds a CardColor ordinal. Constructors that take no card or color leave it 0, which is also
     * the first color's ordinal.
     */
    public int cardColor;
    public int cardNumber;
    public String participantId;
    public String otherParticipantId;
    /**
     * Set only by the constructors that take a sequence; the others leave it 0.
     */
    public int sequence;

    public NetworkMessage(int messageId) {
        this.messageId = messageId;
    }

    public NetworkMessage(int messageId, Card card, int sequence) {
        this.messageId = messageId;
        this.cardColor = card.color.ordinal();
        this.cardNumber = card.number.ordinal();
        this.sequence = sequence;
    }

    public NetworkMessage(int messageId, Card card, String participantId, int sequence) {
        this(messageId, card, sequence);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, Card card) {
        this.messageId = messageId;
        this.cardColor = card.color.ordinal();
        this.cardNumber = card.number.ordinal();
    }

    public NetworkMessage(int messageId, Card card, String participantId) {
        this(messageId, card);
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, String participantId) {
        this.messageId = messageId;
        this.participantId = participantId;
    }

    public NetworkMessage(int messageId, Card.CardColor color) {
        this.messageId = messageId;
        this.cardColor = color.ordinal();
    }

    public NetworkMessage(int messageId, String participantId, Card.CardColor color) {
        this.messageId = messageId;
        this.participantId = participantId;
        this.cardColor = color.ordinal();
    }

    /**
     * Carries two participant ids: the sender's in participantId and the other player's in
     * otherParticipantId.
     */
    public NetworkMessage(int messageId, String myParticipantId, String otherParticipantId) {
        this.messageId = messageId;
        this.participantId = myParticipantId;
        this.otherParticipantId = otherParticipantId;
    }
}
