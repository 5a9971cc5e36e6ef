/*
 * Describes one dream of a sleep session, with its kind as a DreamType whose @SerializedName names
 * match the strings that parse accepts, so the JSON name and the parsed string are the same word.
 * All three fields may be null.
 */
package com.dradatro.android.network.sample.data.sleepsession;

import com.google.gson.annotations.SerializedName;

/**
 * A dream logged for a sleep session: when, which kind, and the user's note.
 */
public class Dream {
    private Long timestamp;
    private DreamType dreamType;
    private String note;

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public DreamType getDreamType() {
        return dreamType;
    }

    public void setDreamType(DreamType dreamType) {
        this.dreamType = dreamType;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public enum DreamType {
        @SerializedName("good") GOOD("good"),
        @SerializedName("neutral") NEUTRAL("neutral"),
        @SerializedName("bad") BAD("bad"),
        @SerializedName("nightmare") NIGHTMARE("nightmare");
        private final String type;
        DreamType(String type) {
            this.type = type;
        }
        public String getType() {
            return type;
        }
        /**
         * The type for its string, or null for an unknown one.
         */
        public static DreamType parse(String type) {
            // Scans the four constants in declaration order with a case-sensitive equals; "Good"
            // or a null argument finds nothing and yields null, so callers must check the result.
            for (DreamType value : values()) {
                if (value.type.equals(type)) {
                    return value;
                }
            }
            return null;
        }
    }
    @Override
    public String toString() {
        return "Dream [timestamp=" + timestamp + ", dreamType=" + dreamType + ", note=" + note + "]";
    }
}
