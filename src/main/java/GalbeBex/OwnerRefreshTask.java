/*
 * Timer task that, each time it fires, calls GameCanvas.refresh with false on the canvas held by a
 * TimerHolder.
 */
package GalbeBex;

import java.util.TimerTask;

final class OwnerRefreshTask extends TimerTask {
    
    private final TimerHolder owner;
    
    OwnerRefreshTask(final TimerHolder owner) {
        this.owner = owner;
    }
    
    public final void run() {
        GameCanvas.refresh(TimerHolder.getOwner(this.owner), false);
    }
}
