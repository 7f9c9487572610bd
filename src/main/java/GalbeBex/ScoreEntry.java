/*
 * Keeps name and score pairs in the record store "Skor Tablosu". Each record holds the name
 * written with writeUTF, followed by the score as a four-byte int. readEntry reads the fields back
 * in that order, both here and in ScoreComparator. save appends one record, and loadAll returns
 * every record in a Vector, sorted highest score first. Store and stream errors are printed rather
 * than thrown.
 */
package GalbeBex;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreEntry {
    
    private String name;
    private int score;
    
    private ScoreEntry(String n, int s) {
        this.name = n;
        this.score = s;
    }
    
    /**
     * A record that is not a UTF string followed by an int throws IOException here.
     */
    public static ScoreEntry readEntry(DataInputStream dis) throws IOException {
        String n = dis.readUTF();
        int score = dis.readInt();
        return new ScoreEntry(n, score);
    }
    
    public final String toString() {
        return "\u0130sim = " + this.name + ", Skor = " + this.score;
    }
    
    final int compareScore(ScoreEntry o) {
        // A positive result means this entry scores higher, so 120 against 80 gives 40.
        return this.score - o.score;
    }
    
    public static void save(String name, int score) {
        try {
            // Passing true creates the store on the first save.
            final RecordStore recordStore = RecordStore.openRecordStore("Skor Tablosu", true);
            try {
                final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                final DataOutputStream dos = new DataOutputStream(baos);

                dos.writeUTF(name);
                dos.writeInt(score);
            
                dos.flush();        
            
                final byte[] data = baos.toByteArray();

                // Every save adds a new record, so the same name saved twice gives two entries.
                recordStore.addRecord(data, 0, data.length);
                baos.reset();
                dos.close();
            }
            finally {
                // The store is closed even when writing the record fails.
                recordStore.closeRecordStore();
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
    }
    
    public static Vector loadAll() {
        // Stays null when the store cannot be opened, for example before any score is saved,
        // because it is opened without creating it.
        Vector result = null;
        try {
            final RecordStore recordStore = RecordStore.openRecordStore("Skor Tablosu", false);
            final ScoreComparator comparator = new ScoreComparator();
            final int num = recordStore.getNumRecords();
            // The null filter keeps all records, and the comparator sorts them; false means the
            // enumeration is not kept up to date with later changes.
            RecordEnumeration enu = recordStore.enumerateRecords(null, comparator, false);
            result = new Vector();
            // The loop stops at the record count or at the end of the enumeration, whichever comes
            // first.
            for (int i = 0; i < num && enu.hasNextElement(); ++i) {
                final byte[] data = enu.nextRecord();
                final ByteArrayInputStream bais = new ByteArrayInputStream(data);
                final DataInputStream dis = new DataInputStream(bais);
                
                final ScoreEntry scoreEntry = readEntry(dis);
                result.addElement(scoreEntry);
                dis.close();
            }
            // The enumeration is released before the store is closed.
            enu.destroy();
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final int getScore() {
        return this.score;
    }
}
