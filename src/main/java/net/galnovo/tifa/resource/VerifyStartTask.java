/*
 * Posted by DeployTask just before verifyManifest, so a non-null listener learns on the main
 * thread that verification has begun.
 */
package net.galnovo.tifa.resource;

class VerifyStartTask implements Runnable {
        final ResourceManager.DeployTask task;

        VerifyStartTask(ResourceManager.DeployTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (task.listener != null) {
                task.listener.onVerifyResourceStart();
            }
        }
    }
