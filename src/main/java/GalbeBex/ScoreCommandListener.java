/*
 * Reacts to the save and back commands of the score screens. On save it stores the name field's
 * text with the canvas's current score through ScoreEntry. It then loads the entries sorted by
 * ScoreComparator and shows up to five of them on a new form that carries the back command. On
 * back it shows the game canvas again and resets it. The static accessors give other classes the
 * held commands, canvas and display.
 */
package GalbeBex;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

final class ScoreCommandListener implements CommandListener {
    
    private final GameCanvas owner;
    private final TextField nameField;
    private final Command save;
    private final Command back;
    private final Display display;
    
    ScoreCommandListener(final GameCanvas owner, final Command save, final TextField nameField, final Command back, final Display display) {
        this.owner = owner;
        this.save = save;
        this.nameField = nameField;
        this.back = back;
        this.display = display;
    }
    
    public final void commandAction(final Command cmd, final Displayable s) {
        // Commands are matched by identity, and any command other than save or back does nothing.
        if (cmd == this.save) {
            // Saving comes before loading, so the new score can appear in the list below if it
            // ranks high enough.
            ScoreEntry.save(this.nameField.getString(), GameCanvas.getScore(this.owner));
            
            final Form scoreForm = new Form("Scorecard");
            
            final Vector allEntries = ScoreEntry.loadAll();
            // Caps the list at five, and with three stored entries max is 3.
            for (int i = 0, max = Math.min(5, allEntries.size()); i < max; ++i) {
                final ScoreEntry entry = (ScoreEntry)allEntries.elementAt(i);
                // The name becomes the item's label, and the score, wrapped in double quotes,
                // becomes its text.
                scoreForm.append(new StringItem(entry.getName(), "\"" + entry.getScore() + "\""));
            }
            
            scoreForm.addCommand(this.back);
            // The score form is handled by a CommandHandler built around this listener, not by
            // this listener directly.
            scoreForm.setCommandListener(new CommandHandler(this));
            
            this.display.setCurrent(scoreForm);
        }
        else if (cmd == this.back) {
            this.display.setCurrent(this.owner);
            GameCanvas.reset(this.owner);
        }
    }

    static Command getSaveCommand(final ScoreCommandListener listener) {
        return listener.save;
    }

    static Command getBackCommand(final ScoreCommandListener listener) {
        return listener.back;
    }

    static GameCanvas getOwner(final ScoreCommandListener listener) {
        return listener.owner;
    }

    static Display getDisplay(final ScoreCommandListener listener) {
        return listener.display;
    }
}
