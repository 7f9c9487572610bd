/*
 * Timer task that, when it fires, ends the frightened state of every ghost still frightened.
 */
package GalbeBex;

import java.util.TimerTask;

final class ActorsTask extends TimerTask {
    
    private final Ghost[] ghosts;
    
    ActorsTask(final Ghost[] ghosts) {
        this.ghosts = ghosts;
    }
    
    public final void run() {
        // Exactly four entries are read, so the array needs at least four ghosts.
        for (int i = 0; i < 4; ++i) {
            if (this.ghosts[i].isFrightened()) {
                this.ghosts[i].endFrighten();
            }
        }
    }
}
