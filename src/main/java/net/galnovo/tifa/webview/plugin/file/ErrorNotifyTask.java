/*
 * Delivers an HTTP failure to the task's listener on the main thread, and skips the call when no
 * listener was set.
 */
package net.galnovo.tifa.webview.plugin.file;

class ErrorNotifyTask implements Runnable{
    final DownloadResponseHandler handler;
    final Throwable error;

    ErrorNotifyTask(DownloadResponseHandler handler,Throwable error){
        this.handler=handler;
        this.error=error;
    }

    @Override
    public void run() {
        if (handler.task.listener!=null) {
            handler.task.listener.error(error);
        }
    }
}
