/*
 * Holds in-app messages as one shared instance, in the order they are added. The add methods drop
 * empty input, wrap the rest as a plain text message or as a detailed one with an optional action
 * and image, and pass it to enqueue, which notifies the change listener if one is set. clear
 * empties the list and drops the dialog builder reference.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.LinkedList;
import java.util.List;

public class InAppMessageQueue {
    private static InAppMessageQueue instance;
    private final List<Message2> items;

    private ChangeListener callback;

    private DialogBuilder listener;
    /**
     * Created on the first call and kept for the life of the process.
     */
    public static InAppMessageQueue getInstance(){
        if(instance == null){
            instance = new InAppMessageQueue();
        }

        return instance;
    }

    private InAppMessageQueue(){
        items = new LinkedList<Message2>();


    }

    /**
     * Null or empty text drops the message; a null title becomes an empty string in Message2.
     */
    public void addMessage(String title, String text){
        if(text == null || text.equals("")){
            return;
        }
        enqueue(new DetailedMessage(title, text));
    }

    /**
     * Unlike addMessage, an empty title also drops the message; context is not used, and label1
     * and remark1 become the action label and URL.
     */
    public void addMessageWithImage(Context context, String title, String text, String label1, String remark1, Drawable image){
        if(StringUtils.isNullOrEmpty(title) || StringUtils.isNullOrEmpty(text)){
            return;
        }
        enqueue(new DetailedMessage(title, text, label1, remark1, image));
    }

    /**
     * Only the message text is checked; a null title is replaced by an empty string.
     */
    public void addSimpleMessage(String title, String message){
        if(StringUtils.isNullOrEmpty(message)){
            return;
        }

        enqueue(new TextMessage(title, message));
    }

    /**
     * Duplicates are kept; the listener runs after the item is added, on the caller's thread.
     */
    public void enqueue(Message2 dialogContent){
        items.add(dialogContent);
        if(callback != null){
            callback.onChanged();
        }
    }

    /**
     * The change listener is not notified when the list is emptied.
     */
    public void clear(){
        listener = null;
        if(items != null){
            items.clear();
        }
    }

    public  interface ChangeListener{
        public void onChanged();
    }

    /**
     * Inner (non-static) classes, so each message keeps a reference to the queue that created it.
     */
    abstract class Message2 {
        String title;

        public Message2(String title){
            this.title = title == null ? "" : title;
        }
    }

    class TextMessage extends Message2 {
        public String text;
        public TextMessage(String title, String text){
            super(title);
            this.text = text;
        }
    }

    class DetailedMessage extends Message2 {
        public String body;
        public String actionLabel;
        public String actionUrl;
        public Drawable image;

        public DetailedMessage(String title, String body){
           super(title);
            this.body = body == null ? "" : body;
        }

        public DetailedMessage(String title, String body, String actionLabel, String actionUrl, Drawable image){
            this(title, body);
            this.actionLabel = actionLabel;
            this.actionUrl = actionUrl;
            this.image = image;
        }
    }

}
