/*
 * Carries one event name and its data from the JavaScript bridge thread to the main thread, where
 * run posts them to EventBus.
 */
package net.galnovo.tifa.webview.plugin.core;

import net.galnovo.tifa.event.EventBus;

class TriggerTask implements Runnable {
    final TIFAPluginCore plugin;
    final String event;
    final String data;

    TriggerTask(TIFAPluginCore plugin, String event, String data) {
        this.plugin = plugin;
        this.event = event;
        this.data = data;
    }

    @Override
    public void run() {
        EventBus.getInstance().post(event, data);
    }
}
