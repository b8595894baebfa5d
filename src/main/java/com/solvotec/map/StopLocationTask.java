/*
 * Runnable posted by LocationForwarder that removes that forwarder from the activity's location
 * client and then stops the client.
 */
package com.solvotec.map;

class StopLocationTask implements Runnable {
    final LocationForwarder receiver;
    StopLocationTask(LocationForwarder self) {
        receiver = self;
    }
    @Override
    public void run() {
        receiver.activity.locationClient.unRegisterLocationListener(receiver.selfListener);
        receiver.activity.locationClient.stop();
    }
}
