/*
 * Wraps the default shared preferences with typed accessors for a selected car index and for
 * music, sound, drive-side and auto sign-in flags, plus an interstitial counter. One editor is
 * created in the constructor and reused, and each write commits synchronously right away.
 */
package com.alnoria;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPrefManager {

    private SharedPreferences mPref;
    private SharedPreferences.Editor mPrefEditor;

    /**
     * The editor is kept for the object's lifetime; the lint suppression covers creating it
     * without an immediate commit.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPrefManager(Context context){
        mPref = PreferenceManager.getDefaultSharedPreferences(context);
        mPrefEditor = mPref.edit();
    }

    public void setSelCarIndex(int index){
        mPrefEditor.putInt("sel_car_index", index).commit();
    }

    public int getSelCarIndex(){
        return mPref.getInt("sel_car_index", 0);
    }

    /**
     * The counter cycles through stored values 1, 2 and 3, starting at 2 when absent. The first
     * call stores 3 and returns false. The second sees 3, resets it to 1 and returns true. After
     * that, true comes every third call.
     */
    public boolean showInterstitialAd() {
        boolean output;
        int count = mPref.getInt("show_interstital", 2);
        if (count > 2){
            mPrefEditor.putInt("show_interstital", 1).commit();
            output = true;
        }else{
            mPrefEditor.putInt("show_interstital", count + 1).commit();
            output = false;
        }
        return output;
    }


    public boolean isMusic() {
        return mPref.getBoolean("is_music", true);
    }

    /**
     * Each toggle reads the current value, which defaults to true, so the first toggle stores
     * false.
     */
    public void toggleMusicState(){
        mPrefEditor.putBoolean("is_music", !isMusic()).commit();
    }

    public boolean isSound() {
        return mPref.getBoolean("is_sound", true);
    }

    public boolean isAutoSignInFlow() {
        return mPref.getBoolean("is_auto_sign_in", true);
    }

    public void setAutoSignInFlow(boolean autoSignIn) {
        mPrefEditor.putBoolean("is_auto_sign_in",autoSignIn).commit();
    }

    public void toggleSoundState(){
        mPrefEditor.putBoolean("is_sound", !isSound()).commit();
    }

    public boolean isDriveRight() {
        return mPref.getBoolean("is_drive_right", true);
    }

    public void toggleDriveState(){
        mPrefEditor.putBoolean("is_drive_right", !isDriveRight()).commit();
    }
}
