/*
 * Runs on the phone plugin's main-thread handler when a readSMS window ends, unregistering the
 * shared receiver and clearing the registered flag.
 */
package net.galnovo.tifa.webview.plugin.call;

class UnregisterReceiverTask implements Runnable {
    final TIFAPluginPhone plugin;

    UnregisterReceiverTask(TIFAPluginPhone plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.unregisterSMSReceiver(plugin.receiver);
    }
}
