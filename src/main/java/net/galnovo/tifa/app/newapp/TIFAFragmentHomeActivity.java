package net.galnovo.tifa.app.newapp;

/**
 * All behavior comes from TIFAFragmentTabActivity; this subclass adds nothing.
 */
public class TIFAFragmentHomeActivity extends TIFAFragmentTabActivity {

}
