/*
 * Orders stored score records for a RecordEnumeration by decoding each one with
 * ScoreEntry.readEntry and comparing scores so that higher scores come first.
 */
package GalbeBex;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;

final class ScoreComparator implements RecordComparator {
    
    public final int compare(final byte[] o1, final byte[] o2) {
        int result = 0;
        try {
            ScoreEntry entry1 = ScoreEntry.readEntry(new DataInputStream(new ByteArrayInputStream(o1)));
            ScoreEntry entry2 = ScoreEntry.readEntry(new DataInputStream(new ByteArrayInputStream(o2)));
            // The order is reversed, so a score of 50 against 30 gives -20, which maps to
            // PRECEDES.
            int diff = entry2.compareScore(entry1);
            // RMS expects one of the PRECEDES/FOLLOWS/EQUIVALENT constants
            result = diff > 0 ? FOLLOWS : (diff < 0 ? PRECEDES : EQUIVALENT);
        }
        catch (IOException e) {
            // A record that fails to decode leaves result at 0, the value of EQUIVALENT.
            e.printStackTrace();
        }
        return result;
    }
}
