package net.galnovo.tifa.app.newapp;

/**
 * All behavior comes from TIFATabActivity2; this subclass adds nothing.
 */
public class TIFAHomeActivity2 extends TIFATabActivity2 {

}
