/*
 * Activity that adds nothing to its TIFATitleActivity base; onCreate only calls the superclass.
 */
package net.galnovo.tifa.app.newapp;

import android.os.Bundle;

import net.galnovo.tifa.app.TIFATitleActivity;

public class TIFAWebViewContainerActivity extends TIFATitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
