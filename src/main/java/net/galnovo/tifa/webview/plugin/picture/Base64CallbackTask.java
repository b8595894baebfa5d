/*
 * Main-thread step that hands a Base64 image string to the JavaScript callback named in the
 * camera's current options, wrapped in double quotes as a string literal.
 */
package net.galnovo.tifa.webview.plugin.picture;

class Base64CallbackTask implements Runnable {
    final ImageSaveTask owner;
    final String base64;

    Base64CallbackTask(ImageSaveTask owner, String base64) {
        this.owner = owner;
        this.base64 = base64;
    }

    @Override
    public void run() {
        String callback = owner.camera.currentOptions.callback;
        owner.camera.getTIFAWebView().callJavaScriptCallback(callback, "\"" + base64 + "\"");
    }
}
