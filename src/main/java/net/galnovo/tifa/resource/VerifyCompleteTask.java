/*
 * Main-thread report of the manifest verification outcome to the DeployTask's listener. The
 * DeployTask goes on without waiting for it.
 */
package net.galnovo.tifa.resource;

class VerifyCompleteTask implements Runnable {
        final ResourceManager.DeployTask task;
        final boolean valid;

        VerifyCompleteTask(ResourceManager.DeployTask task, boolean valid) {
            this.task = task;
            this.valid = valid;
        }

        @Override
        public void run() {
            if (task.listener != null) {
                task.listener.onVerifyResourceComplete(this.valid);
            }
        }
    }
