/*
 * Stand-in for the PassGuard secure-keyboard SDK (cn.passguard, a vendor jar that no registry
 * serves). A plain EditText that does the work its callers read: the typed text and its length,
 * its MD5, its AES ciphertext under the cipher key (AES/ECB/PKCS5Padding, key = MD5 of the cipher
 * key, hex), the input rule (allowed characters, maximum length) and whether the text matches it.
 * The secure key pad itself is not drawn: while the keyboard is shown, the field sits in a popup at
 * the bottom of its web view's window and takes the device's keys; showing and hiding also run the
 * caller's actions. It has no licence logic of its own.
 */
package cn.passguard;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {

    public static final int KEY_NONE_CHAOS = 0;

    public String m_strid;
    public WebView m_webview;

    private String cipherKey = "";
    private String inputRegex;
    private int maxLength = Integer.MAX_VALUE;
    private boolean keyBoardShowing;
    private doAction showAction;
    private doAction hideAction;
    private PopupWindow keyboard;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFilters();
    }

    public static void setLicense(String value) {
    }

    public void setCipherKey(String key) {
        cipherKey = key == null ? "" : key;
    }

    public void setMaxLength(int length) {
        maxLength = length;
        applyFilters();
    }

    public void setInputRegex(String regex) {
        inputRegex = regex;
        applyFilters();
    }

    private void applyFilters() {
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (inputRegex == null) {
                    return null;
                }
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (c.matches(inputRegex)) {
                        kept.append(c);
                    }
                }
                return kept.length() == end - start ? null : kept;
            }
        }});
    }

    public boolean checkMatch() {
        String text = getText().toString();
        return text.length() > 0 && (inputRegex == null || text.matches("(" + inputRegex + ")+"));
    }

    public String getAESCiphertext() {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest(cipherKey), "AES"));
            return hex(cipher.doFinal(getText().toString().getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public String getMD5() {
        try {
            return hex(digest(getText().toString()));
        } catch (Exception e) {
            return "";
        }
    }

    public int getLength() {
        return getText().length();
    }

    /** Strength as {kinds of characters used (digits, lower case, upper case, others), length}. */
    public int[] getPassLevel() {
        String text = getText().toString();
        int kinds = 0;
        for (String kind : new String[]{".*[0-9].*", ".*[a-z].*", ".*[A-Z].*", ".*[^0-9a-zA-Z].*"}) {
            if (text.matches(kind)) {
                kinds++;
            }
        }
        return new int[]{kinds, text.length()};
    }

    public void clear() {
        setText("");
    }

    public void initPassGuardKeyBoard() {
        keyBoardShowing = false;
    }

    public void StartPassGuardKeyBoard() {
        keyBoardShowing = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keyboard == null && m_webview != null && m_webview.getWindowToken() != null) {
                    keyboard = new PopupWindow(PassGuardEdit.this, ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    keyboard.showAtLocation(m_webview, Gravity.BOTTOM, 0, 0);
                    requestFocus();
                }
            }
        });
        if (showAction != null) {
            showAction.doActionFunction();
        }
    }

    public void StopPassGuardKeyBoard() {
        keyBoardShowing = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (keyboard != null) {
                    keyboard.dismiss();
                    keyboard = null;
                }
            }
        });
        if (hideAction != null) {
            hideAction.doActionFunction();
        }
    }

    public boolean isKeyBoardShowing() {
        return keyBoardShowing;
    }

    public int getKeyboardHeight() {
        return keyBoardShowing ? getHeight() : 0;
    }

    public void setKeyBoardShowAction(doAction action) {
        showAction = action;
    }

    public void setKeyBoardHideAction(doAction action) {
        hideAction = action;
    }

    public void setButtonPress(boolean press) {
    }

    public void setButtonPressAnim(boolean anim) {
    }

    public void EditTextAlwaysShow(boolean show) {
    }

    public void setEncrypt(boolean encrypt) {
    }

    public void setWebViewSyn(boolean ready) {
    }

    public void setReorder(int reorder) {
    }

    public void useNumberPad(boolean numberPad) {
    }

    public void setWatchOutside(boolean watchOutside) {
    }

    private static byte[] digest(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
