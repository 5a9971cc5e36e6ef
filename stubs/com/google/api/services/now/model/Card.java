// Stand-in for the Google Now API's Card model (no registry serves that client library, and the
// service no longer exists): a card's id and content, sent as JSON.
package com.google.api.services.now.model;

import java.util.HashMap;
import java.util.Map;

public class Card {
    private String cardId;
    private Map<String, Object> content = new HashMap<>();

    public String getCardId() {
        return cardId;
    }

    public Card setCardId(String cardId) {
        this.cardId = cardId;
        return this;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public Card setContent(Map<String, Object> content) {
        this.content = content;
        return this;
    }
}
