/*
 * Passes the absolute path of a saved response file, plus its ResponseTask's status code and
 * headers, to the plugin's success callback when run.
 */
package net.galnovo.tifa.webview.plugin.http;

import java.io.File;

class FileSuccessTask implements Runnable {

    final ResponseTask task;
    final File file;
    FileSuccessTask(ResponseTask task, File file){
        this.task = task;
        this.file = file;
    }

    @Override
    public void run() {
        task.callback.plugin.callbackSuccess(task.callback.request.getSuccessCallback(), file.getAbsolutePath(), task.statusCode, task.headers);
    }
}
