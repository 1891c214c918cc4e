/*
 * Persists one question position in a private preferences file: storeQuestionPosition overwrites
 * it, and getQuestionPosition returns it, or 0 if nothing was stored yet.
 */
package com.draratra.chinesepoemrecite.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.draratra.chinesepoemrecite.sys.Const;

/**
 * Service to store where we are, and provide the last position
 * 
 */
public class QuestionService {

    /**
     * Reader and writer share this key; changing it makes reads fall back to 0.
     */
    private static final String KEY_LAST_POSITION = "lastpostion";

    public static void storeQuestionPosition(Context ctx, int position) {
        // commit writes synchronously before returning.
        SharedPreferences preferences = ctx.getSharedPreferences(Const.PREFERENCE_LAST_QUESTION_POSITION_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor =  preferences.edit();
        editor.putInt(KEY_LAST_POSITION, position);
        editor.commit();
    }
    
    public static int getQuestionPosition(Context ctx) {
        SharedPreferences shared = ctx.getSharedPreferences(Const.PREFERENCE_LAST_QUESTION_POSITION_FILE, Context.MODE_PRIVATE);
        return shared.getInt(KEY_LAST_POSITION, 0);
    }
    
}
