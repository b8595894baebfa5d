/*
 * Main-thread step that passes the saved image file path, wrapped in double quotes as a JavaScript
 * string literal, to the callback named in the current options.
 */
package net.galnovo.tifa.webview.plugin.picture;

class PathCallbackTask implements Runnable {

    final ImageSaveTask owner;
    final String path;

    PathCallbackTask(ImageSaveTask owner, String path) {
        this.owner = owner;
        this.path = path;
    }

    @Override
    public void run() {
        // 将图像的文件路径回调给TIFAWebView
        owner.camera.getTIFAWebView().callJavaScriptCallback(owner.camera.currentOptions.callback, '"' + path + '"');
    }
}
