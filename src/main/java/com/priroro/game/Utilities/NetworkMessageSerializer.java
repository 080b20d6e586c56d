/*
 * Turns NetworkMessage objects into bytes and back using Java object serialization, and defines
 * the ids those messages carry. Failures are logged, never thrown: encoding then returns an empty
 * array and decoding returns null, so callers have to check both.
 */
package com.priroro.game.Utilities;

import com.badlogic.gdx.Gdx;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

public class NetworkMessageSerializer {

    private static final String TAG = "NetworkMessageSerializer";

    /**
     * Ids 0 to 8 are consecutive event ids.
     */
    public static final int ID_CARD_MOVED_FROM_MAIN_DECK_TO_GAME_PLAY_DECK = 0;
    public static final int ID_CARD_MOVED_FROM_MAIN_DECK_TO_PLAYER = 1;
    public static final int ID_CARD_MOVED_FROM_PLAYER_TO_GAME_PLAY_DECK = 2;
    public static final int ID_GAME_PLAY_INDEX_CHANGED = 3;
    public static final int ID_GAME_PLAY_COLOR_CHANGED = 4;
    public static final int ID_ASK_PLAYER_TO_SELECT_COLOR = 5;
    public static final int ID_UNO_SAID_BY_PLAYER = 6;
    public static final int ID_GAME_ENDED = 7;
    public static final int ID_GAME_STARTED = 8;
    /**
     * Request ids are multiples of 256 (256, 512, 768, 1024, 1280, 1536) and do not overlap the
     * 0–8 range.
     */
    public static final int ID_PLAYER_SAYING_UNO = 1024;
    public static final int ID_PLAYER_TRYING_TO_CLAIM_UNO = 1280;
    public static final int ID_PLAYER_TRYING_TO_PLAY_CARD = 256;
    public static final int ID_PLAYER_TRYING_TO_GET_CARD = 512;
    public static final int ID_PLAYER_TRYING_TO_SELECT_COLOR = 768;
    public static final int ID_NOTIFY_PLAYER_READY = 1536;

    public static byte[] GetByteFromNetworkMessage(NetworkMessage mMsg)
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // A zero-length array rather than null is returned when writing fails.
        byte[] b = new byte[0];
        ObjectOutput out = null;
        try
        {
            out = new ObjectOutputStream(bos);
            out.writeObject(mMsg);
            // ObjectOutputStream buffers block data, so without this flush the array could miss
            // the tail of the object.
            out.flush();
            b = bos.toByteArray();

        }catch(IOException exception){

            Gdx.app.log(TAG, "IOException GetByteFromNetworkMessage: "+ exception.getMessage());
            exception.printStackTrace();
        }
        finally{
            try {
                // Closing a ByteArrayOutputStream leaves the bytes already copied into b
                // unaffected.
                bos.close();
            } catch (IOException exception) {
                Gdx.app.log(TAG, "IOException GetByteFromNetworkMessage::close: "+ exception.getMessage());
            }
        }
        return b;
    }

    public static NetworkMessage GetNetworkMessageFromByteArray(byte[] b)
    {
        NetworkMessage mCurrentMessage = null;
        ObjectInput in = null;
        try
        {
            in = new ObjectInputStream(new ByteArrayInputStream(b)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // the bytes come from other participants, so only network messages are accepted
                    if (!NetworkMessage.class.getName().equals(desc.getName())) {
                        // The exception is caught below, so a rejected stream makes the method
                        // return null.
                        throw new InvalidClassException(desc.getName(), "Unexpected class in network message");
                    }
                    return super.resolveClass(desc);
                }
            };
            // A stream holding any other type would raise ClassCastException here, also caught
            // below.
            mCurrentMessage = NetworkMessage.class.cast(in.readObject());

        } catch (Exception exception) {
            // The catch covers stream, class and cast errors alike, although the log label says
            // IOException.
            Gdx.app.log(TAG, "IOException GetNetworkMessageFromByteArray: "+ exception.getMessage());

        }
        finally
        {
            try {
                // in stays null when the ObjectInputStream constructor fails reading the stream
                // header, for example on the empty array the encoder returns after an error.
                if (in != null) {
                    in.close();
                }
            } catch (IOException exception) {
                Gdx.app.log(TAG, "IOException GetNetworkMessageFromByteArray::close: "+ exception.getMessage());
            }
        }
        return mCurrentMessage;
    }

}
