/*
 * Main-thread task posted by copyUpdatedResources after the downloaded archive is unzipped, even
 * if opening it failed. It reports the end of the update copy to a non-null listener.
 */
package net.galnovo.tifa.resource;

import net.galnovo.tifa.app.OnResourceDeployListener;

class CopyUpdateCompleteTask implements Runnable {
        final ResourceManager manager;
        final OnResourceDeployListener listener;

        CopyUpdateCompleteTask(ResourceManager manager,OnResourceDeployListener listener) {
            this.manager = manager;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (listener != null) {
                listener.onCopyUpdateResourceComplete();
            }
        }
    }
