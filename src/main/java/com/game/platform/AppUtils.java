/*
 * Reads and writes plain-text clipboard contents through the clipboard service of the game
 * activity returned by PlatformGoogleYD. Reads run on the caller's thread. Writes are posted to
 * the UI thread, and any exception there is only printed, so callers get no failure signal.
 */
package com.game.platform;

import android.content.Context;
import android.text.ClipboardManager;

public class AppUtils {
    /**
     * Reads the system clipboard on the calling thread; an empty clipboard reads as an empty
     * string.
     */
    public static String getClipText(){
        ClipboardManager systemService = (ClipboardManager) PlatformGoogleYD.getGameActivity().getSystemService(
                Context.CLIPBOARD_SERVICE);
        CharSequence pasteData = systemService.getText();
        return pasteData == null ? "" : pasteData.toString();
    }
    public static void setClipText(final String content){
        // setClipText returns before the clipboard is updated; the Runnable captures content and
        // sets it later on the UI thread.
        PlatformGoogleYD.getGameActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    ClipboardManager systemService = (ClipboardManager) PlatformGoogleYD.getGameActivity().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    systemService.setText(content);
                }catch (Exception e){ e.printStackTrace();}
            }
        });
    }
}
