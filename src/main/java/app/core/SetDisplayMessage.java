/*
 * Encodes a text message, optionally with an icon, for the device display. initFromData converts
 * the text into device character codes and sets the header type from their count.
 * writeDisplayMessage later writes those cached codes, so initFromData must run first.
 */
package app.core;

import com.dradatro.android.btle.wearable.data.DisplayMessageData;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class SetDisplayMessage extends BaseWearableCommand<DisplayMessageData> {
    private String message;
    private boolean hasIcon;
    private List<Integer> charCodes;

    public SetDisplayMessage() {
        initCallback();
    }

    public SetDisplayMessage(DisplayMessageData data) {
        super(data);
        initCallback();
    }

    private void initCallback() {
        setCallbackName("setDisplayMessageCallback");
    }

    @Override
    protected void initFromData(DisplayMessageData data) {
        super.initFromData(data);
        charCodes = new LinkedList<Integer>();
        hasIcon = data.hasIcon();
        message = data.getMessage();
        buildCharCodes();
        int typeId = 2 + charCodes.size();
        // The header type is 2 plus the code count, with 0x80 added for an icon, so two codable
        // characters with an icon give 0x84.
        setHeaderType((short) (hasIcon ? typeId + 0x80 : typeId));
    }

    private void buildCharCodes() {
        for (int i = 0; i < message.length(); i++) {
            // Only the first 127 characters are considered, and characters that CharCodec maps to
            // -1 are dropped rather than sent.
            if (i < 0x7F) {
                char code = message.charAt(i);
                int converted = CharCodec.charToCode(code);
                if (converted != -1) {
                    charCodes.add(converted);
                }
            } else {
                break;
            }
        }
    }

    @Override
    public byte getType() {
        return 0x09;
    }

    @Override
    protected void writePayload(DisplayMessageData data, EndianDataOutputStream out) throws Exception {
        writeDisplayMessage(data, out);
    }

    protected void writeDisplayMessage(DisplayMessageData data, EndianDataOutputStream out) throws Exception {
        // Bit 0 carries the icon flag and the higher bits the code count; at most 127 codes keeps
        // the shifted count within a byte.
        out.writeByte((hasIcon ? 1 : 0) << 0 | charCodes.size() << 1);
        for (int i = 0; i < charCodes.size(); i++) {
            out.writeByte(charCodes.get(i));
        }
        if (hasIcon) {
            writeIcon(data.getIcon(), out);
        }
    }

    @Override
    public long getTimeout() {
        return 10000; // 10 Seconds
    }

    private void writeIcon(long[] iconData, EndianDataOutputStream out) {
        // iconData must hold at least 32 entries; each is narrowed to an int, and an IOException
        // stops the remaining words.
        for (int i = 0; i < 32; i++) {
            try {
                out.writeInt((int) iconData[i]);
            } catch (IOException e) {
                Logger.logException(TAG, "decodeIcon", e);
                break;
            }
        }
    }
}
