/*
 * Passes a response string, either Base64 or a data URI, with its ResponseTask's status code and
 * headers, to the plugin's success callback.
 */
package net.galnovo.tifa.webview.plugin.http;

class StringSuccessTask implements Runnable {
    final ResponseTask task;
    final String content;
    StringSuccessTask(ResponseTask task, String base64) {
        this.task = task;
        this.content = base64;
    }

    @Override
    public void run() {
        task.callback.plugin.callbackSuccess(task.callback.request.getSuccessCallback(), content, task.statusCode, task.headers);
    }
}
