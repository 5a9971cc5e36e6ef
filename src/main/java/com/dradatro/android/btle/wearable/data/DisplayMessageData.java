package com.dradatro.android.btle.wearable.data;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.core.Payload;

/**
 * Sent to the Smartwatch. Sends a message to the watch display.
 * <br><br>
 * In case an icon is set, we send a black-white icon of 32x32 pixels that represents the icon data as follows:<br>
 * The icon data is an array of 32 long values, where each long value represents one column of 32 pixels and each bit represents one pixel.
 * So the left column of the icon is at icon data index 0 and the right column of the image is at icon array index 31.<br><br>
 * 
 *
 */
public class DisplayMessageData extends Payload
{
    /**
     * The serial version UID.
     *
     */
    private static final long serialVersionUID = -1441747606199532259L;
    
    /**
     * The width/height of the icon.
     *
     */
    public static final int ICON_WIDTH_HEIGHT = 32;
    
    /**
     * The message to be sent.
     *
     */
    private String mMessage;
    
    /**
     * Flag, that determines whether this display message contains an icon or not.
     *
     */
    private boolean mHasIcon;
    
    /**
     * Default constructor.
     * The mIcon array is created with the icon width/height.
     */
    public DisplayMessageData()
    {
        // Always 32 entries, one per column, all bits clear until an icon is set.
        mIcon = new long[ICON_WIDTH_HEIGHT];
    }
    
    /**
     * The icon of the message to be sent.
     *
     */
    long mIcon[];
    
    /**
     * @return the message which is to be displayed.
     */
    public String getMessage()
    {
        return mMessage;
    }
    
    /**
     * Set the message which is to be displayed.
     * @param message
     */
    public void setMessage(final String message)
    {
        mMessage = message;
    }
    
    /**
     * @return whether the display message contains an icon or not.
     */
    public boolean hasIcon()
    {
        return mHasIcon;
    }
    
    /**
     * @return the icon which belongs to the message.
     */
    public long[] getIcon()
    {
        // Returns the internal array itself, so caller changes alter the icon that is sent.
        return mIcon;
    }
    
    /**
     * Converts the given drawable to a black-white icon that can be sent to the watch with the message.
     * 
     * @param drawable the drawable which is to be converted to an icon.
     * @return TRUE on success, FALSE on error.
     */
    public boolean setIconFromDrawable(final Drawable drawable)
    {
        // The drawable must be a BitmapDrawable; any other type ends in a ClassCastException
        // instead of a false return.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap.getWidth() != ICON_WIDTH_HEIGHT || bitmap.getHeight() != ICON_WIDTH_HEIGHT) {
            // Filtering is off, so scaled pixels keep exact source colours; blending would turn
            // white edges grey and set extra bits.
            bitmap = Bitmap.createScaledBitmap(bitmap, ICON_WIDTH_HEIGHT, ICON_WIDTH_HEIGHT, false);
        }
        
        // Check the bitmap size.
        if (bitmap.getWidth() != ICON_WIDTH_HEIGHT) {
            // On a false return, mIcon and the hasIcon flag are left unchanged.
            return false;
        }
        
        if (bitmap.getHeight() != ICON_WIDTH_HEIGHT) {
            return false;
        }
        
        // Now convert the bitmap.
        long pixel;
        for (int x = 0; x < ICON_WIDTH_HEIGHT; x++) {
            // Clearing first keeps bits of an earlier icon out of this column.
            mIcon[x] = 0;
            for (int y = 0; y < ICON_WIDTH_HEIGHT; y++) {
                
                // Get the sRGB color in ARGB format.
                pixel = bitmap.getPixel(x, y);
                // Set the bit when the color is not white.
                mIcon[x] <<= 1;
                // -1 is ARGB 0xFFFFFFFF, opaque white; any other colour, even transparent white,
                // sets the bit. Row 0 ends in bit 31, so a column dark only at the top is
                // 0x80000000.
                if (pixel != -1) {
                    mIcon[x] |= 1;
                }
            }
        }
        
        // Set the flag for "hasIcon" to true.
        mHasIcon = true;
        
        return true;
    }
}
